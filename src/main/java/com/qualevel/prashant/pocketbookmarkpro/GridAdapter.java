/*
 * Binds GridData items to grid tiles that show an icon and a folder title. getView inflates
 * grid_layout only when no recycled view is passed in, and caches the child views in a ViewHolder
 * stored as the view's tag. On reuse it fetches that holder instead of searching the layout again.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.ArrayList;

public class GridAdapter extends ArrayAdapter<GridData> {

    public GridAdapter(Context context, ArrayList<GridData> imgItem) {
        // Resource id 0 is passed because getView inflates its own layout instead of using the
        // ArrayAdapter default.
        super(context, 0, imgItem);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridData imgItem = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.grid_layout, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.icon = convertView.findViewById(R.id.img_icon);
            viewHolder.lbl = convertView.findViewById(R.id.txt_title);
            viewHolder.cardView = convertView.findViewById(R.id.card1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both fields are set on every call, since a recycled view still shows the previous item's
        // values.
        viewHolder.icon.setImageResource(imgItem.icon);
        viewHolder.lbl.setText(imgItem.folderTitle);

        return convertView;
    }

    private class ViewHolder {
        private ImageView icon;
        private TextView lbl;
        private CardView cardView;
    }

}
