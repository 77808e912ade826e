/*
 * Dialog-styled form that creates a new bookmark folder. A trimmed, non-empty name is checked
 * against every FOLDER_TITLE in table_names; a new name gets a registry row and its own table with
 * the bookmark columns, and then the form closes. validateData, checkDuplicate and addToDatabase
 * run in that order from the create button.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.content.ContentValues;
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
import java.util.Date;
import java.util.List;

public class FormCreateFolder extends AppCompatActivity {

    EditText editFolder;
    Button btnCreate;
    MyHelper helper;

    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //auto handle theme
        sp = getSharedPreferences("THEME_SETTINGS", MODE_PRIVATE);
        boolean isDarkTheme = sp.getBoolean("isDark", false);
        if (isDarkTheme){
            // Dialog styles make this activity show as a small window over the screen that opened
            // it.
            setTheme(R.style.MyDialog2);
        }else {
            setTheme(R.style.MyDialog);
        }

        setContentView(R.layout.activity_form_create_folder);

        editFolder = findViewById(R.id.edit_folder_name);
        editFolder.requestFocus();
        btnCreate = findViewById(R.id.btn_create_folder);
        helper = new MyHelper(this);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateData();
            }
        });
    }

    private void validateData(){
        // Trimming means a name of only spaces counts as empty, and stored titles have no leading
        // or trailing spaces.
        String folderName = editFolder.getText().toString().trim();
        if (folderName.length()>0){
            checkDuplicate(folderName);
        }
        else {
            Toast.makeText(this, getString(R.string.filder_name_must_be_filled), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * List.contains compares with equals, so the check is exact and case-sensitive: "Work" blocks
     * "Work" but not "work". With no folders yet, the name is added directly.
     */
    private void checkDuplicate(String folderName){
        List<String> nameList = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT FOLDER_TITLE FROM table_names", null);
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            do {
                nameList.add(cursor.getString(cursor.getColumnIndex("FOLDER_TITLE")));
            }
            while (cursor.moveToNext());

            if (nameList.contains(folderName)){
                Toast.makeText(this, "Folder name already exists.", Toast.LENGTH_SHORT).show();
                db.close();
                cursor.close();
                return;   //exit function
            }
            else {
                addToDatabase(folderName);
            }
        }
        else {
            addToDatabase(folderName);
        }
        //close connections
        db.close();
        cursor.close();
    }

    private void addToDatabase(String folderName){
        SQLiteDatabase db = helper.getWritableDatabase();

        //get current date
        Date currentTime = new Date();
        long time = currentTime.getTime();
        // The creation time is stored as millisecond text, the same form the other tables use for
        // DATE_CREATED.
        String dateString = String.valueOf(time);

        //generate table name
        String tableName = "a" + time;
        //add table name and folder name to table_names
        ContentValues cv = new ContentValues();
        cv.put("TABLE_NAME", tableName);
        cv.put("FOLDER_TITLE", folderName);
        cv.put("DATE_CREATED", dateString);
        // Registers the folder in table_names, which FolderContent reads to build its move
        // targets.
        db.insert("table_names", null, cv);
        //create another table
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + "(" +
                "ID INTEGER PRIMARY KEY, " +
                "UNIQUE_KEY TEXT, " +
                "SITE_TITLE TEXT, " +
                "SITE_URL TEXT, " +
                "DATE_CREATED TEXT, " +
                "DESCR TEXT" + ");");

        Toast.makeText(this, "Folder Created " + folderName, Toast.LENGTH_SHORT).show();
        db.close();

        // Closes the form and returns to the screen underneath.
        finish();  //exit from this form and open previous activity
    }
}
