package com.applovin.mediation;

/** Stand-in for AppLovin MAX (not served): an ad that a listener is told about. */
public interface MaxAd {
    String getAdUnitId();
}
