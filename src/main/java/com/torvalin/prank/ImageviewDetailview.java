/*
 * Fills the image detail pager when the screen loads. Data passed in the fragment arguments is
 * applied first, and then a data file named by the pager's hbData, when set, replaces it. The
 * argument payload is a list whose first element is a map. That map's "data" entry becomes the
 * pager list, and optional keys set the start position, the caption view id and the detail text.
 * onCreateView reuses a cached root view, detaching it from any previous parent.
 */
package com.torvalin.prank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageviewDetailview extends CITCoreFragment {

    final String TAG = getClass().getName();

    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = getV();
        super.onCreateView(inflater, container, savedInstanceState);

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.imageview_detailview, container, false);
            setV(mainView);
        } else {
            ViewGroup rootView = (ViewGroup) mainView.getParent();
            if (rootView != null) {
                rootView.removeView(mainView);
            }
        }
        return mainView;
    }


    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        loadData();
    }

    private void loadData() {
        // Returns quietly if the pager control or its view is missing, so a layout without
        // pager_hb_imageview_detail loads with no data.
        CITControl control = findControlByID("pager_hb_imageview_detail");
        if (control == null) {
            return;
        }

        HBViewPager viewPager = (HBViewPager) control.getControlAsObject();
        if (viewPager == null) {
            return;
        }

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("cit_img_detail_data")) {
            PrevPageParcelable prevPageParcelable = bundle.getParcelable("cit_img_detail_data");
            // Precondition: the list is non-empty and its first element is a LinkedHashMap;
            // otherwise the casts or get(0) throw.
            ArrayList<Object> dataList = (ArrayList<Object>) prevPageParcelable.getObjectValue();

            // Set the Selected Position, and get the new data.
            LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) dataList.get(0);
            // Without a "data" key, dataList stays the original argument list with the map still
            // in it, and setData receives that list.
            if (data != null && data.containsKey("data")) {
                // Update the new data.
                dataList = (ArrayList<Object>) data.get("data");

                // Set the selected position
                if (data.containsKey("##imageview_captionview_id_position##")) {
                    String position = String.valueOf(data.get("##imageview_captionview_id_position##"));
                    // The position may be stored as any object; it is turned into text and parsed,
                    // so 3 and "3" both give 3, while a non-numeric value throws
                    // NumberFormatException.
                    int selectedPosition = Integer.parseInt(position);
                    viewPager.setSelectedPosition(selectedPosition);

                    // Set the Captionview Id.
                    if (data.containsKey("##hbCaptionViewResourceId##")) {
                        // The caption view id is read only when a position was also supplied, and
                        // an empty id string is skipped.
                        String id = String.valueOf(data.get("##hbCaptionViewResourceId##"));
                        if (!CITActivity.isEmpty(id)) {
                            viewPager.setHbCaptionViewResourceId(Integer.valueOf(id));
                        }
                    }
                }

                //Set the HB Detail Data
                if (data.containsKey("hbDetailImageData")) {
                    String hbDetailData = String.valueOf(data.get("hbDetailImageData"));
                    viewPager.setHbDetailData(hbDetailData);
                }
            }

            viewPager.setData(dataList);
        }

        //Check if any hbData is configured.
        if (!TextUtils.isEmpty(viewPager.getCommonHbControlDetails().getHbData())) {
            //HBData is configured, get the data.
            ArrayList<Object> dataList = getParametersHandler().getDataFileData(viewPager.getCommonHbControlDetails().getHbData(), viewPager.getKeyToDataSource());
            // Because setData runs again here, data from the hbData file replaces whatever the
            // arguments set, but only when the file returns a non-null list.
            if (dataList != null) {
                viewPager.setData(dataList);
            }
        }

    }
}
