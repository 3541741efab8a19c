package com.teldavo.model;

/** Stand-in for the screen framework's third-party settings. */
public class ThirdPartyVO {

    private static final ThirdPartyVO INSTANCE = new ThirdPartyVO();
    private boolean googlePlusApp;
    private String adMobKey;

    public static ThirdPartyVO getInstance() {
        return INSTANCE;
    }

    public void setGooglePlusApp(boolean googlePlusApp) {
        this.googlePlusApp = googlePlusApp;
    }

    public void setAdMobKey(String adMobKey) {
        this.adMobKey = adMobKey;
    }
}
