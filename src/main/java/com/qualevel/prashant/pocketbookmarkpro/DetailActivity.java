/*
 * Shows one bookmark's title, URL, description and date, read as strings from the launching
 * intent's extras, in four text views of the detail layout.
 */
package com.qualevel.prashant.pocketbookmarkpro;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.TextView;

public class DetailActivity extends AppCompatActivity {

    String title, descr, url, date;

    TextView dTitle, dUrl, dDate, dDescr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // The launching intent must carry an extras bundle, since getExtras() returns null
        // otherwise and these calls would throw.
        title = getIntent().getExtras().getString("title");
        url = getIntent().getExtras().getString("url");
        descr = getIntent().getExtras().getString("descr");
        date = getIntent().getExtras().getString("date");

        // These lookups work only after setContentView above has inflated the layout.
        dTitle = findViewById(R.id.d_txt_title);
        dUrl = findViewById(R.id.d_txt_url);
        dDescr = findViewById(R.id.d_txt_descr);
        dDate = findViewById(R.id.d_txt_date);

        dTitle.setText(title);
        dUrl.setText(url);
        dDescr.setText(descr);
        dDate.setText(date);




    }
}
