package com.torvalin.prank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.teldavo.citapp.BaseFragment;
import com.hiddenbrains.lib.utils.common.ConfigTags;

/**
 * Web page screen: shows the page named by the session value "webview" (privacy, terms,
 * feedback, about, credit or feature) from the pages shipped in assets.
 */
public class Webview extends BaseFragment {

    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.webview, container, false);
            setV(mainView);
        } else if (mainView.getParent() != null) {
            ((ViewGroup) mainView.getParent()).removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        String page = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview");
        WebView webView = mainView.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/pages/" + page + ".html");
    }
}
