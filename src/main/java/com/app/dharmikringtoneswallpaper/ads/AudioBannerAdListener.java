/*
 * Listens to AudioActivity's banner: it logs each ad event, shows the banner when an ad loads, and
 * on a failed load hides it and puts a fallback banner from a layout into the same static
 * container.
 */
package com.app.dharmikringtoneswallpaper.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.activity.AudioActivity;
import com.app.dharmikringtoneswallpaper.Analytics;
import com.google.android.gms.ads.AdListener;

public class AudioBannerAdListener extends AdListener {
    private Context context;

    public  AudioBannerAdListener(Context context1){
        context = context1;
    }

    @Override
    public void onAdLoaded() {
        Analytics.trackEvent(context, "Banner Ad", "Ad Load", "Inner Banner");
        // Reads the static banner that AudioActivity.onCreate() assigned before it called
        // loadAd().
        AudioActivity.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int i) {
        String error = "";
        // Codes 0 to 3 get a label; any other code is logged with an empty string.
        switch(i)
        {
            case 0:
                error = "Internal error";
                break;
            case 1:
                error = "Invalid request";
                break;
            case 2:
                error = "Network Error";
                break;
            case 3:
                error = "No fill";
                break;
        }

        // Hides the banner and adds the fallback banner to the same container, once: later
        // failures keep the one already there.
        AudioActivity.adView.setVisibility(View.GONE);
        View view = LayoutInflater.from(context).inflate(R.layout.startapp_banner, null, false);
        // A child count of 1 is taken to mean the banner alone; after the fallback is added the
        // count is 2, so the check fails.
        if (AudioActivity.adViewLayout.getChildCount() == 1) {
            AudioActivity.adViewLayout.addView(view);
        }
        Analytics.trackEvent(context, "Banner Ad", "Ad Fail", error);
    }

    @Override
    public void onAdOpened() {
        Analytics.trackEvent(context, "Banner Ad", "Ad Open", "Inner Banner");
    }

    @Override
    public void onAdClosed() {
        Analytics.trackEvent(context, "Banner Ad", "Ad Close", "Inner Banner");
    }

    @Override
    public void onAdLeftApplication() {
    }
}
