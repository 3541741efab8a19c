package com.applovin.mediation;

/** Stand-in for AppLovin MAX (not served): the events of a banner or MREC ad view. */
public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
