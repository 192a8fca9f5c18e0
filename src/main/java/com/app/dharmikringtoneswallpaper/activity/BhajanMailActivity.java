/*
 * A portrait form that turns a name and a bhajan text into a mail draft. The send button fills a
 * SENDTO intent's subject and body from the two fields, then hands it to whichever mail app
 * handles the mailto address. Toolbar and locale handling match the other activities.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;

/**
 * Lets the user write a bhajan and send it, with their name, to the feedback address by mail.
 */
public class BhajanMailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajan_mail);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Analytics.trackScreen(this, "BhajanMailActivity", false);

        // Setup toolbar.
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.bhajan_mail));

        // The fields are final so the click listener reads their text at click time, not at setup.
        final EditText nameText = (EditText) findViewById(R.id.editText_name);
        final EditText bhajanText = (EditText) findViewById(R.id.editText_bhajan);
        findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits handlers to mail apps. The recipient
                // travels in the data URI rather than in an extra.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
                // The subject is the bhajan_mail string, then " - ", then the name, so an empty
                // name leaves a trailing " - ".
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bhajan_mail) + " - " + nameText.getText());
                // The body is the bhajan text, a blank line, and then the name.
                intent.putExtra(Intent.EXTRA_TEXT, bhajanText.getText() + "\n\n" + nameText.getText());
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Analytics.applyLocale(newBase));
    }
}
