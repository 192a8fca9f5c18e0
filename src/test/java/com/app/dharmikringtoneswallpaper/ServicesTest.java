/*
 * Covers the app's background entry points and its tracking: push messages become notifications,
 * token refresh syncs messaging topics, and the install-referrer broadcast is tracked. It also
 * checks screen and event tracking to both the analytics tracker and Firebase, plus banner ad load
 * and failure handling. Each test starts from TestSupport.reset. Results are read from tracker
 * hits, the Firebase event list, the messaging topic set and the shadow notification manager.
 */
package com.app.dharmikringtoneswallpaper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.dharmikringtoneswallpaper.activity.AudioActivity;
import com.app.dharmikringtoneswallpaper.activity.MainActivity;
import com.app.dharmikringtoneswallpaper.ads.AudioBannerAdListener;
import com.app.dharmikringtoneswallpaper.ads.InnerBannerAdListener;
import com.app.dharmikringtoneswallpaper.ads.RingtoneListBannerAdListener;
import com.app.dharmikringtoneswallpaper.fcm.MyFirebaseInstanceIDService;
import com.app.dharmikringtoneswallpaper.fcm.MyFirebaseMessagingService;
import com.app.dharmikringtoneswallpaper.fragment.MainFragment;
import com.app.dharmikringtoneswallpaper.fragment.VideoListFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private Context app;
    private SharedPreferences prefs;
    private Set<String> topics;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // The preferences file where the app keeps the NotificationClick, dontshowagain and
        // AppVersion values these tests read and write.
        prefs = app.getSharedPreferences("apprater", 0);
        // Held by reference, so topic changes made by the app show up here without another lookup.
        topics = FirebaseMessaging.getInstance().topics;
    }

    /**
     * NotificationClick is set first, so the assertion after delivery proves the service cleared
     * it. The helper returns the first posted notification, so callers expect one to exist.
     */
    private Notification push(Map<String, String> data) {
        prefs.edit().putBoolean("NotificationClick", true).apply();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", data, "body"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(prefs.getBoolean("NotificationClick", true));
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensMain() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("message", "Navratri wishes");
        data.put("detail", "Nine holy nights");
        data.put("activityName", "MainActivity");
        // The tab is sent as a string but must come back on the open intent as the int 4.
        data.put("tab", "4");
        Notification n = push(data);
        assertEquals("Navratri wishes", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nine holy nights", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isNotification", false));
        assertEquals(4, open.getIntExtra("tab", 0));
        assertEquals("MainActivity", open.getStringExtra("activityName"));
        // No videoData key was sent, yet the intent is expected to carry an empty string rather
        // than null.
        assertEquals("", open.getStringExtra("videoData"));
    }

    @Test
    public void pushImageThatLoadsGivesABigPicture() throws Exception {
        final byte[] png = Files.readAllBytes(new File("src/main/res/drawable/alarm.png").toPath());
        // Port 0 lets the OS choose a free port, and the URL below reads it back, so the service
        // fetches a real PNG over HTTP.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            // The content length is declared up front, so the client reads exactly the PNG bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            Map<String, String> data = new HashMap<String, String>();
            data.put("message", "Darshan");
            data.put("detail", "Live now");
            data.put("image", "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png");
            Notification n = push(data);
            // A loaded image switches the notification to big-picture style. The detail becomes
            // the summary text and the bitmap is stored under EXTRA_PICTURE.
            assertEquals("Live now", n.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
            assertTrue(n.extras.containsKey(Notification.EXTRA_PICTURE));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tokenRefreshIsTrackedAndTopicsSynced() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token is expected as the action of an OnlyToken event with an empty label, and the
        // "all" topic must be subscribed.
        assertTrue(TestSupport.tracked("OnlyToken", token, ""));
        assertTrue(topics.contains("all"));
    }

    @Test
    public void topicSyncKeepsOneOfEachPairAndSwapsTheVersion() {
        // Seeds stale state: the "on" side of both the click and rate pairs, plus the old version
        // topic.
        topics.addAll(Arrays.asList("click", "rate", "0.9"));
        prefs.edit().putString("AppVersion", "0.9").apply();
        // With NotificationClick and dontshowagain absent, each pair flips to its "not" side, 0.9
        // is swapped for 1.0, and "all" is added. LinkedHashSet equality ignores order.
        Analytics.syncMessagingTopics(app);
        assertEquals(new LinkedHashSet<String>(Arrays.asList("notclick", "1.0", "all", "notrate")), topics);
        assertEquals("1.0", prefs.getString("AppVersion", ""));

        // With both flags true, the pairs flip back to click and rate while 1.0 and all stay.
        prefs.edit().putBoolean("NotificationClick", true).putBoolean("dontshowagain", true).apply();
        Analytics.syncMessagingTopics(app);
        assertEquals(new LinkedHashSet<String>(Arrays.asList("1.0", "all", "click", "rate")), topics);
    }

    @Test
    public void installReferrerIsDecodedAndTracked() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dnews%26utm_medium%3Dmail"));
        // Broadcast delivery runs on the main looper, so it has to be idled before the check.
        TestSupport.idle();
        assertTrue(TestSupport.tracked("Referrer", "utm_source=news&utm_medium=mail", ""));
    }

    @Test
    public void screensAndEventsReachBothTrackers() {
        Analytics.trackScreen(app, "Home", false);
        Map<String, String> hit = TestSupport.lastHit();
        assertEquals("Home", hit.get("&cd"));
        assertEquals("screenview", hit.get("&t"));
        assertEquals("UA-00000000-1", ((AnalyticsSampleApp) app).getTracker(AnalyticsSampleApp.TrackerId.APP_TRACKER).id);
        Analytics.trackEvent(app, "Set Ringtone", "Om Chant", "x");
        hit = TestSupport.lastHit();
        assertEquals("Set Ringtone", hit.get("&ec"));
        assertEquals("Om Chant", hit.get("&ea"));
        assertEquals("x", hit.get("&el"));
        // Firebase must receive a view_item event for the screen and then a ga_event for the
        // tracked event, in that order.
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        assertEquals("view_item", firebase.events.get(0).first);
        assertEquals("Home", firebase.events.get(0).second.getString("item_name"));
        assertEquals("ga_event", firebase.events.get(1).first);
        assertTrue(TestSupport.tracked("Set Ringtone", "Om Chant", "x"));
    }

    @Test
    public void loadedBannersShowAndAreTracked() {
        // Pos 0 opens the first tone; its banner loads, becomes visible and is tracked with the
        // Inner Banner label.
        Robolectric.buildActivity(AudioActivity.class, new Intent(app, AudioActivity.class).putExtra("Pos", 0)).setup();
        assertEquals(View.VISIBLE, AudioActivity.adView.getVisibility());
        assertTrue(TestSupport.tracked("Banner Ad", "Ad Load", "Inner Banner"));
        // MainActivity's list banner is tracked under its own label once the looper has run.
        Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        assertTrue(TestSupport.tracked("Banner Ad", "Ad Load", "WallpaperRingtoneList Banner"));
    }

    @Test
    public void failedBannersHideAndTheFallbackTakesTheirPlace() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        int before = MainFragment.adViewLayout.getChildCount();
        // Error code 3 hides the list banner, adds one fallback view to its layout, and appends
        // "--No fill" to the tracked label.
        new RingtoneListBannerAdListener(main).onAdFailedToLoad(3);
        assertEquals(View.GONE, MainFragment.adView.getVisibility());
        assertEquals(before + 1, MainFragment.adViewLayout.getChildCount());
        assertTrue(TestSupport.tracked("Banner Ad", "Ad Failed", "WallpaperRingtoneList Banner--No fill"));

        // Code 7 hides the video list banner and is tracked as Ad Fail with an empty label.
        new InnerBannerAdListener(main).onAdFailedToLoad(7);
        assertEquals(View.GONE, VideoListFragment.adView.getVisibility());
        assertTrue(TestSupport.tracked("Banner Ad", "Ad Fail", ""));

        Robolectric.buildActivity(AudioActivity.class, new Intent(app, AudioActivity.class).putExtra("Pos", 0)).setup();
        RelativeLayout audioBanner = AudioActivity.adViewLayout;
        // The listener works through AudioActivity's static banner fields, so it is given main yet
        // changes the audio screen. Code 2 is tracked as Network Error, and the layout is expected
        // to hold two children afterwards.
        new AudioBannerAdListener(main).onAdFailedToLoad(2);
        assertEquals(View.GONE, AudioActivity.adView.getVisibility());
        assertEquals(2, audioBanner.getChildCount());
        assertTrue(TestSupport.tracked("Banner Ad", "Ad Fail", "Network Error"));
    }
}
