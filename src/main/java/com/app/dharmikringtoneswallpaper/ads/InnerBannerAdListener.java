/*
 * Listens to VideoListFragment's banner: it logs each ad event and toggles the fragment's static
 * banner. A load or an open shows the banner, and a failed load hides it and adds a fallback
 * banner from a layout to the same container.
 */
package com.app.dharmikringtoneswallpaper.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.fragment.VideoListFragment;
import com.google.android.gms.ads.AdListener;

public class InnerBannerAdListener extends AdListener {
    private Context context;

    public InnerBannerAdListener(Context context1){
        context = context1;
    }

    @Override
    public void onAdLoaded() {
        // Uses the static adView and adViewLayout that VideoListFragment exposes, so the listener
        // needs no reference to the fragment.
        VideoListFragment.adView.setVisibility(View.VISIBLE);
        Analytics.trackEvent(context, "Banner Ad", "Ad Load", "Inner Banner");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        String error = "";
        // Codes 0 to 3 become readable labels; any other code is logged with an empty string.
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

        // Hides the banner and adds the fallback banner to its container, once: repeated failures
        // keep the one already there.
        VideoListFragment.adView.setVisibility(View.GONE);
        View view = LayoutInflater.from(context).inflate(R.layout.startapp_banner, null, false);
        // A count of 1 is taken as the banner alone; once the fallback is added the count becomes
        // 2 and later failures skip the add.
        if (VideoListFragment.adViewLayout.getChildCount() == 1) {
            VideoListFragment.adViewLayout.addView(view);
        }
        Analytics.trackEvent(context, "Banner Ad", "Ad Fail", error);
    }

    @Override
    public void onAdOpened() {
        // onAdOpened() makes the banner visible again, just as onAdLoaded() does.
        VideoListFragment.adView.setVisibility(View.VISIBLE);
        Analytics.trackEvent(context, "Banner Ad", "Ad Open", "Inner Banner");
    }

    @Override
    public void onAdClosed() {
        Analytics.trackEvent(context, "Banner Ad", "Ad Closed", "Inner Banner");
    }

    @Override
    public void onAdLeftApplication() {
    }
}
