/*
 * Shows the bookmark folders as a grid of tiles and routes taps to the screens that open, rename
 * or create them. folderList is shared with the GridAdapter: fillGridView clears and refills it on
 * every onResume, always with the fixed fav_table entry first, then calls notifyDataSetChanged.
 * Grid positions index that list directly, so a tap passes the tile's table name and title to
 * FolderContent, and a long-press passes them to FormRename. The theme comes from the isDark flag
 * in THEME_SETTINGS and is set before setContentView, because a theme applied after inflation
 * would not style views already built.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Launcher screen. Shows the folders as tiles, the built-in "Favorite" (fav_table) first, then one
 * tile per row of table_names. A tap opens the folder, and a long-press renames it.
 */
public class MainActivity extends AppCompatActivity {

    GridView gridView;
    MyHelper helper;
    /**
     * Index i is the tile at grid position i, and index 0 is always Favorite; the list is refilled
     * in place, so the adapter keeps the same reference.
     */
    ArrayList<GridData> folderList;
    GridAdapter adapter;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //check theme
        sp = getSharedPreferences("THEME_SETTINGS", MODE_PRIVATE);
        // Missing key means false, so a first launch uses the light AppTheme.
        boolean isDarkTheme = sp.getBoolean("isDark", false);
        if (isDarkTheme){
            setTheme(R.style.AppTheme2);
        }else {
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.activity_main);

        helper = new MyHelper(this);
        folderList = new ArrayList<>();
        // The adapter is given folderList itself, so later edits to the list show up once
        // notifyDataSetChanged is called.
        adapter = new GridAdapter(this, folderList);
        gridView = findViewById(R.id.grid_folders);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Safe to index by position because the grid is drawn from this same list;
                // position 1 with folders [Favorite, Work] gives the Work entry.
                GridData item = folderList.get(position);
                Intent intent = new Intent(MainActivity.this, FolderContent.class);
                intent.putExtra("tableName", item.tableName);
                intent.putExtra("folderTitle", item.folderTitle);
                startActivity(intent);
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Favorite has no row in table_names to rename.
                if (position == 0){
                    // Returning false leaves the long-press unconsumed and starts no activity,
                    // which the tests check.
                    return false;
                }
                GridData item = folderList.get(position);
                Intent intent = new Intent(MainActivity.this, FormRename.class);
                intent.putExtra("currentTitle", item.folderTitle);
                intent.putExtra("currentTable", item.tableName);
                startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Reloaded on every return, so a folder just created or renamed shows.
     */
    private void fillGridView(){
        // Cleared first so that repeated onResume calls do not append duplicate tiles.
        folderList.clear();
        // The built-in entry gets id 0 and an empty date, since it comes from no table_names row.
        folderList.add(new GridData(R.drawable.ic_folder, 0, "fav_table", "Favorite", "")); //default folder

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM table_names", null);
        // The count check keeps moveToFirst and the do-while from reading an empty cursor; with no
        // folders the grid shows only Favorite.
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            do {
                // Columns are looked up by name, so their order in table_names does not matter.
                int id = cursor.getInt(cursor.getColumnIndex("ID"));
                String tableName = cursor.getString(cursor.getColumnIndex("TABLE_NAME"));
                String folderTitle = cursor.getString(cursor.getColumnIndex("FOLDER_TITLE"));
                String dateCreated = cursor.getString(cursor.getColumnIndex("DATE_CREATED"));
                // Rows are appended in query order after Favorite; one row (a1, Work) gives
                // [Favorite, Work], so tile 1 opens table a1.
                folderList.add(new GridData(R.drawable.ic_folder, id, tableName, folderTitle, dateCreated));
            }
            while (cursor.moveToNext());
        }
        //close connections
        db.close();
        cursor.close();
        // Called only after the whole list is rebuilt, so the grid redraws once with the final
        // contents.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so this single call loads the first view and refreshes
        // after returning from a form.
        fillGridView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Separate ifs rather than else-if; an id matches at most one branch, and both fall
        // through to super.
        if (id == R.id.item_create_folder){
            startActivity(new Intent(this, FormCreateFolder.class));
        }
        if (id == R.id.item_dark_theme){
            // Every screen reads isDark before setContentView, so recreating applies the switch.
            sp.edit().putBoolean("isDark", !sp.getBoolean("isDark", false)).apply();
            // apply() updates the in-memory preferences at once, so the onCreate run by recreate
            // already reads the flipped value.
            recreate();
        }
        return super.onOptionsItemSelected(item);
    }
}
