/*
 * Shows bookmarks in a RecyclerView and filters them by text. list is the collection currently
 * shown and mList is the full one; both start as the same list passed to the constructor. The
 * filter builds matches from mList and swaps them into list, which getItemCount and
 * onBindViewHolder read. A tap opens the bookmark's URL in another app, and a long press hands the
 * row to the listener set through setListener.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MListAdapter extends RecyclerView.Adapter<MListAdapter.ViewHolder> implements Filterable {

    List<MListData> list, mList;
    /**
     * Static, so one listener is shared by every adapter instance and the latest setListener call
     * wins. It must be set before any row is long-pressed.
     */
    static MyCustomListener mylistener;
    Context context;

    public MListAdapter(Context context, List<MListData> list) {
        this.list = list;
        mList = list;
        this.context = context;
    }

    public void setListener(MyCustomListener myCustomListener) {
        mylistener = myCustomListener;
    }

    @Override
    public MListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {

        // pos and data are fixed when the row is bound, so the handlers below act on the item
        // shown at bind time.
        final MListData data = list.get(pos);
        holder.title.setText(data.title);
        holder.url.setText(data.url);
        holder.descr.setText(data.descr);
        holder.date.setText(data.date);
        holder.icon.setImageResource(data.icon);

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = data.url;

                // An empty URL makes the click do nothing. If no app handles the URI's scheme, an
                // error toast is shown.
                if (!url.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        context.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e){
                        Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        holder.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mylistener.showMyPopup(view, pos, data);
                // Returning true marks the long press as handled, so no tap click follows it.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String key = constraint.toString();
                // This runs on the filter's thread, so the shown list is swapped only in
                // publishResults.
                List<MListData> result;

                // An empty key restores the full list object itself, not a copy.
                if (key.isEmpty()) {
                    result = mList;
                } else {
                    List<MListData> listFiltered = new ArrayList<>();

                    for (MListData data : mList) {

                        if (data.title.toLowerCase().contains(key.toLowerCase())
                                || data.url.toLowerCase().contains(key.toLowerCase())) {

                            listFiltered.add(data);
                        }
                    }

                    result = listFiltered;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                list = (ArrayList<MListData>) results.values;
                // Every row is redrawn because the new list can differ from the old one in both
                // size and order.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the row's child views once per created row, so binding only sets their contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title, url, descr, date;
        private RelativeLayout root;

        public ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.img_list_icon);
            title = view.findViewById(R.id.txt_list_title);
            url = view.findViewById(R.id.txt_list_url);
            descr = view.findViewById(R.id.txt_list_descr);
            date = view.findViewById(R.id.txt_list_date);
            root = view.findViewById(R.id.root_relative);
        }
    }
}
