/*
 * Robolectric tests of saving a link shared by another app: a text/plain ACTION_SEND intent must
 * resolve through the manifest to ShareActivity, whose spinner lists Favorite then each folder.
 * The chosen folder gets the subject as title, the text as URL and a default description, and
 * invalid URLs are refused with the screen left open.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void addFolder() {
        // Gives the spinner a second entry, Work, at position 1.
        TestData.folder("a1", "Work");
    }

    /** The intent another app sends, resolved through the manifest as Android does. */
    private static ShareActivity share(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Example").putExtra(Intent.EXTRA_TEXT, url)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String activity = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ShareActivity.class.getName(), activity);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void sharedLinkIsSavedInChosenFolder() {
        ShareActivity activity = share("https://example.org/page");
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(Arrays.asList("Favorite", "Work"),
                Arrays.asList(spinner.getAdapter().getItem(0), spinner.getAdapter().getItem(1)));
        // Position 1 is Work, so the row must land in a1.
        spinner.setSelection(1);
        activity.findViewById(R.id.s_btn_add).performClick();

        assertTrue(activity.isFinishing());
        // The title comes from EXTRA_SUBJECT, and the empty description becomes No description.
        assertEquals(Arrays.asList("Example", "https://example.org/page", "No description"),
                TestData.column("SELECT SITE_TITLE FROM a1 UNION ALL SELECT SITE_URL FROM a1 UNION ALL SELECT DESCR FROM a1"));
    }

    @Test
    public void invalidUrlOrSpaceIsRefused() {
        // One URL with no scheme and one with a space, as the bookmark forms also refuse.
        for (String url : Arrays.asList("example", "https://example.org/a page")) {
            ShareActivity activity = share(url);
            activity.findViewById(R.id.s_btn_add).performClick();
            assertEquals("URL is blank or Invalid", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // The spinner was left at position 0, Favorite, and nothing was written there.
        assertEquals(Collections.emptyList(), TestData.column("SELECT * FROM fav_table"));
    }
}
