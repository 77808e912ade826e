/*
 * Robolectric tests of the folder screen driven as a user would: open goes through MainActivity's
 * grid so FolderContent gets the real extras, and the list, popup menu, dialogs, search and share
 * intents are then checked against what the database holds. The @Before hook adds a Work folder
 * (table a1, tile 1) and two Favorite bookmarks (tile 0), GitHub then News, so every test starts
 * from the same rows. controller and folder always point at the most recently opened folder, and
 * tests that reopen a folder replace them.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderContentTest {

    /**
     * Kept so tests can pause and resume the screen, which makes it reload from the database.
     */
    private ActivityController<FolderContent> controller;
    private FolderContent folder;

    @Before
    public void addBookmarks() {
        TestData.folder("a1", "Work");
        // The key is also stored as the bookmark's date, so the first test can check the date
        // shown for it.
        TestData.bookmark("fav_table", 1700000000123L, "GitHub", "https://git.example", "Code");
        TestData.bookmark("fav_table", 1700000001000L, "News", "https://news.example/hub", "Daily");
    }

    /** Opens the folder at this tile the way MainActivity does. */
    private void open(int tile) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.grid_folders);
        // Idling the main looper lets the grid lay out its children, or getChildAt(tile) would
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        grid.performItemClick(grid.getChildAt(tile), tile, tile);
        // The intent MainActivity started is what FolderContent is built from, so the tableName
        // and folderTitle extras match what a real tap sends.
        controller = Robolectric.buildActivity(FolderContent.class, shadowOf(main).getNextStartedActivity()).setup();
        folder = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView list() {
        // Idled on every access so rows added, removed or filtered since the last call are laid
        // out before reading children.
        shadowOf(Looper.getMainLooper()).idle();
        return folder.findViewById(R.id.recycler2);
    }

    private List<String> titles() {
        RecyclerView list = list();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only attached rows, which is enough here because both folders hold at most two
            // bookmarks.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_list_title)).getText().toString());
        }
        return titles;
    }

    private void popup(int row, String title) {
        // A long-press opens the row's PopupMenu; its click listener is then called directly with
        // the item whose title matches.
        list().getChildAt(row).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item(popup.getMenu(), title));
    }

    /** The item with this title in the menu or in its "Move To" submenu. */
    private static MenuItem item(Menu menu, String title) {
        // Depth-first: a top-level title match wins, otherwise each submenu is searched, and null
        // means no item anywhere has this title, which the move test relies on.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                return item;
            }
            MenuItem inSubMenu = item.hasSubMenu() ? item(item.getSubMenu(), title) : null;
            if (inSubMenu != null) {
                return inSubMenu;
            }
        }
        return null;
    }

    private Intent sent() {
        // Sharing goes through a chooser, so the real ACTION_SEND intent is unwrapped from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void showsEachBookmarkWithItsDate() {
        open(0);
        assertEquals("Favorite", folder.getTitle().toString());
        View row = list().getChildAt(0);
        assertEquals("GitHub", ((TextView) row.findViewById(R.id.txt_list_title)).getText().toString());
        assertEquals("https://git.example", ((TextView) row.findViewById(R.id.txt_list_url)).getText().toString());
        assertEquals("Code", ((TextView) row.findViewById(R.id.txt_list_descr)).getText().toString());
        // The list shows the stored key through Date.toLocaleString, so the expected text is built
        // the same way to match any test locale.
        assertEquals(new Date(1700000000123L).toLocaleString(),
                ((TextView) row.findViewById(R.id.txt_list_date)).getText().toString());
        assertEquals(Arrays.asList("GitHub", "News"), titles());
    }

    @Test
    public void addedBookmarkShowsOnReturnWithDefaults() {
        open(1);
        // From tile 1, so the form must receive a1 as its table extra.
        shadowOf(folder).clickMenuItem(R.id.item_add_bookmark);
        Intent intent = TestData.next(folder, FormNewBookmark.class);
        assertEquals("a1", intent.getStringExtra("table"));

        FormNewBookmark form = Robolectric.buildActivity(FormNewBookmark.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.b_edit_url)).setText(" mailto:me@example.org ");
        form.findViewById(R.id.b_btn_add).performClick();
        assertEquals("http://", ((EditText) form.findViewById(R.id.b_edit_url)).getText().toString());

        // Pausing and resuming makes the folder screen reload, so the new row appears without
        // reopening it.
        controller.pause().resume();
        assertEquals(Collections.singletonList("Untitled"), titles());
        // Returns the URL then the description of the single new row, both from one query.
        assertEquals(Arrays.asList("mailto:me@example.org", "No description"),
                TestData.column("SELECT SITE_URL FROM a1 UNION ALL SELECT DESCR FROM a1"));
    }

    @Test
    public void formsRefuseUrlWithoutListedSchemeOrWithSpace() {
        FormNewBookmark form = Robolectric.buildActivity(FormNewBookmark.class,
                new Intent().putExtra("table", "a1")).setup().get();
        FormEditBookmark edit = Robolectric.buildActivity(FormEditBookmark.class,
                new Intent().putExtra("unique", "1700000000123").putExtra("tableName", "fav_table")).setup().get();
        // No scheme, an upper-case scheme and a space inside the URL are all refused, so the
        // scheme check is case-sensitive.
        for (String url : Arrays.asList("github.com", "HTTP://github.com", "https://git hub.com")) {
            ((EditText) form.findViewById(R.id.b_edit_url)).setText(url);
            form.findViewById(R.id.b_btn_add).performClick();
            assertEquals(form.getString(R.string.url_blank_or_invalid), ShadowToast.getTextOfLatestToast());
            ((EditText) edit.findViewById(R.id.e_edit_url)).setText(url);
            edit.findViewById(R.id.e_btn_update).performClick();
            assertEquals(form.getString(R.string.url_blank_or_invalid), ShadowToast.getTextOfLatestToast());
        }
        // A refused update keeps the edit form open.
        assertFalse(edit.isFinishing());
        // No row reached a1, and both Favorite URLs are unchanged.
        assertEquals(Collections.emptyList(), TestData.column("SELECT * FROM a1"));
        assertEquals(Arrays.asList("https://git.example", "https://news.example/hub"),
                TestData.column("SELECT SITE_URL FROM fav_table"));
    }

    @Test
    public void editOpensFilledInAndSavesTheChange() {
        open(0);
        // Row 1 is News, so the form must open filled with that bookmark's fields.
        popup(1, "Edit");
        Intent intent = TestData.next(folder, FormEditBookmark.class);
        FormEditBookmark form = Robolectric.buildActivity(FormEditBookmark.class, intent).setup().get();
        assertEquals("News", ((EditText) form.findViewById(R.id.e_edit_title)).getText().toString());
        assertEquals("https://news.example/hub", ((EditText) form.findViewById(R.id.e_edit_url)).getText().toString());
        assertEquals("Daily", ((EditText) form.findViewById(R.id.e_edit_descr)).getText().toString());

        ((EditText) form.findViewById(R.id.e_edit_title)).setText("World News");
        form.findViewById(R.id.e_btn_update).performClick();
        // A valid update closes the form.
        assertTrue(form.isFinishing());

        controller.pause().resume();
        // The renamed row keeps its place in the list.
        assertEquals(Arrays.asList("GitHub", "World News"), titles());
    }

    @Test
    public void removeAsksFirstAndOnlyPositiveRemoves() {
        open(0);
        popup(0, "Remove");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancelling the dialog must leave both rows.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(Arrays.asList("GitHub", "News"), titles());

        popup(0, "Remove");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Collections.singletonList("News"), titles());
        // A confirmed removal deletes the row from the table, not only from the screen.
        assertEquals(Collections.singletonList("News"), TestData.column("SELECT SITE_TITLE FROM fav_table"));
    }

    @Test
    @Config(qualifiers = "de")
    public void moveToListsOtherFoldersAndMovesBothWays() {
        open(0);
        list().getChildAt(0).performLongClick();
        Menu moveTo = item(ShadowPopupMenu.getLatestPopupMenu().getMenu(), "Move To").getSubMenu();
        // The Move To submenu lists every folder except the open one: from Favorite only Work
        // remains.
        assertEquals(1, moveTo.size());
        assertNull(item(moveTo, "Favorite"));

        // Picking Work in the submenu moves row 0 (GitHub) out of fav_table into a1.
        popup(0, "Work");
        assertEquals(Collections.singletonList("News"), titles());
        assertEquals(Collections.singletonList("GitHub"), TestData.column("SELECT SITE_TITLE FROM a1"));

        open(1);
        // Moving back from Work leaves that folder empty and appends GitHub after News in
        // fav_table.
        popup(0, "Favorite");
        assertEquals(Collections.emptyList(), titles());
        assertEquals(Arrays.asList("News", "GitHub"), TestData.column("SELECT SITE_TITLE FROM fav_table"));
        // The moved row keeps its original date value instead of getting a new one.
        assertEquals(Collections.singletonList("1700000000123"),
                TestData.column("SELECT DATE_CREATED FROM fav_table WHERE SITE_TITLE = 'GitHub'"));
    }

    @Test
    public void shareSendsOneBookmark() {
        open(0);
        popup(0, "Share");
        Intent send = sent();
        assertEquals("GitHub", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://git.example", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareFolderSendsAllBookmarksAsOneText() {
        open(0);
        shadowOf(folder).clickMenuItem(R.id.item_share1);
        Intent send = sent();
        assertEquals("Favorite", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Each bookmark becomes title, URL and description lines followed by a blank line, in list
        // order.
        assertEquals("GitHub\nhttps://git.example\nCode\n\nNews\nhttps://news.example/hub\nDaily\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));

        open(1);
        shadowOf(folder).clickMenuItem(R.id.item_share1);
        // An empty folder (Work) sends the fixed text No Content in place of an empty body.
        assertEquals("No Content", sent().getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Walks the whole window view tree depth-first and returns the first SearchView, or null if
     * there is none.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void assertSearch(SearchView searchView, String query, String... expected) {
        // Passing false does not submit the query, so the list must filter as the text changes.
        searchView.setQuery(query, false);
        assertEquals(Arrays.asList(expected), titles());
    }

    @Test
    public void searchFiltersByTitleOrUrlIgnoringCase() {
        open(0);
        SearchView searchView = searchView(folder.getWindow().getDecorView());

        // Case is ignored: GITHUB matches the title GitHub.
        assertSearch(searchView, "GITHUB", "GitHub");
        // /HUB matches only the News URL, so URLs are searched as well as titles.
        assertSearch(searchView, "/HUB", "News");
        assertSearch(searchView, "hub", "GitHub", "News");
        // Code is only GitHub's description, so descriptions are not searched and nothing remains.
        assertSearch(searchView, "code");
        // Clearing the query brings back every row.
        assertSearch(searchView, "", "GitHub", "News");
    }

    @Test
    public void tapOpensTheUrl() {
        open(0);
        list().getChildAt(1).performClick();
        Intent view = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A tap opens the row's URL with ACTION_VIEW.
        assertEquals("https://news.example/hub", view.getDataString());

        // With activity checks on, Robolectric throws when no activity can handle the intent, so
        // the screen must catch that and show its error toast.
        shadowOf(folder.getApplication()).checkActivities(true);
        list().getChildAt(1).performClick();
        assertEquals(folder.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
