package com.applovin.mediation;

/** Stand-in for AppLovin MAX (not served): why an ad failed. */
public interface MaxError {
    String getMessage();
}
