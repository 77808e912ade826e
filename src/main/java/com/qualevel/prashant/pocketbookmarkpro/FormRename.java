/*
 * Renames a folder by changing its FOLDER_TITLE in table_names; the folder's own table name, taken
 * from the "currentTable" extra, stays as it is. onCreate loads every existing folder title once
 * into folderList. renameFolder checks the typed name against that snapshot before submitData
 * writes it and closes the screen.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class FormRename extends AppCompatActivity {

    MyHelper helper;
    EditText editRename;
    Button btnRename;

    String currentTitle, currentTable;
    ArrayList<String> folderList;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.rename));

        sp = getSharedPreferences("THEME_SETTINGS", Context.MODE_PRIVATE);
        boolean isDark = sp.getBoolean("isDark", false);
        if (isDark) {
            setTheme(R.style.MyDialog2);
        } else {
            setTheme(R.style.MyDialog);
        }
        setContentView(R.layout.activity_form_rename);

        currentTitle = getIntent().getExtras().getString("currentTitle");
        currentTable = getIntent().getExtras().getString("currentTable");

        editRename = findViewById(R.id.edit_folder_rename);
        btnRename = findViewById(R.id.btn_rename_folder);

        helper = new MyHelper(this);
        folderList = new ArrayList<>();
        getFolderList();
        btnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameFolder();
            }
        });
    }

    private void renameFolder() {
        String renameValue = editRename.getText().toString().trim();

        // Empty input shows a message and returns focus to the field. A name already in
        // folderList, compared exactly and case-sensitively, is skipped with no message and the
        // screen stays open; this includes retyping the current title.
        if (renameValue.isEmpty()) {
            Toast.makeText(this, getString(R.string.must_enter), Toast.LENGTH_SHORT).show();
            editRename.requestFocus();
        } else {
            if (!folderList.contains(renameValue)) {
                submitData(renameValue);
            }
        }
    }

    private void submitData(String renameValue) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("FOLDER_TITLE", renameValue);
        // Matches on TABLE_NAME, so every registry row that points at that table receives the new
        // title.
        db.update("table_names", cv, "TABLE_NAME=?", new String[]{String.valueOf(currentTable)});

        Toast.makeText(this, "Rename success", Toast.LENGTH_SHORT).show();
        db.close();
        finish();
    }


    private void getFolderList() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT FOLDER_TITLE FROM table_names", null);
        // The count check skips the read loop when table_names has no rows, leaving folderList
        // empty.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                String folderTitle = cursor.getString(cursor.getColumnIndex("FOLDER_TITLE"));
                folderList.add(folderTitle);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
    }
}
