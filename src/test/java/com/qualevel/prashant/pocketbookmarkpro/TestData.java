/*
 * Test helpers that write folder and bookmark rows straight into the app database through
 * MyHelper, read back one column, and check which screen an activity started. Each call opens its
 * own connection and closes it, so rows written here are seen by activities built afterwards, and
 * tests can read what those activities saved.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows written the way FormCreateFolder and FormNewBookmark write them, reads of one column, and
 * the screen an activity started next.
 */
final class TestData {

    static void folder(String table, String title) {
        SQLiteDatabase db = new MyHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Every test folder gets the date text 1, since no test reads it.
        db.execSQL("INSERT INTO table_names(TABLE_NAME, FOLDER_TITLE, DATE_CREATED) VALUES (?, ?, '1')",
                new Object[]{table, title});
        // The table name goes into the SQL as written, so callers must pass a valid SQL
        // identifier; the columns are the ones the app reads and writes for bookmarks.
        db.execSQL("CREATE TABLE " + table + "(ID INTEGER PRIMARY KEY, UNIQUE_KEY TEXT, SITE_TITLE TEXT,"
                + " SITE_URL TEXT, DATE_CREATED TEXT, DESCR TEXT)");
        db.close();
    }

    static void bookmark(String table, long key, String title, String url, String descr) {
        SQLiteDatabase db = new MyHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        db.execSQL("INSERT INTO " + table + "(UNIQUE_KEY, SITE_TITLE, SITE_URL, DATE_CREATED, DESCR)"
                + " VALUES (?, ?, ?, ?, ?)", new Object[]{key, title, url, key, descr});
        db.close();
    }

    /**
     * Returns column 0 of every row as text in query order, and an empty list when there are no
     * rows; args bind the ? placeholders.
     */
    static List<String> column(String sql, String... args) {
        SQLiteDatabase db = new MyHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        db.close();
        return values;
    }

    static Intent next(Activity activity, Class<?> expected) {
        // Takes the next started intent off the queue, so each call checks a different start, and
        // fails unless it targets expected.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
