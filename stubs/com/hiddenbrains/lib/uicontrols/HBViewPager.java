package com.hiddenbrains.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the screen framework's image pager: it holds the items and shows the selected
 * one's image (its "image" value, a drawable name). The data file and its key come from the
 * layout attributes hbData and keyToDataSource.
 */
public class HBViewPager extends FrameLayout {

    public static class CommonHbControlDetails {
        private final String hbData;

        CommonHbControlDetails(String hbData) {
            this.hbData = hbData;
        }

        public String getHbData() {
            return hbData;
        }
    }

    private final ImageView imageView;
    private final CommonHbControlDetails details;
    private final String keyToDataSource;
    private ArrayList<Object> data = new ArrayList<>();
    private int selectedPosition;
    private Integer hbCaptionViewResourceId;
    private String hbDetailData;

    public HBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        details = new CommonHbControlDetails(attrs == null ? null : attrs.getAttributeValue(null, "hbData"));
        keyToDataSource = attrs == null ? null : attrs.getAttributeValue(null, "keyToDataSource");
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonHbControlDetails getCommonHbControlDetails() {
        return details;
    }

    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        show();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setHbCaptionViewResourceId(Integer id) {
        hbCaptionViewResourceId = id;
    }

    public void setHbDetailData(String hbDetailData) {
        this.hbDetailData = hbDetailData;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
        show();
    }

    public ArrayList<Object> getData() {
        return data;
    }

    /** The item on show, or null when there is none at the selected position. */
    public Object getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < data.size() ? data.get(selectedPosition) : null;
    }

    private void show() {
        Object item = getSelectedItem();
        Object image = item instanceof Map ? ((Map<?, ?>) item).get("image") : null;
        int id = image == null ? 0 : getResources().getIdentifier(String.valueOf(image), "drawable", getContext().getPackageName());
        if (id != 0) {
            imageView.setImageResource(id);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
