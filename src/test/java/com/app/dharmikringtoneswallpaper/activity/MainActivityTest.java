/*
 * Robolectric tests drive MainActivity through its full launch and check what it shows and stores:
 * its pager tabs, the language spinner, the menu actions, the two-press exit, the rating prompt
 * and launches from a notification. Every test shares the "apprater" preferences file, which the
 * activity both reads at launch and writes to. Tests write values into that file before start to
 * set up a case, and read it afterwards to check the result. Intents the activity starts are read
 * back from the shadow's queue, one per call, in the order the actions fired them.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.TestSupport;
import com.app.dharmikringtoneswallpaper.fragment.HomeAdFragment;
import com.app.dharmikringtoneswallpaper.fragment.MainFragment;
import com.app.dharmikringtoneswallpaper.fragment.SecondAdFragment;
import com.app.dharmikringtoneswallpaper.fragment.VideoListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity's own preferences: written before start to set up a case (openCount,
     * dontshowagain) and read after actions to check Lang, LangPos, openCount, dontshowagain and
     * NotificationClick.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Mode 0 is Context.MODE_PRIVATE; this is the same file the activity uses, so edits made
        // here before start change how it launches.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
    }

    /**
     * Runs the whole create-start-resume sequence with the given launch intent, then idles
     * TestSupport. Without that idle, work queued during launch, such as the tab data fetch
     * tracked in the first test, could still be pending when the assertions run.
     */
    private MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestSupport.idle();
        return main;
    }

    private MainActivity start() {
        // A null intent lets Robolectric supply a plain launch intent for MainActivity.
        return start(null);
    }

    @Test
    public void tabsFromAssetGiveOnePagePerTypeAndMailHidesOnAdTabs() {
        MainActivity main = start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.container);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) pager.getAdapter();
        // Five pages, each picked by the type in the tab data: 0 is the ringtone list, 1 a video
        // list, 2 and 4 ad pages, and 3 a list whose title comes from the data.
        assertEquals(5, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof MainFragment);
        assertTrue(adapter.getItem(1) instanceof VideoListFragment);
        assertTrue(adapter.getItem(2) instanceof HomeAdFragment);
        assertTrue(adapter.getItem(4) instanceof SecondAdFragment);
        assertEquals("Aarti", adapter.getPageTitle(3));
        View mail = main.findViewById(R.id.mail_sent);
        // The visibility is checked straight after setCurrentItem, so the page-change handling
        // must run inside that call: ad page 2 hides the mail button and list page 3 shows it
        // again.
        pager.setCurrentItem(2);
        assertEquals(View.GONE, mail.getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, mail.getVisibility());
        // This entry shows that the remote tab fetch had already succeeded by the time start
        // returned.
        assertTrue(TestSupport.tracked("Main Tab Data", "Remote Data", "Fetch Succeeded"));
    }

    @Test
    public void spinnerStoresHindiAndScreensFollowIt() {
        MainActivity main = start();
        ((Spinner) main.findViewById(R.id.spinner_nav_sub)).setSelection(1);
        TestSupport.idle();
        assertEquals("hi", prefs.getString("Lang", ""));
        assertEquals(1, prefs.getInt("LangPos", 0));

        // A fresh activity applies the stored language while it is created. The locale, the page
        // title, the first ringtone name and the text size all follow it.
        main = start();
        assertEquals("hi", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
        ViewPager pager = (ViewPager) main.findViewById(R.id.container);
        assertEquals("भजन", pager.getAdapter().getPageTitle(1));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view_android);
        assertEquals("शिव धुन", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText());
        // Hindi gives a text size of 16, and a delta of 0 demands that exact value.
        assertEquals(16f, Analytics.getTextSize(main), 0f);
        // The spinner is set back from LangPos, rather than left on its first entry.
        assertEquals(1, ((Spinner) main.findViewById(R.id.spinner_nav_sub)).getSelectedItemPosition());
    }

    @Test
    public void menuRateShareMoreFeedbackPrivacy() {
        MainActivity main = start();
        ShadowActivity shadow = shadowOf(main);
        shadow.clickMenuItem(R.id.action_share);
        // Share goes through a chooser, so the real share intent is the started intent's
        // EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.app.dharmikringtoneswallpaper"));
        // Each menu click queues exactly one started intent, so reads follow the click order.
        shadow.clickMenuItem(R.id.action_more);
        assertTrue(shadow.getNextStartedActivity().getDataString().contains("store/search"));
        shadow.clickMenuItem(R.id.action_feedback);
        assertEquals("mailto:feedback@mail.example", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_privacy);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The rate item still shows its dialog after the opt-out. dontshowagain only stops the
        // automatic prompt on exit, as the next test shows.
        prefs.edit().putBoolean("dontshowagain", true).apply();
        shadow.clickMenuItem(R.id.action_rate);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceExitsAndCountsTheOpen() {
        MainActivity main = start();
        // The first press only warns with a toast and does not finish the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Exiting writes openCount as 2. The default of 1 makes the check fail if nothing was
        // stored.
        assertEquals(2, prefs.getInt("openCount", 1));
    }

    @Test
    public void rateDialogOnTheThirdOpen_rateStopsFurtherDialogs_laterCloses() {
        // A stored count of 3 makes this launch the one where the first back press shows the rate
        // prompt instead of the toast.
        prefs.edit().putInt("openCount", 3).apply();
        MainActivity main = start();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Showing the prompt starts the counter again at 1.
        assertEquals(1, prefs.getInt("openCount", 0));
        dialog.findViewById(R.id.dialogButtonrate).performClick();
        // Rate opens the store page, sets the opt-out and closes the dialog.
        assertEquals("market://details?id=com.app.dharmikringtoneswallpaper", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
        assertFalse(dialog.isShowing());

        // Once rated, the third open no longer asks.
        prefs.edit().putInt("openCount", 3).apply();
        main = start();
        main.onBackPressed();
        // Compared by identity: ShadowDialog keeps the last dialog shown even after it is
        // dismissed, so a new prompt would have replaced it.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        // With the opt-out cleared the prompt is back. Remind-me-later closes it and lets the exit
        // finish without a second press.
        prefs.edit().putBoolean("dontshowagain", false).apply();
        main = start();
        main.onBackPressed();
        Dialog later = ShadowDialog.getLatestDialog();
        later.findViewById(R.id.dialogButtonRemindmelater).performClick();
        assertFalse(later.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void notificationOpensItsUrlAndIsRemembered() {
        Context app = RuntimeEnvironment.getApplication();
        // The extras copy a tapped notification: the name ExternalBrowser sends the url to an
        // ACTION_VIEW intent during launch.
        MainActivity main = start(new Intent(app, MainActivity.class).putExtra("isNotification", true)
                .putExtra("activityName", "ExternalBrowser").putExtra("url", "https://example.com/news"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/news", opened.getDataString());
        // The click is both stored under NotificationClick and tracked.
        assertTrue(prefs.getBoolean("NotificationClick", false));
        assertTrue(TestSupport.tracked("Notification", "click", ""));
    }

    @Test
    public void notificationSelectsItsTabOrStartsTheNamedActivity() {
        Context app = RuntimeEnvironment.getApplication();
        // Tab extras count from 1, so tab 4 selects page index 3. The name MainActivity starts
        // nothing further.
        MainActivity main = start(new Intent(app, MainActivity.class).putExtra("isNotification", true)
                .putExtra("activityName", "MainActivity").putExtra("tab", 4));
        assertEquals(3, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        assertTrue(shadowOf(main).getNextStartedActivity() == null);

        // Any other name, here given relative to the app package with a leading dot, is started
        // with the tab extra passed on. The pager still moves as well: tab 2 gives page index 1.
        main = start(new Intent(app, MainActivity.class).putExtra("isNotification", true)
                .putExtra("activityName", ".activity.PrivacyPolicyActivity").putExtra("tab", 2));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.container)).getCurrentItem());
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("tab", 0));
    }
}
