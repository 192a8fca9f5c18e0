/*
 * Robolectric tests cover the pages inside MainActivity's pager: the ringtone list with two
 * entries per row, the remote video lists and the two ad pages with their clips. setUp puts a
 * subclass in place of the shared Analytics.interstitialAd, and its show counts each call in
 * adShows before running the stub's own show. The stub's show clears loaded and calls onAdClosed
 * at once, so an action the app holds back for the ad runs within the same click. The page helper
 * moves the pager and idles before looking the fragment up by its adapter tag, because the page's
 * view exists only once its fragment has been created.
 */
package com.app.dharmikringtoneswallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.TestSupport;
import com.app.dharmikringtoneswallpaper.activity.AudioActivity;
import com.app.dharmikringtoneswallpaper.activity.BhajanLyricsActivity;
import com.app.dharmikringtoneswallpaper.activity.MainActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private MainActivity main;
    /**
     * Counts how often the interstitial is shown. It starts at 0 in every test because JUnit makes
     * a new test instance each time.
     */
    private int adShows;

    @Before
    public void setUp() {
        TestSupport.reset();
        Context app = RuntimeEnvironment.getApplication();
        // The shared interstitial, counting how often it is shown.
        Analytics.interstitialAd = new InterstitialAd(app) {
            @Override
            public void show() {
                adShows++;
                // Keeps the stub's behaviour: the ad becomes unloaded and its listener's
                // onAdClosed runs straight away.
                super.show();
            }
        };
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
    }

    /**
     * The idle lets the pager create the page's fragment. The tag lookup would give null, and
     * getView would then fail, for a page that was not created.
     */
    private View page(int index) {
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(index);
        TestSupport.idle();
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + index).getView();
    }

    private View ringtoneRow(int row) {
        // Only rows laid out on screen are children of the RecyclerView, so row numbers here are
        // positions among the visible rows.
        return ((RecyclerView) page(0).findViewById(R.id.recycler_view_android)).getChildAt(row);
    }

    @Test
    public void ringtoneRowsShowTwoEntriesAndOpenToneOrStorePage() {
        // The second slot of row 1 has no name and an INVISIBLE play icon, which keeps its space;
        // clicking it opens a store page instead of the player.
        View row = ringtoneRow(1);
        assertEquals("Krishna Flute", ((TextView) row.findViewById(R.id.name)).getText());
        assertEquals("", ((TextView) row.findViewById(R.id.name2)).getText());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imageView_play2).getVisibility());

        Analytics.sessionCount = 1;
        // Entries are laid out two per row, so row 1, slot 1 is entry 2 × 1 + 0 = 2, passed as
        // Pos.
        row.findViewById(R.id.rel_background1).performClick();
        Intent audio = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals(2, audio.getIntExtra("Pos", -1));

        row.findViewById(R.id.rel_background2).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.app1&"));
    }

    @Test
    public void ringtoneOpensPassTheInterstitialEveryFourth() {
        // Slot 2 of row 0 is entry 2 × 0 + 1 = 1.
        View entry = ringtoneRow(0).findViewById(R.id.rel_background2);
        Analytics.sessionCount = 1;
        for (int i = 0; i < 3; i++) {
            entry.performClick();
        }
        // Starting from 1, each open adds one, so three opens reach 4 without showing an ad.
        assertEquals(0, adShows);
        assertEquals(4, Analytics.sessionCount);
        // The three earlier opens queued intents. Clearing them leaves the next read to the tone
        // started after the ad closed.
        shadowOf(main).clearNextStartedActivities();
        // The open at a count of 4 shows the interstitial before anything starts.
        entry.performClick();
        assertEquals(1, adShows);
        // The closed ad opens the tone it held back, and the next ad is loaded.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("Pos", -1));
        // The counter ends at 2 here, while a video row opened at 4 ends at 1, as tested below.
        assertEquals(2, Analytics.sessionCount);
        assertTrue(Analytics.interstitialAd.isLoaded());
    }

    @Test
    public void videoRowsFromRemoteConfigOpenTheirLyrics() {
        // Page 1 is filled from remote config with three videos.
        ListView list = (ListView) page(1).findViewById(R.id.listView_assignment);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Evening Aarti", ((TextView) row.findViewById(R.id.textView_bhajan_name)).getText());
        assertEquals("Posted by - Admin", ((TextView) row.findViewById(R.id.textView_name)).getText());

        Analytics.sessionCount = 1;
        // Row 2 passes its id as a string, its tab as 2 (page 1 counted from 1) and its name, and
        // no videoId. At a count of 1 it opens directly and counts up to 2.
        list.getChildAt(2).findViewById(R.id.main_lay).performClick();
        Intent lyrics = shadowOf(main).getNextStartedActivity();
        assertEquals(BhajanLyricsActivity.class.getName(), lyrics.getComponent().getClassName());
        assertEquals("3", lyrics.getStringExtra("bhajanId"));
        assertEquals(2, lyrics.getIntExtra("tabId", 0));
        assertEquals("Flowers at the Door", lyrics.getStringExtra("videoName"));
        assertTrue(!lyrics.hasExtra("videoId"));
        assertEquals(2, Analytics.sessionCount);

        // A recycled row that now shows a video without a poster name shows no poster.
        View recycled = list.getAdapter().getView(2, row, list);
        assertEquals("", ((TextView) recycled.findViewById(R.id.textView_name)).getText().toString());
    }

    @Test
    public void videoRowAtTheFourthOpenShowsTheTabsAdThenOpens() {
        // Page 3 is the list for tabId 4, and its rows carry a videoId.
        ListView list = (ListView) page(3).findViewById(R.id.listView_assignment);
        assertEquals("Temple Bells", ((TextView) list.getChildAt(0).findViewById(R.id.textView_bhajan_name)).getText());
        // At 4 the open goes through an ad, which the stub closes at once. The lyrics still open,
        // and the counter drops to 1.
        Analytics.sessionCount = 4;
        list.getChildAt(0).findViewById(R.id.main_lay).performClick();
        Intent lyrics = shadowOf(main).getNextStartedActivity();
        assertEquals(4, lyrics.getIntExtra("tabId", 0));
        assertEquals("XXXXXXXXX04", lyrics.getStringExtra("videoId"));
        assertEquals(1, Analytics.sessionCount);
    }

    @Test
    public void adTabMenuTogglesItsClipLeavingStopsItAndImageOpensStore() {
        View view = page(2);
        HomeAdFragment ad = (HomeAdFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":2");
        // The clip on page 2 starts playing as soon as the page is shown.
        assertTrue(ad.mediaPlayer.isPlaying());
        // Each menu rebuild switches the clip: the first stops it and leaves the player null, and
        // the next creates and starts a new one.
        main.invalidateOptionsMenu();
        TestSupport.idle();
        assertNull(ad.mediaPlayer);
        main.invalidateOptionsMenu();
        TestSupport.idle();
        assertTrue(ad.mediaPlayer.isPlaying());

        // Tapping the ad image stops the clip, leaving the player null, and opens the store page.
        view.findViewById(R.id.imageView_ad).performClick();
        assertNull(ad.mediaPlayer);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.app2&"));

        main.invalidateOptionsMenu();
        TestSupport.idle();
        assertTrue(ad.mediaPlayer.isPlaying());
        // Leaving the ad page stops its clip as well.
        page(0);
        assertNull(ad.mediaPlayer);

        page(4);
        SecondAdFragment second = (SecondAdFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.container + ":4");
        // Page 4's ad fragment plays its own clip.
        assertTrue(second.mediaPlayer.isPlaying());
    }
}
