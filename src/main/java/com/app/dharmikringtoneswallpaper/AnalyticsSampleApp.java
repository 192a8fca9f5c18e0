/*
 * Application class that creates and caches one Google Analytics tracker per TrackerId on first
 * request; Analytics reaches it by casting the application context.
 */
package com.app.dharmikringtoneswallpaper;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {

    public static int counter;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Because the method is synchronized, concurrent first calls for one id still build a single
     * tracker. Any id other than APP_TRACKER and GLOBAL_TRACKER gets the ecommerce configuration.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == TrackerId.GLOBAL_TRACKER) {
                t = analytics.newTracker("UA-00000000-0");
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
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

    /**
     * Filled only by getTracker, under its lock.
     */
    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();
}
