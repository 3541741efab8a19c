package com.flurry.android;

/** Stand-in for the Flurry SDK (not served): which performance metrics to collect. */
public class FlurryPerformance {
    public static final int ALL = 1;
}
