package com.hiddenbrains.lib.uicontrols;

import java.util.Map;

/** Stand-in for the screen framework's control: a view with its id name, events and row data. */
public class CITControl {

    private final int controlId;
    private final String strIdText;
    private Object controlAsObject;
    private Map<String, Object> mapControlEvents;
    private String dataSourceId;
    private Map<String, Object> rowData;

    public CITControl(int controlId, int parentId, String strIdText, Object view, String type, String source, String extra) {
        this.controlId = controlId;
        this.strIdText = strIdText;
        this.controlAsObject = view;
    }

    public Object getControlAsObject() {
        return controlAsObject;
    }

    public void setControlAsObject(Object controlAsObject) {
        this.controlAsObject = controlAsObject;
    }

    public String getStrIdText() {
        return strIdText;
    }

    public void setMapControlEvents(Map<String, Object> mapControlEvents) {
        this.mapControlEvents = mapControlEvents;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public Map<String, Object> getRowData() {
        return rowData;
    }

    public void setRowData(Map<String, Object> rowData) {
        this.rowData = rowData;
    }
}
