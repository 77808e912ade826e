/*
 * Adds new bookmarks from a dialog-styled form to the table named by the intent extra "table".
 * Each button press runs validateData, which supplies default title and description text and
 * requires a URL that starts with a listed scheme and has no spaces. A passing entry goes to
 * submitToDatabase, which inserts a row and then clears the form for the next entry while the
 * screen stays open.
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

import java.util.Date;

public class FormNewBookmark extends AppCompatActivity {

    EditText title, url, descr;
    Button add;
    String table;
    MyHelper helper;

    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.new1));

        // Applied before setContentView so the layout inflates with the chosen dialog style; a
        // missing "isDark" flag means the light style.
        sp = getSharedPreferences("THEME_SETTINGS", Context.MODE_PRIVATE);
        boolean isDark = sp.getBoolean("isDark", false);
        if (isDark) {
            setTheme(R.style.MyDialog2);
        } else {
            setTheme(R.style.MyDialog);
        }

        setContentView(R.layout.activity_form_new_bookmark);

        table = getIntent().getExtras().getString("table");

        helper = new MyHelper(this);
        title = findViewById(R.id.b_edit_title);
        url = findViewById(R.id.b_edit_url);
        descr = findViewById(R.id.b_edit_descr);

        add = findViewById(R.id.b_btn_add);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });
    }

    private void validateData() {
        String sTitle = title.getText().toString().trim();
        String sUrl = url.getText().toString().trim();
        String sDescr = descr.getText().toString().trim();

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
        // Milliseconds since the epoch, as text, serve as both UNIQUE_KEY and DATE_CREATED, so the
        // two columns of a new row hold the same value.
        String keyCode = String.valueOf(new Date().getTime());

        ContentValues cv = new ContentValues();
        cv.put("UNIQUE_KEY", keyCode);
        cv.put("SITE_TITLE", sTitle);
        cv.put("SITE_URL", sUrl);
        cv.put("DATE_CREATED", keyCode);
        cv.put("DESCR", sDescr);

        db.insert(table, null, cv);
        db.close();

        Toast.makeText(this, "Added", Toast.LENGTH_SHORT).show();
        title.setText("");
        url.setText("http://");
        descr.setText("");

        title.requestFocus();
    }

    String[] schemes = {"callto:", "chrome://","chrome-extension://", "feed:", "file://", "ftp://", "ftps://",
            "geo:", "gtalk:", "http://", "https://", "im:", "imap://", "jar:", "lastfm://", "magnet:",
            "mailto:", "maps:", "message://", "mms://", "pop://", "proxy:", "query:", "res://", "resource://",
            "rmi://", "rtmfp://", "rtmp://", "rtsp://", "sftp://", "sip:", "sips:", "skype:", "smb://",
            "sms://", "spotify:", "ssh://", "steam:", "tel:", "telnet://", "udp://", "unreal://", "vnc://",
            "admin://", "app://", "jdbc://"};
    /**
     * Same prefix test as in the edit form. It is true if the text begins with any entry in
     * schemes, matched case-sensitively, and an empty string is rejected.
     */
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
