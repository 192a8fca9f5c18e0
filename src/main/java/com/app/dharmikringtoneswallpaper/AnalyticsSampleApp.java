package com.app.dharmikringtoneswallpaper;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.d;
import com.google.android.gms.analytics.h;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {

    public static int counter;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * This is synchronized so concurrent callers create at most one tracker per id. The map keeps
     * each tracker for the life of the application object.
     */
    public synchronized h getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {

            d analytics = d.a(this);
            h t;
            if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics.a(R.xml.app_tracker);
            } else if (trackerId == TrackerId.GLOBAL_TRACKER) {
                t = analytics.a("UA-00000000-0");
            } else {
                // Any id other than the first two, here ECOMMERCE_TRACKER, uses the ecommerce
                // config.
                t = analytics.a(R.xml.ecommerce_tracker);
            }
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    public enum TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerId, h> trackers = new HashMap<TrackerId, h>();
}
