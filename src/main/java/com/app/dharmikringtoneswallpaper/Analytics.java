/*
 * Static helpers shared across the app. Screen views and events go both to Google Analytics,
 * through the application's cached tracker, and to Firebase Analytics. Firebase Messaging topics
 * are kept in step with flags in the "apprater" preferences, which AppRater also writes. The class
 * also builds Play Store links, sets up the image loader once, and picks the text size and locale
 * from the stored language.
 */
package com.app.dharmikringtoneswallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;

import com.app.dharmikringtoneswallpaper.locale.LocaleHelper;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Locale;

public class Analytics {

    public static InterstitialAd interstitialAd;

    public static ArrayList<String> imageNames = new ArrayList<String>();

    public static int sessionCount = 0;


    /**
     * The application context must be an AnalyticsSampleApp, or the cast throws
     * ClassCastException; unlike trackEvent, this method does not catch it. When isNewSession is
     * true, the hit starts a new session. The view is then mirrored to Firebase.
     */
    public static void trackScreen(final Context activity, String name, boolean isNewSession) {
        AnalyticsSampleApp application = (AnalyticsSampleApp) activity.getApplicationContext();
        Tracker mTracker = application.getTracker(AnalyticsSampleApp.TrackerId.APP_TRACKER);
        mTracker.setScreenName(name);
        if (isNewSession) {
            mTracker.send(new HitBuilders.ScreenViewBuilder().setNewSession().build());
        } else {
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        logScreenView(activity, name);
    }

    public static void logScreenView(Context context, String name) {
        // Firebase records the screen as a "view_item" event whose category is "screen".
        Bundle bun = new Bundle();
        bun.putString("item_category", "screen");
        bun.putString("item_name", name);
        FirebaseAnalytics.getInstance(context).logEvent("view_item", bun);
    }


    /**
     * Builds a Firebase "ga_event" bundle that mirrors the Google Analytics fields. "Value" is
     * added only when impact is non-empty, so trackEvent's "" leaves it out. Each call also sets
     * the Firebase user id to the device's ANDROID_ID.
     */
    private static void logEvent(Context context, String category, String actions, String label, String impact) {
        Bundle bun = new Bundle();
        bun.putString("Categoty", category);
        bun.putString("Action", actions);
        bun.putString("Label", label);
        if (impact != null && !impact.isEmpty()) {
            bun.putString("Value", impact);
        }
        String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        FirebaseAnalytics.getInstance(context).setUserId(androidId);
        FirebaseAnalytics.getInstance(context).logEvent("ga_event", bun);
    }

    public static int lastIndex = -1;

    public static boolean flag = false;

    public static void trackEvent(final Context context, final String category, final String actions, final String label) {
        try {
            // Firebase is logged first, so it still gets the event if the Google Analytics part
            // below throws.
            logEvent(context, category, actions, label, "");
            GoogleAnalytics.getInstance(context).getLogger().setLogLevel(0);
            HitBuilders.EventBuilder hiteventBuilder = new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(actions).setLabel(label);
            AnalyticsSampleApp application = (AnalyticsSampleApp) context.getApplicationContext();
            Tracker mGlobalTracker = application.getTracker(AnalyticsSampleApp.TrackerId.APP_TRACKER);
            mGlobalTracker.send(hiteventBuilder.build());
        } catch (Exception e) {

        }
    }


    /**
     * Keeps exactly one topic of each click and rate pair subscribed, plus "all" and the current
     * version name. For example, if "NotificationClick" is false, the device joins "notclick" and
     * leaves "click".
     */
    public static void syncMessagingTopics(final Context context) {
        try {
            String version = "";
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // If the lookup fails, version stays "", no version topic is added, and "" is
                // stored as AppVersion, so the next run unsubscribes nothing.
                version = packageInfo.versionName;
            } catch (Exception e) {
            }
            SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
            if (!prefs.getBoolean("NotificationClick", false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("notclick");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("click");
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("click");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("notclick");
            }

            String oldversion = prefs.getString("AppVersion", "");
            // The previous version topic is dropped before the current one is added. When the
            // version is unchanged, the same topic is unsubscribed and then subscribed again.
            if (!oldversion.equals("")) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(oldversion);
            }

            if (!version.equals("")) {
                FirebaseMessaging.getInstance().subscribeToTopic(version);
            }

            // commit writes synchronously, so the stored version is current before the remaining
            // topic calls.
            prefs.edit().putString("AppVersion", version).commit();
            FirebaseMessaging.getInstance().subscribeToTopic("all");

            //rate
            if (!prefs.getBoolean("dontshowagain", false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("notrate");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("rate");
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic("rate");
                FirebaseMessaging.getInstance().unsubscribeFromTopic("notrate");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Source and campaign are inserted without encoding. For example, source "share" and campaign
     * "menu" end the link with utm_medium=share&utm_campaign=menu.
     */
    public static String buildStoreLink(Context context, String source, String campaign) {
        return "https://play.google.com/store/apps/details?id="
                + context.getApplicationContext().getPackageName() + "&referrer=utm_source=com.app.dharmikringtoneswallpaper&utm_medium=" + source
                + "&utm_campaign=" + campaign;
    }

    /**
     * Same referrer format as buildStoreLink, but it opens a Play Store search instead of this
     * app's page.
     */
    public static String buildSearchLink(String source, String campaign) {
        return "https://play.google.com/store/search?q=pub%3AExamplePublisher&referrer=utm_source=com.app.dharmikringtoneswallpaper&utm_medium=" + source
                + "&utm_campaign=" + campaign;
    }

    public static int tintGreen = 146;

    public static int tintBlue = 217;

    public static void initImageLoader(Context context) {
        // The loader is configured only on the first call; later calls do nothing.
        if (!ImageLoader.getInstance().isInited()) {

            // RGB_565 stores 2 bytes per pixel with no alpha, half of what ARGB_8888 needs.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(defaultOptions)
                    .memoryCache(new LruMemoryCache(26214400))
                    .build();

            ImageLoader.getInstance().init(config);
        }
    }


    public static float getTextSize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        // "hi" gives 16 and any other language, including the default "en", gives 14.
        String lang = prefs.getString("Lang", "en");
        if (lang.equals("hi")) {
            return 16f;
        } else {
            return 14f;
        }
    }

    public static Context applyLocale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
        String lang = prefs.getString("Lang", "en");
        // Wraps the context with the stored language, or "en" if none has been saved.
        return LocaleHelper.wrap(context, new Locale(lang));
    }
}
