/*
 * Robolectric tests of the launcher: the manifest makes MainActivity the launch screen, the grid
 * shows Favorite before the table_names folders, taps and long-presses send the right extras, and
 * the create, rename and theme forms change what the launcher shows. Folders are written with
 * TestData, and results are checked in the database as well as on screen.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Idles the main looper first so the grid has laid out its tiles before one is read.
     */
    private static String tileTitle(GridView grid, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_title)).getText().toString();
    }

    private static boolean isLight(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true);
        // The appcompat isLightTheme attribute resolves to non-zero data for a light theme, zero
        // for a dark one.
        return value.data != 0;
    }

    @Test
    public void launcherShowsFavoriteThenEachFolder() {
        TestData.folder("a1", "Work");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.grid_folders);

        // Favorite plus the one added folder gives two tiles.
        assertEquals(2, grid.getCount());
        assertEquals("Favorite", tileTitle(grid, 0));
        assertEquals("Work", tileTitle(grid, 1));
    }

    @Test
    public void tapOnTileOpensThatFolder() {
        TestData.folder("a1", "Work");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.grid_folders);
        // Called only to lay out the tiles, so the tile clicked next exists.
        tileTitle(grid, 1);

        grid.performItemClick(grid.getChildAt(1), 1, 1);

        // next also checks the started intent targets FolderContent.
        Intent intent = TestData.next(main, FolderContent.class);
        assertEquals("a1", intent.getStringExtra("tableName"));
        assertEquals("Work", intent.getStringExtra("folderTitle"));
    }

    @Test
    public void createFolderFromMenuRefusesEmptyAndDuplicateNames() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.item_create_folder);
        Intent intent = TestData.next(main, FormCreateFolder.class);

        FormCreateFolder form = Robolectric.buildActivity(FormCreateFolder.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.edit_folder_name)).setText("  Work ");
        form.findViewById(R.id.btn_create_folder).performClick();
        assertTrue(form.isFinishing());
        // The form chooses the new table's name itself, so it is found by title, and the new table
        // must exist and start empty.
        String table = TestData.column("SELECT TABLE_NAME FROM table_names WHERE FOLDER_TITLE = ?", "Work").get(0);
        assertEquals(Collections.emptyList(), TestData.column("SELECT * FROM " + table));

        // Blank input gets a resource string, while the duplicate message is compared as literal
        // text.
        String[][] refused = {{"   ", form.getString(R.string.filder_name_must_be_filled)},
                {"Work", "Folder name already exists."}};
        for (String[] name : refused) {
            form = Robolectric.buildActivity(FormCreateFolder.class, intent).setup().get();
            ((EditText) form.findViewById(R.id.edit_folder_name)).setText(name[0]);
            form.findViewById(R.id.btn_create_folder).performClick();
            assertFalse(form.isFinishing());
            assertEquals(name[1], ShadowToast.getTextOfLatestToast());
        }
        // Neither refused name added a row; only the first Work exists.
        assertEquals(1, TestData.column("SELECT ID FROM table_names").size());
    }

    @Test
    public void longPressRenamesFolderButNotFavorite() {
        TestData.folder("a1", "Work");
        TestData.folder("a2", "Home");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        GridView grid = main.findViewById(R.id.grid_folders);
        tileTitle(grid, 1);

        // Position 0 must return false; the next started intent is checked below to be FormRename,
        // which also shows that the Favorite long-press started nothing.
        assertFalse(grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0));
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        Intent intent = TestData.next(main, FormRename.class);
        assertEquals("Work", intent.getStringExtra("currentTitle"));
        assertEquals("a1", intent.getStringExtra("currentTable"));

        FormRename form = Robolectric.buildActivity(FormRename.class, intent).setup().get();
        EditText name = form.findViewById(R.id.edit_folder_rename);
        // Submitting an empty name shows must_enter.
        form.findViewById(R.id.btn_rename_folder).performClick();
        assertEquals(form.getString(R.string.must_enter), ShadowToast.getTextOfLatestToast());
        name.setText("Home");
        // Home already names another folder, so the form stays open.
        form.findViewById(R.id.btn_rename_folder).performClick();
        assertFalse(form.isFinishing());
        name.setText("Office");
        form.findViewById(R.id.btn_rename_folder).performClick();
        assertTrue(form.isFinishing());

        controller.pause().resume();
        assertEquals("Office", tileTitle(grid, 1));
        // Ordered by ID, the rename changed the title in the same row rather than adding one, and
        // Home is untouched.
        assertEquals(Arrays.asList("Office", "Home"), TestData.column("SELECT FOLDER_TITLE FROM table_names ORDER BY ID"));
    }

    @Test
    public void themeItemSwitchesEveryScreenToDark() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(isLight(main));

        // The menu item flips the stored flag from its false default to true.
        shadowOf(main).clickMenuItem(R.id.item_dark_theme);

        assertTrue(main.getSharedPreferences("THEME_SETTINGS", 0).getBoolean("isDark", false));
        assertFalse(isLight(Robolectric.buildActivity(MainActivity.class).setup().get()));
        // Newly built screens, not only MainActivity, pick up the dark theme.
        assertFalse(isLight(Robolectric.buildActivity(FormCreateFolder.class).setup().get()));
    }
}
