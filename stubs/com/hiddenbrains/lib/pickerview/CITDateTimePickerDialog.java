package com.hiddenbrains.lib.pickerview;

import com.hiddenbrains.lib.uicontrols.CITControl;

import java.util.Date;

/** Stand-in for the screen framework's date picker types. */
public class CITDateTimePickerDialog {

    public enum PickerMode {
        DATE, TIME, DATE_TIME
    }

    public interface CITDataTimePickerListner {
        void onDateTimeSelected(CITControl control, Date date);
    }
}
