package com.hiddenbrains.lib.config.exception;

/** Stand-in for the screen framework's log switch. */
public class LOGHB {

    public static boolean ENABLE_LOG = false;
}
