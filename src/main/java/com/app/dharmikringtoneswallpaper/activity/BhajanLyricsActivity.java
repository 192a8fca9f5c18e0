/*
 * Builds a portrait lyrics screen from intent extras. The title comes straight from the extras.
 * The lyrics are found by matching the bhajan id against rows in the tab's Remote Config JSON. The
 * video button hands the video id to YouTubeLauncher. Toolbar up navigation and the locale-wrapped
 * base context work the same way as in the app's other screens.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.utils.YouTubeLauncher;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one bhajan of a video tab: its title, its lyrics from the tab's Remote Config data, and a
 * button for its video when it has one.
 */
public class BhajanLyricsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bhajan_lyrics);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Analytics.trackScreen(this, "BhajanLyricsActivity", false);

        // Setup toolbar.
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.lyrics));

        // Expects extras with tabId, bhajanId and videoName, with videoId optional; getInt yields
        // 0 when tabId is absent.
        Bundle extras = getIntent().getExtras();
        int tabId = extras.getInt("tabId");
        String bhajanId = extras.getString("bhajanId");
        final String videoId = extras.getString("videoId");
        ((TextView) findViewById(R.id.textView_title)).setText(extras.getString("videoName"));

        // The same data the list was read from, so the row with this id is found again.
        try {
            // The key is built from the tab, so tabId 3 reads "video_data_3". Only tab 2 falls
            // back to the plain "video_data" key, and only when its own key is empty.
            String data = FirebaseRemoteConfig.getInstance().getString("video_data_" + tabId);
            if (tabId == 2 && data.equals("")) {
                data = FirebaseRemoteConfig.getInstance().getString("video_data");
            }
            // The value must be a JSON object holding a "data" array. Anything else throws and is
            // caught below, which leaves the lyrics view as the layout defines it.
            JSONArray rows = new JSONObject(data).getJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                // optString yields an empty string for a row without an id, and a null bhajanId
                // never equals anything. The first matching row wins and the loop stops there.
                if (rows.getJSONObject(i).optString("id").equals(bhajanId)) {
                    ((TextView) findViewById(R.id.textView_lyrics)).setText(rows.getJSONObject(i).optString("lyrics"));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button videoButton = (Button) findViewById(R.id.button_video);
        // Without a videoId the button is hidden, so the listener attached below cannot be clicked
        // in that case.
        if (videoId == null) {
            videoButton.setVisibility(View.GONE);
        }
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new YouTubeLauncher().openVideo(videoId, BhajanLyricsActivity.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping happens here, before any resource is read, so strings and layouts follow the
        // locale that Analytics.applyLocale supplies.
        super.attachBaseContext(Analytics.applyLocale(newBase));
    }
}
