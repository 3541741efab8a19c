package com.teldavo.navigation;

import com.teldavo.screennavigation.CITCoreFragment;

/** Stand-in for the screen framework's side-panel description: its layout, width and screen. */
public class CITSlidePanelDetails {

    private final String layoutName;
    private final String panelPosition;
    private final String transition;
    private final boolean leftMenu;
    private final boolean rightMenu;
    private CITCoreFragment citFragment;

    public CITSlidePanelDetails(String layoutName, String panelPosition, String transition, boolean leftMenu, boolean rightMenu) {
        this.layoutName = layoutName;
        this.panelPosition = panelPosition;
        this.transition = transition;
        this.leftMenu = leftMenu;
        this.rightMenu = rightMenu;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public String getPanelPosition() {
        return panelPosition;
    }

    public CITCoreFragment getCitFragment() {
        return citFragment;
    }

    public void setCitFragment(CITCoreFragment citFragment) {
        this.citFragment = citFragment;
    }
}
