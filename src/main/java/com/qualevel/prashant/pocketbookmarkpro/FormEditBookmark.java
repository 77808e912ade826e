/*
 * Edits one existing bookmark in a dialog-styled screen. onCreate reads the row's key, its current
 * title, URL and description, and its table name from the launching intent's extras, and fills the
 * three fields with them. The update button runs validateData, which supplies default text and
 * checks the URL; only a passing entry reaches submitToDatabase. That method rewrites the matching
 * row in the given table and then closes the screen.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class FormEditBookmark extends AppCompatActivity {

    EditText eTitle, eUrl, eDescr;
    Button update;
    String unique, title, url, descr, tName;
    MyHelper helper;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.edit));

        // Applied before setContentView so the layout inflates in the chosen dialog style; an
        // "isDark" flag that was never saved counts as light.
        sp = getSharedPreferences("THEME_SETTINGS", Context.MODE_PRIVATE);
        boolean isDark = sp.getBoolean("isDark", false);
        if (isDark) {
            setTheme(R.style.MyDialog2);
        } else {
            setTheme(R.style.MyDialog);
        }
        setContentView(R.layout.activity_form_edit_bookmark);

        helper = new MyHelper(this);
        //Receive Data
        unique = getIntent().getExtras().getString("unique");
        title = getIntent().getExtras().getString("title");
        url = getIntent().getExtras().getString("url");
        descr = getIntent().getExtras().getString("descr");
        tName = getIntent().getExtras().getString("tableName");

        eTitle = findViewById(R.id.e_edit_title);
        eUrl = findViewById(R.id.e_edit_url);
        eDescr = findViewById(R.id.e_edit_descr);

        eTitle.setText(title);
        eUrl.setText(url);
        eDescr.setText(descr);

        update = findViewById(R.id.e_btn_update);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });
    }

    private void validateData() {
        String sTitle = eTitle.getText().toString().trim();
        String sUrl = eUrl.getText().toString().trim();
        String sDescr = eDescr.getText().toString().trim();

        // A blank title or description is replaced rather than rejected, so only the URL can block
        // a save.
        if (sTitle.isEmpty()) {
            sTitle = "Untitled";
        }

        if (sDescr.isEmpty()) {
            sDescr = "No description";
        }

        if (!isValidAddress(sUrl) || sUrl.contains(" ")) {
            //error
            Toast.makeText(this,getString(R.string.url_blank_or_invalid),Toast.LENGTH_SHORT).show();
        } else {
            //Submit Data
            submitToDatabase(sTitle, sUrl, sDescr);
        }
    }

    private void submitToDatabase(String sTitle, String sUrl, String sDescr) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("SITE_TITLE", sTitle);
        cv.put("SITE_URL", sUrl);
        cv.put("DESCR", sDescr);
        // Only the three text columns change, so UNIQUE_KEY and DATE_CREATED keep their stored
        // values. Every row in tName that shares the key is updated.
        db.update(tName, cv, "UNIQUE_KEY=?", new String[]{String.valueOf(unique)});
        db.close();

        Toast.makeText(this, "Update success", Toast.LENGTH_SHORT).show();
        finish();
    }

    String[] schemes = {"callto:", "chrome://","chrome-extension://", "feed:", "file://", "ftp://", "ftps://",
            "geo:", "gtalk:", "http://", "https://", "im:", "imap://", "jar:", "lastfm://", "magnet:",
            "mailto:", "maps:", "message://", "mms://", "pop://", "proxy:", "query:", "res://", "resource://",
            "rmi://", "rtmfp://", "rtmp://", "rtsp://", "sftp://", "sip:", "sips:", "skype:", "smb://",
            "sms://", "spotify:", "ssh://", "steam:", "tel:", "telnet://", "udp://", "unreal://", "vnc://",
            "admin://", "app://", "jdbc://"};
    public boolean isValidAddress(String url) {
        boolean isValid=false;
        for (String scheme : schemes) {
            if(url.startsWith(scheme)) {
                isValid = true;
            }
        }
        return isValid;
    }
}
