/*
 * A portrait screen with a toolbar and a WebView that loads YouTube's embed page for the id passed
 * in the "VideoId" extra. Up navigation and the locale-wrapped context work the same way as in the
 * app's other activities.
 */
package com.app.dharmikringtoneswallpaper.youtube;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;

/**
 * Plays the video named by the "VideoId" extra in the YouTube embed player.
 */
public class YouTubeVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Analytics.trackScreen(this, "YouTubeVideoActivity", false);

        // Setup toolbar.
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        WebView webView = (WebView) findViewById(R.id.webView);
        // The embed player page needs JavaScript to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // A missing extra concatenates as the text "null", so the page requested ends in
        // /embed/null rather than failing here.
        webView.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("VideoId"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back, returning to whichever screen started the video.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Locale wrapping happens before resources load, so the toolbar strings match the chosen
        // language.
        super.attachBaseContext(Analytics.applyLocale(newBase));
    }
}
