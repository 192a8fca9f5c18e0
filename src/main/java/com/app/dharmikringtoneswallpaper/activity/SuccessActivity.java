/*
 * Shows a confirmation screen whose message comes from the "text" launch extra, along with a muted
 * native express ad and an interstitial kept in Analytics.interstitialAd, which outlives this
 * screen. Leaving through back or the close button shows that interstitial if it is loaded, and
 * its close listener then resets Analytics.sessionCount and finishes. Without a loaded ad the
 * screen closes at once and sessionCount goes up by one. Text sizes depend on the stored Lang
 * value.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class SuccessActivity extends Activity {

    public NativeExpressAdView adView;
    VideoController videoController;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Analytics.trackScreen(this, "SuccessActivity", false);

        adView = (NativeExpressAdView) findViewById(R.id.adView);

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();


        adView.setVideoOptions(videoOptions);

        videoController = adView.getVideoController();
        // The video callbacks, like hasVideoContent below, only write log lines and change no
        // state.
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d("dasdsd", "Video playback is finished.");
                super.onVideoEnd();
            }
        });





        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Check the videoController's playback state to determine if the NativeExpressAdView
                // contains a video asset.
                if (videoController.hasVideoContent()) {
                    Log.d("dasdsad", "Received an ad that contains a video asset.");
                } else {
                    Log.d("dasdasd", "Received an ad that does not contain a video asset.");
                }
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);

        // This must run before the listener below, because it creates Analytics.interstitialAd
        // when that field is still null.
        loadInterstitialAd(this);

        // The listener is set again on every launch, so closing the shared ad resets the counter
        // and finishes the most recent SuccessActivity.
        Analytics.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Analytics.sessionCount = 0;
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        String text = extras.getString("text");
        Analytics.trackEvent(this, "Functionality", "Success", text);

        TextView successfulText = (TextView) findViewById(R.id.successfulText);
        // successCloseButton holds the functionalityText view, which shows the launch text.
        TextView successCloseButton = (TextView) findViewById(R.id.functionalityText);
        successCloseButton.setText(text);
        Button close = (Button) findViewById(R.id.button_close);
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SuccessActivity.this.onBackPressed();
            }
        });
        String lang = getSharedPreferences("apprater", 0).getString("Lang", "en");
        // Hindi gets a smaller heading but larger button and message text than English: 36/16/27
        // against 40/14/25.
        if (lang.equals("hi")) {
            successfulText.setTextSize(36);
            close.setTextSize(16);
            successCloseButton.setTextSize(27);

        } else {
            successfulText.setTextSize(40);
            close.setTextSize(14);
            successCloseButton.setTextSize(25);
        }
    }

    @Override
    public void onBackPressed() {
        // Showing the ad defers finishing to its close listener; otherwise the activity ends now
        // and the session counter goes up.
        if (Analytics.interstitialAd.isLoaded()) {
            Analytics.interstitialAd.show();
        } else {
            super.onBackPressed();
            Analytics.sessionCount++;
        }
    }

    public void loadInterstitialAd(Context context) {
        // Creates the ad once for the process and starts loading it. Later calls request a new ad
        // only when none is loaded, so an ad that is already ready is kept for the next screen.
        if (Analytics.interstitialAd == null) {
            Analytics.interstitialAd = new InterstitialAd(context);
            Analytics.interstitialAd.setAdUnitId(context.getString(R.string.AD_UNIT_ID_Inner));
            AdRequest adRequestScreen = new AdRequest.Builder().build();
            Analytics.interstitialAd.loadAd(adRequestScreen);
        } else if (!Analytics.interstitialAd.isLoaded()) {
            AdRequest adRequestScreen = new AdRequest.Builder().build();
            Analytics.interstitialAd.loadAd(adRequestScreen);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Analytics.applyLocale(newBase));
    }
}
