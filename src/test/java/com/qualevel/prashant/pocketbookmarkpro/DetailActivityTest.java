/*
 * Checks that DetailActivity fills its four text views from the title, url, descr and date extras.
 * The activity is built straight from an intent, so no list screen or database rows take part.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void showsTheBookmarkFromItsExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("title", "Docs").putExtra("url", "https://docs.example")
                .putExtra("descr", "Reference").putExtra("date", "Jan 1, 2024");
        // setup() runs the lifecycle through resume, so the views hold their final text before
        // they are read.
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        assertEquals("Docs", ((TextView) activity.findViewById(R.id.d_txt_title)).getText().toString());
        assertEquals("https://docs.example", ((TextView) activity.findViewById(R.id.d_txt_url)).getText().toString());
        assertEquals("Reference", ((TextView) activity.findViewById(R.id.d_txt_descr)).getText().toString());
        // The date extra is shown as given, not reformatted.
        assertEquals("Jan 1, 2024", ((TextView) activity.findViewById(R.id.d_txt_date)).getText().toString());
    }
}
