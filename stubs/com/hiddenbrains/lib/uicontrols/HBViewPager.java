package com.hiddenbrains.lib.uicontrols;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stand-in for the screen framework's image pager: it holds the items and shows the selected
 * one's image (its "image" value, a drawable name). The data file and its key come from the
 * app's layout attributes hbData and keyToDataSource.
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
        String pkg = context.getPackageName();
        int data = getResources().getIdentifier("hbData", "attr", pkg);
        int key = getResources().getIdentifier("keyToDataSource", "attr", pkg);
        String[] values = new String[2];
        if (attrs != null && data != 0 && key != 0) {
            boolean dataFirst = data < key;
            TypedArray array = context.obtainStyledAttributes(attrs, dataFirst ? new int[]{data, key} : new int[]{key, data});
            values[0] = array.getString(dataFirst ? 0 : 1);
            values[1] = array.getString(dataFirst ? 1 : 0);
            array.recycle();
        }
        details = new CommonHbControlDetails(values[0]);
        keyToDataSource = values[1];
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
