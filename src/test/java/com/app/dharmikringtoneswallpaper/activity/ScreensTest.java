/*
 * Robolectric tests cover the screens reached from the main one: the success page, the privacy web
 * page, the bhajan lyrics, the bhajan mail form and the video player. Each activity is built
 * through the generic start helper, which runs the full launch and then idles TestSupport. A
 * screen opened from another is built from the exact intent the first one queued, so it receives
 * the extras just as the app passes them. Analytics.sessionCount is set by hand before clicks that
 * count toward an interstitial, so the path taken does not depend on earlier tests.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.TestSupport;
import com.app.dharmikringtoneswallpaper.youtube.YouTubeVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Context app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Works for any activity type. A null intent lets Robolectric supply a plain launch intent.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    @Test
    public void successShowsItsTextInHindiSizesAndCloseGoesBack() {
        // Set before launch because the screen reads Lang when it is created. Hindi gives the 27sp
        // size checked below.
        app.getSharedPreferences("apprater", 0).edit().putString("Lang", "hi").apply();
        SuccessActivity success = start(SuccessActivity.class,
                new Intent(app, SuccessActivity.class).putExtra("text", "Ringtone set"));
        TextView text = (TextView) success.findViewById(R.id.functionalityText);
        assertEquals("Ringtone set", text.getText());
        // getTextSize is in pixels, so dividing by scaledDensity turns it back into sp for the
        // comparison with 27.
        assertEquals(27f, text.getTextSize() / success.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // Close resets the session counter, from 3 here to 0.
        Analytics.sessionCount = 3;
        success.findViewById(R.id.button_close).performClick();
        assertTrue(success.isFinishing());
        assertEquals(0, Analytics.sessionCount);
    }

    @Test
    public void privacyPageLoadsWithProgressWhileLoading() {
        PrivacyPolicyActivity privacy = start(PrivacyPolicyActivity.class, null);
        WebView web = (WebView) privacy.findViewById(R.id.webView1);
        String url = privacy.getString(R.string.privacy_url);
        // The page loads the URL held in the privacy_url string.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View progress = privacy.findViewById(R.id.progressBar);
        // The client's callbacks are called by hand because Robolectric's WebView loads nothing.
        // Start shows the progress bar and finish hides it.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, url);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void lyricsShowTheChosenBhajanAndOpenItsVideo() {
        MainActivity main = start(MainActivity.class, null);
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        TestSupport.idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", which
        // finds the page 1 video list.
        ListView list = (ListView) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":1").getView().findViewById(R.id.listView_assignment);
        // At 1 the click stays below the interstitial, so the lyrics intent is started straight
        // away.
        Analytics.sessionCount = 1;
        list.getChildAt(1).findViewById(R.id.main_lay).performClick();

        // Built from the intent the list row queued, so the screen shows that row's bhajan.
        BhajanLyricsActivity lyrics = start(BhajanLyricsActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Name of the Lord", ((TextView) lyrics.findViewById(R.id.textView_title)).getText());
        assertTrue(((TextView) lyrics.findViewById(R.id.textView_lyrics)).getText().toString().startsWith("Say the name when you rise,"));
        // The video button passes the bhajan's VideoId on to the player.
        lyrics.findViewById(R.id.button_video).performClick();
        Intent video = shadowOf(lyrics).getNextStartedActivity();
        assertEquals(YouTubeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("XXXXXXXXX03", video.getStringExtra("VideoId"));
    }

    @Test
    public void bhajanMailSendsWhatWasTyped() {
        MainActivity main = start(MainActivity.class, null);
        // The main screen's mail button opens the form. Both typed fields end up in the body of a
        // SENDTO mail intent.
        main.findViewById(R.id.mail_sent).performClick();
        BhajanMailActivity mail = start(BhajanMailActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) mail.findViewById(R.id.editText_name)).setText("Asha");
        ((EditText) mail.findViewById(R.id.editText_bhajan)).setText("Jai Ambe Gauri");
        mail.findViewById(R.id.button_send).performClick();
        Intent sent = shadowOf(mail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:feedback@mail.example", sent.getDataString());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Jai Ambe Gauri"));
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Asha"));
    }

    @Test
    public void videoPlayerLoadsTheEmbedOfItsVideo() {
        // The id goes into the YouTube embed URL, and JavaScript is turned on for the player.
        YouTubeVideoActivity video = start(YouTubeVideoActivity.class,
                new Intent(app, YouTubeVideoActivity.class).putExtra("VideoId", "abc123"));
        WebView web = (WebView) video.findViewById(R.id.webView);
        assertEquals("https://www.youtube.com/embed/abc123", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
