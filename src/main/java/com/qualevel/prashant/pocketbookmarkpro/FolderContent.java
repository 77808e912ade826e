/*
 * Lists the bookmarks stored in one folder table, whose name arrives in the launching intent, and
 * lets the user share, edit, remove or move each one or share the whole folder as text.
 * fillListView rebuilds mArrayList from the database on create, on resume and after every remove
 * or move, and the adapter shows that same list. The adapter calls back through showMyPopup, which
 * first runs getFolderList to fill folderList and then builds the item menu. moveBookmark relies
 * on that order, because it maps folder titles to table names through folderList.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements MyCustomListener so that the adapter can ask this activity to open the popup menu for
 * a tapped bookmark.
 */
public class FolderContent extends AppCompatActivity implements MyCustomListener{
    RecyclerView recyclerView;
    MyHelper helper;
    String tableName, folderTitle;

    /**
     * Handed to MListAdapter once; fillListView clears and refills this same list in place rather
     * than replacing it, then notifies the adapter.
     */
    List<MListData> mArrayList;
    MListAdapter mAdapter;
    /**
     * Rebuilt each time a popup opens; moveBookmark reads it afterwards to turn the chosen folder
     * titles into table names.
     */
    ArrayList<TableNames> folderList;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //check theme
        sp = getSharedPreferences("THEME_SETTINGS", MODE_PRIVATE);
        // Defaults to false when the preference has never been written, so a fresh install gets
        // the light theme.
        boolean isDarkTheme = sp.getBoolean("isDark", false);
        if (isDarkTheme){
            // The theme is set before setContentView so the layout is inflated with it.
            setTheme(R.style.AppTheme2);
        }else {
            setTheme(R.style.AppTheme);
        }

        //show back button on navbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_folder_content);

        //get recyclerview from layout file
        recyclerView = findViewById(R.id.recycler2);
        //set layout for recycler
        recyclerView.setLayoutManager(getLayout());
        helper = new MyHelper(this);

        // Both extras must come from the launching intent, since getExtras() returns null when
        // there are none. tableName is concatenated into every query on this screen.
        tableName = getIntent().getExtras().getString("tableName");
        folderTitle = getIntent().getExtras().getString("folderTitle");
        setTitle(folderTitle);
        mArrayList = new ArrayList<>();
        mAdapter = new MListAdapter(this, mArrayList);
        recyclerView.setAdapter(mAdapter);
        // Registers this activity so the adapter can call showMyPopup for an item.
        mAdapter.setListener(this);

        folderList = new ArrayList<>();

