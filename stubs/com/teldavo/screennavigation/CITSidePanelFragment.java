package com.teldavo.screennavigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldavo.navigation.CITSlidePanelDetails;

/**
 * Stand-in for the screen framework's side-panel container: a centre screen and a left panel
 * over it, shown on request and hidden again when a row swaps the centre or back is pressed.
 * Back on another centre screen than the first puts the first one back.
 */
public class CITSidePanelFragment extends CITCoreFragment {

    private CITSlidePanelDetails details;
    private String centerLayout;
    private FrameLayout root;
    private FrameLayout left;
    private FrameLayout center;
    private CITCoreFragment centerFragment;
    private String centerName;

    public void setPanels(CITSlidePanelDetails details, String centerLayout) {
        this.details = details;
        this.centerLayout = centerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            root = new FrameLayout(getActivity());
            left = new FrameLayout(getActivity());
            left.setId(View.generateViewId());
            left.setVisibility(View.GONE);
            float density = getResources().getDisplayMetrics().density;
            int width = (int) (Integer.parseInt(details.getPanelPosition()) * density);
            root.addView(left, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (centerFragment == null) {
            changeCenterPanel(centerLayout);
            CITCoreFragment panel = details.getCitFragment();
            panel.setLayoutArguments(details.getLayoutName(), null);
            getChildFragmentManager().beginTransaction().add(left.getId(), panel, details.getLayoutName()).commit();
        }
    }

    public CITCoreFragment getCenterFragment() {
        return centerFragment;
    }

    /** Puts the screen of layout name in the centre and hides the left panel. */
    public void changeCenterPanel(String name) {
        CITCoreFragment fragment = getCitCoreActivity().getFragmentFromLayout(name);
        fragment.setLayoutArguments(name, null);
        FrameLayout holder = new FrameLayout(getActivity());
        holder.setId(View.generateViewId());
        android.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (centerFragment != null) {
            transaction.remove(centerFragment);
            root.removeView(center);
        }
        root.addView(holder, 0);
        center = holder;
        centerFragment = fragment;
        centerName = name;
        transaction.add(holder.getId(), fragment, name).commit();
        left.setVisibility(View.GONE);
    }

    public void showLeftPanel() {
        left.setVisibility(View.VISIBLE);
        left.bringToFront();
    }

    public boolean isLeftPanelShown() {
        return left != null && left.getVisibility() == View.VISIBLE;
    }

    /** Puts the first centre screen back; false when it is already there. */
    public boolean showFirstCenter() {
        if (centerLayout.equals(centerName)) {
            return false;
        }
        changeCenterPanel(centerLayout);
        return true;
    }

    /** Hides the left panel; false when it was not shown. */
    public boolean hideLeftPanel() {
        if (!isLeftPanelShown()) {
            return false;
        }
        left.setVisibility(View.GONE);
        return true;
    }
}
