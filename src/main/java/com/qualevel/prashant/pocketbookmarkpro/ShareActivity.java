/*
 * Receives text shared from other apps and saves it as a bookmark in a folder the user picks.
 * onCreate builds folderList with the fixed Favorite entry first and then every row of
 * table_names, and mirrors their titles into the spinner. For an ACTION_SEND intent it also
 * prefills the title and URL from the subject and text extras. The add button validates the entry,
 * inserts it into the chosen folder's table with a millisecond timestamp key, and closes the
 * activity.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareActivity extends AppCompatActivity {

    Button add;
    EditText title, url, descr;
    MyHelper helper;
    Spinner spinner;
    List<TList> folderList;
    String[] folderTitles;
    ArrayAdapter<String> adapter;
    String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        helper = new MyHelper(this);
        action = getIntent().getAction();
        Intent intent = getIntent();

        folderList = new ArrayList<>();
        getFolderList();
        // folderTitles keeps folderList's order, so a spinner position indexes straight into
        // folderList in validateData.
        folderTitles = new String[folderList.size()];
        for (int i = 0; i < folderList.size(); i++) {
            folderTitles[i] = folderList.get(i).folderTitle;
        }

        title = findViewById(R.id.s_edit_title);
        url = findViewById(R.id.s_edit_url);
        descr = findViewById(R.id.s_edit_descr);
        spinner = findViewById(R.id.spinner);
        spinner.setPrompt("Folders");
        spinner.setAdapter(new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, folderTitles));

        add = findViewById(R.id.s_btn_add);
        // Any other action, including a direct launch, leaves the fields empty. Shared text that
        // wraps a link in a sentence contains spaces, so validateData rejects it.
        if (Intent.ACTION_SEND.equals(action)) {
            title.setText(intent.getStringExtra(Intent.EXTRA_SUBJECT));
            url.setText(intent.getStringExtra(Intent.EXTRA_TEXT));
        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });

    }

    private void getFolderList() {
        folderList.clear();
        // Favorite maps to fav_table and is always at index 0, so the spinner is never empty and
        // starts with a selection.
        folderList.add(new TList("fav_table", "Favorite"));

        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM table_names", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String folderTitle = cursor.getString(cursor.getColumnIndex("FOLDER_TITLE"));
                String tableName = cursor.getString(cursor.getColumnIndex("TABLE_NAME"));
                TList data = new TList(tableName, folderTitle);
                folderList.add(data);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
    }

    private void validateData() {
        // The spinner position picks the matching folderList entry, whose table name receives the
        // insert.
        final String sTableName = folderList.get(spinner.getSelectedItemPosition()).tableName;
        String sTitle = title.getText().toString().trim();
        String sUrl = url.getText().toString().trim();
        String sDescr = descr.getText().toString().trim();

        if (sTitle.isEmpty()) {
            sTitle = "Untitled";
        }

        if (sDescr.isEmpty()) {
            sDescr = "No description";
        }

        // Unlike the form screens, this uses the platform URLUtil check instead of the schemes
        // prefix list; text containing a space is still rejected.
        if (!URLUtil.isValidUrl(sUrl) || sUrl.contains(" ")) {
            //error
            Toast.makeText(this, "URL is blank or Invalid", Toast.LENGTH_SHORT).show();
        } else {
            //Submit Data
            submitToDatabase(sTitle, sUrl, sDescr, sTableName);
        }
    }

    private void submitToDatabase(String sTitle, String sUrl, String sDescr, String sTableName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Milliseconds since the epoch become both UNIQUE_KEY and DATE_CREATED of the new row.
        String keyCode = String.valueOf(new Date().getTime());

        ContentValues cv = new ContentValues();
        cv.put("UNIQUE_KEY", keyCode);
        cv.put("SITE_TITLE", sTitle);
        cv.put("SITE_URL", sUrl);
        cv.put("DATE_CREATED", keyCode);
        cv.put("DESCR", sDescr);

        db.insert(sTableName, null, cv);
        db.close();

        Toast.makeText(this, "Added", Toast.LENGTH_SHORT).show();
        title.setText("");
        url.setText("http://");
        descr.setText("");

        title.requestFocus();
        finish();
    }


    /**
     * Pairs a folder's table name, used for the insert, with the title shown in the spinner.
     */
    class TList {
        String tableName;
        String folderTitle;

        TList(String tableName, String folderTitle) {
            this.tableName = tableName;
            this.folderTitle = folderTitle;
        }
    }
}
