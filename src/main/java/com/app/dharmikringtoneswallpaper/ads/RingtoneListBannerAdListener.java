/*
 * Listens to MainFragment's banner: it logs each event under the "WallpaperRingtoneList Banner"
 * label and shows the static banner when an ad loads or opens. When a load fails it hides the
 * banner and adds a fallback banner from a layout to the same container.
 */
package com.app.dharmikringtoneswallpaper.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.fragment.MainFragment;
import com.app.dharmikringtoneswallpaper.Analytics;
import com.google.android.gms.ads.AdListener;

public class RingtoneListBannerAdListener extends AdListener {
    private Context context;

    public RingtoneListBannerAdListener(Context context1){
        context = context1;
    }

    @Override
    public void onAdLoaded() {
        MainFragment.adView.setVisibility(View.VISIBLE);
        Analytics.trackEvent(context, "Banner Ad", "Ad Load", "WallpaperRingtoneList Banner");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        String error = "";
        // Codes 0 to 3 become readable labels; any other code leaves the label empty.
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

        // Hides the banner and adds the fallback banner to its container, once: later failures
        // keep the one already there.
        MainFragment.adView.setVisibility(View.GONE);
        View view = LayoutInflater.from(context).inflate(R.layout.startapp_banner, null, false);
        // A count of 1 is taken as the banner alone; after the fallback is added the count is 2,
        // so it is added only once.
        if (MainFragment.adViewLayout.getChildCount() == 1) {
            MainFragment.adViewLayout.addView(view);
        }
        // The error label is appended to the banner name after "--", so the failure reason shares
        // the event's label field.
        Analytics.trackEvent(context, "Banner Ad", "Ad Failed", "WallpaperRingtoneList Banner--" + error);
    }

    @Override
    public void onAdOpened() {
        // Opening the ad makes the banner visible again, as a successful load does.
        MainFragment.adView.setVisibility(View.VISIBLE);
        Analytics.trackEvent(context, "Banner Ad", "Ad Open", "WallpaperRingtoneList Banner");
    }

    @Override
    public void onAdClosed() {
        Analytics.trackEvent(context, "Banner Ad", "Ad Closed", "WallpaperRingtoneList Banner");
    }

    @Override
    public void onAdLeftApplication() {
    }
}
