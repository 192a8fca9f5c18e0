/*
 * Shared test helpers. reset clears the static fields the app keeps across activities. lastHit and
 * tracked read what the analytics tracker and Firebase recorded, and idle runs pending main-looper
 * work.
 */
package com.app.dharmikringtoneswallpaper;

import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.app.dharmikringtoneswallpaper.activity.AudioActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Resets the app's static state between tests and reads what the app tracked. */
public class TestSupport {

    public static void reset() {
        // These statics outlive a single test in the same JVM, so without clearing them one test's
        // ad, counter, player or topics leak into the next.
        Analytics.interstitialAd = null;
        Analytics.sessionCount = 0;
        Analytics.imageNames.clear();
        AudioActivity.mediaPlayer = null;
        com.google.firebase.messaging.FirebaseMessaging.getInstance().topics.clear();
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.clear();
        // The host answers every tone with one second of media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    public static Map<String, String> lastHit() {
        java.util.List<Map<String, String>> hits = ((AnalyticsSampleApp) RuntimeEnvironment.getApplication())
                .getTracker(AnalyticsSampleApp.TrackerId.APP_TRACKER).hits;
        // Throws when nothing has been tracked yet, because index -1 is out of range.
        return hits.get(hits.size() - 1);
    }

    /** True when an event with this category, action and label was tracked. */
    public static boolean tracked(String category, String action, String label) {
        for (Pair<String, Bundle> e : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events) {
            Bundle b = e.second;
            if (category.equals(b.getString("Categoty")) && action.equals(b.getString("Action"))
                    && (label == null || label.equals(b.getString("Label")))) {
                return true;
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
