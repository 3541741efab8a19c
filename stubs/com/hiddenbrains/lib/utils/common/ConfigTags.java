package com.hiddenbrains.lib.utils.common;

/** Stand-in for the screen framework's tags. */
public class ConfigTags {

    public enum SOURCE_TYPE {
        SESSION, RESPONSE
    }

    public enum CONTROL_EVENTS {
        LOAD, CLICK
    }

    public enum PROPERTY_TYPE {
        HIDDEN, VALUE
    }

    public enum SidePanelProperty {
        LEFT_PANEL_SHOW, CHANGE_CENTER_PANEL
    }
}
