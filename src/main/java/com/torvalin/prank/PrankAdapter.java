/*
 * Supplies grid cells for a set of pranks, pairing each name with the image at the same index. The
 * source string fixed at construction picks the cell layout: "home" gets grid_item and any other
 * value gets the options layout. With "prankoptions", cells also cycle through four backgrounds by
 * position. A recycled view is reused without re-inflating, and because source is final every view
 * from one adapter uses the same layout.
 */
package com.torvalin.prank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class PrankAdapter extends BaseAdapter {
    private final String source;
    private Context context;
    private final String[] prankNames;
    private final int[] prankImages;

    /**
     * prankImages needs at least as many entries as prankNames, because getCount uses the names'
     * length and getView indexes both arrays by position. source must be non-null, since getView
     * calls equalsIgnoreCase on it.
     */
    public PrankAdapter(Context context, String[] prankNames, int[] prankImages, String source){
        this.context = context;
        this.prankNames = prankNames;
        this.prankImages = prankImages;
        this.source = source;
    }



    @Override
    public int getCount() {
        return prankNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; cells are filled from the two arrays by position in
        // getView, not from item objects.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView;

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if((convertView == null)){
            // Case is ignored here. A source such as "Options" gets the options layout but not the
            // background cycle, which needs "prankoptions".
            if (this.source.equalsIgnoreCase("home")){
                cellView = layoutInflater.inflate(R.layout.grid_item, null);
            }else {
                cellView = layoutInflater.inflate(R.layout.grid_item_prankoptions, null);
            }
        }else{
            cellView = convertView;
        }

        ImageView imageView = cellView.findViewById(R.id.image_prank);
        TextView textView = cellView.findViewById(R.id.text_prank);

        textView.setText(prankNames[position]);
        imageView.setImageResource(prankImages[position]);


        // Rows cycle through four backgrounds by position. For example, position 6 gives 6 % 4 =
        // 2, which is shape_button_prank3. Remainder 0 gets the layout's own cell colour back, so
        // a recycled view does not keep another cell's background.
        if(this.source.equalsIgnoreCase("prankoptions")) {
            View mainView  = cellView.findViewById(R.id.MAIN_VIEW_grid_item);

            int backgroundIndex = position % 4;
            if(backgroundIndex == 1){
                mainView.setBackgroundResource(R.drawable.shape_button_prank2);
            }else if(backgroundIndex ==2){
                mainView.setBackgroundResource(R.drawable.shape_button_prank3);
            }else if(backgroundIndex ==3){
                mainView.setBackgroundResource(R.drawable.shape_button_prank4);
            }else{
                mainView.setBackgroundResource(R.color.cell);
            }
        }

        return cellView;
    }
}
