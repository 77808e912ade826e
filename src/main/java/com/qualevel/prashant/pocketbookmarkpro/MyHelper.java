/*
 * Opens the app's SQLite database file at schema version 1. On first creation it makes the
 * table_names folder registry and fav_table. fav_table holds the bookmark columns (UNIQUE_KEY,
 * SITE_TITLE, SITE_URL, DATE_CREATED, DESCR) that the form activities write.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "pocket_b.db";
    public static final int DB_VERSION = 1;

    public MyHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS table_names(ID INTEGER PRIMARY KEY, TABLE_NAME TEXT, FOLDER_TITLE TEXT, DATE_CREATED TEXT)");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS fav_table(ID INTEGER PRIMARY KEY, UNIQUE_KEY TEXT, SITE_TITLE TEXT, SITE_URL TEXT, DATE_CREATED TEXT, DESCR TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
