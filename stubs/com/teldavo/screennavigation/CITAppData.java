package com.teldavo.screennavigation;

import android.content.Context;

import com.cit.livepreviw.WSAuthVO;
import com.teldavo.navigation.CITSlidePanelDetails;

/** Stand-in for the screen framework's app settings, the object that getApp() returns. */
public class CITAppData {

    private String webServiceBaseURL;
    private String loadingText;
    private WSAuthVO wsAuthVO;
    private String centerPanelLayout;
    private CITSlidePanelDetails leftSlidePanelDetails;

    public void setWebServiceBaseURL(String url) {
        webServiceBaseURL = url;
    }

    public void initLoadingViewConfiguration(String text, int loadingType, Object view, String color, String backgroundColor) {
        loadingText = text;
    }

    public void setWsAuthVO(WSAuthVO authVO) {
        wsAuthVO = authVO;
    }

    public void setCenterPanelLayout(String layout) {
        centerPanelLayout = layout;
    }

    public String getCenterPanelLayout() {
        return centerPanelLayout;
    }

    public CITSlidePanelDetails getSidePanelDetailFromRow(Context context, boolean enabled, String layoutName,
                                                           String position, String transition,
                                                           boolean leftMenu, boolean rightMenu) {
        return new CITSlidePanelDetails(layoutName, position, transition, leftMenu, rightMenu);
    }

    public void setLeftSlidePanelDetails(CITSlidePanelDetails details) {
        leftSlidePanelDetails = details;
    }
}
