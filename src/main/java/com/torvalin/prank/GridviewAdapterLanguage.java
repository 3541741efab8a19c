/*
 * Feeds a grid with one cell per language, showing a language name and an English name taken from
 * two lists that share positions. Each cell is inflated once, its two labels are cached in a
 * ViewHolder stored as the view's tag, and recycled cells only get their text rewritten.
 */
package com.torvalin.prank;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid adapter over parallel lists; listLanguageName sets the count, so listEnglishName must hold
 * at least as many entries or getView throws on the extra positions.
 */
public class GridviewAdapterLanguage extends BaseAdapter {

    private ArrayList<String> listLanguageName;
    private ArrayList<String> listEnglishName;
    private ArrayList<Integer> listBG;
    private Activity activity;


        public GridviewAdapterLanguage(Activity activity, ArrayList<String> listLanguageName, ArrayList<String> listEnglishName, ArrayList<Integer> listBG) {
        this.listLanguageName = listLanguageName;
        this.listEnglishName = listEnglishName;
        this.listBG = listBG;
        this.activity= activity;
    }

    @Override
    public int getCount() {
        return listLanguageName.size();
    }

    @Override
    public String getItem(int location) {
        // Returns the language-name string, which is the same text shown in LABEL1, rather than
        // any cell object.
        return listLanguageName.get(location);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder viewHolder;
        // A null convertView means no recycled cell is available, so only then is the layout
        // inflated and its labels looked up; this keeps findViewById out of the scrolling path.
        if (convertView == null) {

            // inflate the layout
            viewHolder = new ViewHolder();
            // Passing null as the parent skips attaching the view, and the grid adds the returned
            // view itself.
            convertView = inflater.inflate(R.layout.language_tablecell1, null);
            viewHolder.txtViewLanguageName = convertView.findViewById(R.id.LABEL1);
            viewHolder.txtViewEnglishName = convertView.findViewById(R.id.LABEL3);


            convertView.setTag(viewHolder);


        } else {

            // This branch relies on every recycled cell having been built by the branch above,
            // which stored the ViewHolder as its tag.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtViewLanguageName.setText(listLanguageName.get(position));
        // listEnglishName supplies the text for LABEL3; listBG and imgViewFlag are never read here.
        viewHolder.txtViewEnglishName.setText(listEnglishName.get(position));


        return convertView;

    }

    public static class ViewHolder {

        public ImageView imgViewFlag;
        public TextView txtViewLanguageName;
        public TextView txtViewEnglishName;

    }





}
