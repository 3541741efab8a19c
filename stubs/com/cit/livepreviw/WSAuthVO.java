/*
 * Holds the four token settings as given, and getAuthVO drops its last argument.
 */
package com.cit.livepreviw;

/** Stand-in for the screen framework's web-service token settings. */
public class WSAuthVO {

    private final String enabled;
    private final String tokenInHeader;
    private final String refreshToken;
    private final String tokenUrl;

    private WSAuthVO(String enabled, String tokenInHeader, String refreshToken, String tokenUrl) {
        this.enabled = enabled;
        this.tokenInHeader = tokenInHeader;
        this.refreshToken = refreshToken;
        this.tokenUrl = tokenUrl;
    }

    public static WSAuthVO getAuthVO(String enabled, String tokenInHeader, String refreshToken, String tokenUrl, Object params) {
        return new WSAuthVO(enabled, tokenInHeader, refreshToken, tokenUrl);
    }
}
