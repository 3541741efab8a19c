package com.torvalin.prank;

/**
 * App-wide settings handed to the screen framework.
 */
public class AppConstants {

    /** Loading indicator style for the framework's loading view. */
    public static final int MY_LOADING_TYPE = 1;
}