        // onResume runs right after onCreate and calls fillListView again, so the list is loaded
        // twice on first start; the clear at the top of fillListView stops duplicates.
        fillListView();
    }

    /**
     * Reads every row of the current folder table into MListData objects, all with the blue
     * bookmark icon. DATE_CREATED is stored as epoch milliseconds in text form and is turned into
     * a locale date string for display.
     */
    private void fillListView(){
        mArrayList.clear();
        // Notifying right after the clear keeps the adapter from holding positions that are no
        // longer in the list while the reload runs.
        mAdapter.notifyDataSetChanged();

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName , null);
        // The do-while needs moveToFirst to succeed first, so an empty table skips the loop and
        // leaves the list empty.
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                String unique = cursor.getString(cursor.getColumnIndex("UNIQUE_KEY"));
                String title = cursor.getString(cursor.getColumnIndex("SITE_TITLE"));
                String url = cursor.getString(cursor.getColumnIndex("SITE_URL"));
                String dateString = cursor.getString(cursor.getColumnIndex("DATE_CREATED"));
                String descr = cursor.getString(cursor.getColumnIndex("DESCR"));
                //convert timestamp to a locale date string
                Date currentTime = new Date(Long.valueOf(dateString));
                String dateTime = currentTime.toLocaleString();

                MListData data = new MListData(R.drawable.ic_bookmark_blue , id, unique, title, url, dateTime, descr);
                mArrayList.add(data);
                mAdapter.notifyDataSetChanged();
            }
            while (cursor.moveToNext());
        }
        //close connections
        db.close();
        cursor.close();
    }

    /**
     * Builds the list of move targets: a fixed Favorite entry for fav_table with id 0, followed by
     * rows from the table_names registry.
     */
    private void getFolderList(){
        SQLiteDatabase db = helper.getReadableDatabase();
        folderList.clear();
        folderList.add(new TableNames(0, "fav_table", "Favorite", "")); //default table/folder

        Cursor cursor = db.rawQuery("SELECT * FROM table_names", null);
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            do {
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                String tableName = cursor.getString(cursor.getColumnIndex("TABLE_NAME"));
                String folderTitle = cursor.getString(cursor.getColumnIndex("FOLDER_TITLE"));
                String dateCreated = cursor.getString(cursor.getColumnIndex("DATE_CREATED"));
                if (!this.folderTitle.equals(tableName)){
                    TableNames item = new TableNames(id, tableName, folderTitle, dateCreated);
                    folderList.add(item);
                }
            }
            while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Plain vertical list, one bookmark per row.
     */
    private RecyclerView.LayoutManager getLayout(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    //popup menu for a bookmark item
    private void showPopupMenu(View view, final int position, final MListData data){
        //load folders for the move list
        getFolderList();
        // The popup is anchored to the tapped item view. The "Move To" submenu is added before
        // list_popup is inflated, so it comes ahead of the inflated actions in the same menu.
        PopupMenu popupMenu = new PopupMenu(this, view);
        //pass menu item to popup menu object
        Menu menu = popupMenu.getMenu();
        SubMenu submenu = menu.addSubMenu("Move To");
        for (TableNames item : folderList){
            // Leaving out the folder being viewed means a bookmark is never offered a move into
            // its own folder.
            if (!item.folderTitle.equals(folderTitle)) { //not add current folder to move list
                submenu.add(item.folderTitle);
            }
        }

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.list_popup, menu  );

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Actions are chosen by menu title text, so the titles in list_popup must match
                // these strings exactly. Any other title can only come from the submenu and is
                // treated as a target folder title.
                String title = menuItem.getTitle().toString();
                if (title.equals("Remove")){
                    removeBookmark(tableName, position, data);
                }
                else if (title.equals("Edit")){
                    editBookmark(tableName, position, data);
                }
                else if (title.equals("Move To")){
                }
                else if (title.equals("Share")){
                    shareUrl(position, data);
                }
                else {
                    moveBookmark(folderTitle, title, position, data);  //move
                }
                return false;
            }
        }); // endlistener
        //show the popup
        popupMenu.show();
    }

    /**
     * Sends the bookmark title as the subject and its URL as the body through the system chooser.
     */
    private void shareUrl(int pos, MListData data){
        String title = data.title;
        String url = data.url;

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_to)));

    }

    /**
     * Nothing is deleted unless the user confirms with the positive button; the negative button
     * only dismisses the dialog.
     */
    private void removeBookmark(final String tName, final int pos, final MListData data){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.confirmation));
        builder.setMessage(getString(R.string.are_you_sure));
        builder.setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                removeFromDb(tName, pos, data);
            }
        });
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Deletes by UNIQUE_KEY rather than ID. A moved bookmark gets a new ID in its target table,
     * and only UNIQUE_KEY is carried across unchanged.
     */
    private void removeFromDb(String tName, int pos, MListData data){
        String uniqueKey = data.unique;

        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("DELETE FROM " + tName + " WHERE UNIQUE_KEY=?", new Object[]{uniqueKey});
        Toast.makeText(this, "Removed", Toast.LENGTH_SHORT).show();
        db.close();
        //change in recyclerview layout
        fillListView();

    }

    /**
     * Hands the fields to FormEditBookmark; the changed row shows up when this activity resumes
     * and onResume reloads the list.
     */
    private void editBookmark(String tName, int pos, MListData data){
        String uniqueKey = data.unique;
        String title = data.title;
        String url = data.url;
        String descr = data.descr;

        Intent intent = new Intent(this, FormEditBookmark.class);
        intent.putExtra("unique", uniqueKey);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("tableName", tName);
        intent.putExtra("descr", descr);
        startActivity(intent);
    }

    /**
     * Moves a bookmark by copying its row into the target folder table and then deleting it from
     * the source table by UNIQUE_KEY.
     */
    private void moveBookmark(String fromFolder, String toFolder, int pos, MListData data){
        String uniqueKey = data.unique;
        String title = data.title;
        String url = data.url;
        // The stored timestamp is read back from this folder's table, as the shown date text has
        // no milliseconds and parses back only in some locales.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT DATE_CREATED FROM " + tableName + " WHERE UNIQUE_KEY=?", new String[]{uniqueKey});
        // Assumes the row still exists in this folder's table; the cursor is read without checking
        // the result of moveToFirst.
        cursor.moveToFirst();
        String dateString = cursor.getString(0);
        cursor.close();
        String descr = data.descr;

        String fromFolderTable = "favorite";
        String toFolderTable = "favorite";
        // Both lookups scan the whole list, so if two entries shared a title the last match would
        // win.
        for (int i = 0; i < folderList.size(); i++){
            String itemTitle = folderList.get(i).folderTitle;
            if (itemTitle.equals(fromFolder)){
                 fromFolderTable = folderList.get(i).tableName;
            }
            if (itemTitle.equals(toFolder)){
                toFolderTable = folderList.get(i).tableName;
            }

        }
        //move bookmark logic
        //insert selected item to 'toFolder' table
        //remove selected item from 'fromFolder' table
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("UNIQUE_KEY", uniqueKey);
        cv.put("SITE_TITLE", title);
        cv.put("SITE_URL", url);
        cv.put("DATE_CREATED", dateString);
        cv.put("DESCR", descr);
        // ID is left out, so the INTEGER PRIMARY KEY of the target table gives the copy a new row
        // id.
        db.insert(toFolderTable, null, cv);
        //insert complete
        db.execSQL("DELETE FROM " + fromFolderTable + " WHERE UNIQUE_KEY=?", new Object[]{uniqueKey});
        //delete complete
        db.close();
        Toast.makeText(this, "Move success", Toast.LENGTH_SHORT).show();
        //change in recyclerview layout
        fillListView();
    }

    //top menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the search box, the add-bookmark action and the share-all action to the action bar.
        getMenuInflater().inflate(R.menu.list_main_menu, menu);
        //create search function
        // The search box filters on every keystroke. Returning false on submit leaves submit
        // handling to the SearchView.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                //filter adapter
                mAdapter.getFilter().filter(s);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // FormNewBookmark gets the table under the key "table", not "tableName". The new row
        // appears on return because onResume reloads the list.
        if (id == R.id.item_add_bookmark){
            //add bookmark
            Intent intent=new Intent(this, FormNewBookmark.class);
            intent.putExtra("table", tableName);
            startActivity(intent);
        }
        if (id == R.id.item_share1){
            shareBookmarks();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Joins every bookmark in the folder into one text block and shares it with the folder title
     * as the subject. For two rows the body is "t1\nu1\nd1\n\nt2\nu2\nd2\n\n". A null column is
     * written as the text "null" by string concatenation.
     */
    private void shareBookmarks(){
        String shareBody = "";  //initialize blank
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + tableName , null);
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            do {
                String title = cursor.getString(cursor.getColumnIndex("SITE_TITLE"));
                String url = cursor.getString(cursor.getColumnIndex("SITE_URL"));
                String descr = cursor.getString(cursor.getColumnIndex("DESCR"));
                shareBody += title + "\n" + url + "\n" + descr + "\n\n";
            }
            while (cursor.moveToNext());
        }
        else {
            // An empty folder still shares something: the single line "No Content".
            shareBody += "No Content";
        }
        //close connections
        db.close();
        cursor.close();
        //make intent
        try {
            //implicit intent
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.putExtra(Intent.EXTRA_SUBJECT, folderTitle);

            //start activity
            startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
        }
        catch (Exception e){
            // If starting the chooser throws, the user sees an error toast instead of the screen
            // crashing.
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        // Bookmarks added or edited in other activities show up as soon as the user comes back
        // here.
        super.onResume();
        //set data to listview retrieve from the database
        fillListView();
    }

    @Override
    public void showMyPopup(View view, int position, MListData data) {
        showPopupMenu(view, position, data);
    }

    /**
     * One folder entry: the SQL table that holds its bookmarks and the title shown to the user.
     */
    class TableNames {
        String tableName;
        int id;
        String folderTitle;
        String dateCreated;

        TableNames(int id, String tableName, String folderTitle, String date){
            this.id = id;
            this.tableName = tableName;
            this.folderTitle = folderTitle;
            this.dateCreated = date;
        }
    }

    /**
     * Row model with the same fields as MListData. The constructor takes icon before id.
     */
    class ListData{
        int id;
        int icon;
        String unique;
        String title;
        String url;
        String date;
        String descr;

        ListData(int icon,int id, String unique, String title, String url, String date, String descr){
            this.id = id;
            this.icon = icon;
            this.unique = unique;
            this.title = title;
            this.url = url;
            this.date = date;
            this.descr = descr;
        }
    }

    /**
     * ArrayAdapter for a ListView that inflates list_layout rows and filters by URL.
     */
    class ListAdapter extends ArrayAdapter<ListData> implements Filterable {
        private ArrayList<ListData> mData, mDataFiltered;

        private class ViewHolder{
            private ImageView icon;
            private TextView title;
            private TextView url;
            private TextView descr;
            private TextView date;
        }


        public ListAdapter(Context context, ArrayList<ListData> data) {
            super(context,0, data);
            mData = data;
            // Both references start as the same list. Filtering replaces only mDataFiltered, so
            // mData keeps the full set for later searches.
            mDataFiltered = data;  //add all data to filter out from it
        }

        @Override
        public int getCount() {
            // The row count follows the filtered list, so it shrinks and grows as the search text
            // changes.
            return mDataFiltered.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListData data = getItem(position);

            ViewHolder viewHolder = null;
            // Inflates and caches child views only when no recycled row is offered. Reused rows
            // get their ViewHolder back from the tag, which skips the findViewById calls.
            if (convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = convertView.findViewById(R.id.img_list_icon);
                viewHolder.title = convertView.findViewById(R.id.txt_list_title);
                viewHolder.url = convertView.findViewById(R.id.txt_list_url);
                viewHolder.descr = convertView.findViewById(R.id.txt_list_descr);
                viewHolder.date = convertView.findViewById(R.id.txt_list_date);
                //set object to the view tag
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //populate the data from java object
            viewHolder.icon.setImageResource(data.icon);
            viewHolder.title.setText(data.title);
            viewHolder.url.setText(data.url);
            viewHolder.descr.setText(data.descr);
            viewHolder.date.setText(data.date);

            return convertView;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    FilterResults filterResults = new FilterResults();
                    // A null or empty query gives back the full list, which restores everything
                    // when the search box is cleared.
                    if (charSequence == null || charSequence.length() == 0){
                        //empty query returns the whole list
                        filterResults.count = mData.size();
                        filterResults.values = mData;
                    }
                    else {
                        //search in the array list of all data
                        ArrayList<ListData> list = new ArrayList<ListData>();
                        // The match is a case-insensitive substring test on the URL only. The
                        // query "NEWS" keeps any item whose URL contains "news", while titles and
                        // descriptions are ignored.
                        String search = charSequence.toString().toLowerCase();
                        for (ListData item : mData){
                            if (item.url.toLowerCase().contains(search)){
                                list.add(item);
                            }
                        }

                        filterResults.count = list.size();
                        filterResults.values = list;
                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Runs on the UI thread, swaps the shown list for the filter result and
                    // redraws.
                    mDataFiltered = (ArrayList<ListData>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
