package com.teldavo.apicall.utils;

/** Stand-in for the screen framework's call constants. */
public interface IApiConstants {

    enum ProgressBarType {
        NONE, DEFAULT
    }
}
