/*
 * Drives AudioActivity through its ringtone carousel, call handling, settings panel, ringtone and
 * wallpaper setting, and interstitial ads, idling the main looper by hand. DeviceMediaStore is
 * installed before each test so the media rows the app inserts can be queried back. Write-settings
 * and storage access are granted per test. Results are read from started intents, toasts, default
 * ringtone URIs and AudioActivity's static fields.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.DeviceMediaStore;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.TestSupport;
import com.app.dharmikringtoneswallpaper.youtube.YouTubeVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {

    private Context app;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Installed before any activity starts, so the app's media store calls reach this table.
        DeviceMediaStore.install();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Pos selects the tone; idling afterwards lets posted playback and paging work finish before
     * assertions.
     */
    private AudioActivity start(int pos) {
        AudioActivity audio = Robolectric.buildActivity(AudioActivity.class,
                new Intent(app, AudioActivity.class).putExtra("Pos", pos)).setup().get();
        TestSupport.idle();
        return audio;
    }

    /** The user's answer on the write-settings screen. */
    private void allowWriteSettings(boolean allowed) {
        // The write-settings check reads this app-op, so MODE_ERRORED plays the part of a refusal.
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private Intent nextStarted(Activity activity) {
        // Each call pops one started intent and returns null once none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void carouselPlaysChosenToneArrowsMoveAndFullSongOpensVideo() {
        // Pos 2 lands two pages past startPosition, on Krishna Flute, and playback starts at once.
        AudioActivity audio = start(2);
        assertEquals("Krishna Flute", audio.getSupportActionBar().getTitle());
        assertEquals(AudioActivity.startPosition + 2, AudioActivity.currentPosition);
        assertTrue(AudioActivity.mediaPlayer.isPlaying());

        // Forward moves to the next tone and keeps playing; previous then returns to the earlier
        // one.
        audio.findViewById(R.id.imageView_fwd).performClick();
        TestSupport.idle();
        assertEquals("Ganesh Vandana", audio.getSupportActionBar().getTitle());
        assertTrue(AudioActivity.mediaPlayer.isPlaying());
        audio.findViewById(R.id.imageView_prev).performClick();
        TestSupport.idle();
        assertEquals("Krishna Flute", audio.getSupportActionBar().getTitle());

        // FragmentPagerAdapter tags pages "android:switcher:<pager id>:<position>", which locates
        // the page now shown.
        Fragment page = audio.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.myviewpager + ":" + AudioActivity.currentPosition);
        page.getView().findViewById(R.id.btn_play_full_song).performClick();
        Intent video = nextStarted(audio);
        assertEquals(YouTubeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("XXXXXXXXX13", video.getStringExtra("VideoId"));
        // Opening the full song must also pause the tone.
        assertFalse(AudioActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void callPausesPlaybackAndItsEndResumes() {
        AudioActivity audio = start(0);
        TelephonyManager tm = (TelephonyManager) audio.getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook pause playback and returning to idle resumes it; each state change
        // needs a looper idle to be delivered.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "123");
        TestSupport.idle();
        assertFalse(AudioActivity.mediaPlayer.isPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        TestSupport.idle();
        assertTrue(AudioActivity.mediaPlayer.isPlaying());
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        TestSupport.idle();
        assertFalse(AudioActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void carouselPagesMapToRingtonesAndArrowsStopAtTheEnds() {
        AudioActivity audio = start(0);
        // 60 pages is ten per tone, so the carousel can scroll far in both directions from its
        // start.
        assertEquals(6, AudioActivity.ringtoneCount);
        assertEquals(60, AudioActivity.maxPosition);
        // Pages 17 and 11 both reduce to index 5 modulo 6, which is Om Chant; the test expects
        // initialTrack 6 for page 17.
        audio.pagerAdapter.onPageSelected(17);
        assertEquals("Om Chant", audio.getSupportActionBar().getTitle());
        assertEquals(6, AudioActivity.initialTrack);
        assertEquals(5, audio.pagerAdapter.getItem(11).getArguments().getInt("pos"));

        // The arrows are clamped: previous at page 0 and forward at the last page leave the
        // position unchanged.
        AudioActivity.currentPosition = 0;
        audio.findViewById(R.id.imageView_prev).performClick();
        assertEquals(0, AudioActivity.currentPosition);
        AudioActivity.currentPosition = AudioActivity.maxPosition - 1;
        audio.findViewById(R.id.imageView_fwd).performClick();
        assertEquals(AudioActivity.maxPosition - 1, AudioActivity.currentPosition);
    }

    @Test
    public void setRingtoneAsksWriteSettingsThenSetsTheDefault() {
        AudioActivity audio = start(0);
        // When write access is refused, the user is sent to the system screen with request code
        // 100 and nothing is set.
        allowWriteSettings(false);
        audio.findViewById(R.id.button_setRingtone).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(audio).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.intent.getAction());
        assertEquals(100, ask.requestCode);

        allowWriteSettings(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting both permissions and delivering RESULT_OK lets the pending set go ahead.
        shadowOf(audio).receiveResult(ask.intent, Activity.RESULT_OK, null);
        TestSupport.idle();

        // The tone is copied into the hidden .Ringtones folder under its title. The default
        // ringtone URI must then point to a media row with that title and is_ringtone 1.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".Ringtones/Shiv Dhun").length() > 0);
        Uri tone = RingtoneManager.getActualDefaultRingtoneUri(audio, RingtoneManager.TYPE_RINGTONE);
        Cursor row = audio.getContentResolver().query(tone, new String[]{"title", "is_ringtone"}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("Shiv Dhun", row.getString(0));
        assertEquals(1, row.getInt(1));
        Intent success = nextStarted(audio);
        assertEquals(SuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(audio.getString(R.string.ringtone_set), success.getStringExtra("text"));
    }

    @Test
    public void settingAnotherRingtoneKeepsTheRowThatAlarmAndNotificationStillUse() {
        AudioActivity audio = start(0);
        allowWriteSettings(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        audio.findViewById(R.id.button_setRingtone).performClick();
        // Tone 0 becomes the ringtone, then the alarm and notification through settings items 0
        // and 1. After moving to the next tone and setting it as the ringtone, alarm and
        // notification must still resolve to tone 0's row, so that row may not be removed.
        shadowOf(audio).clickMenuItem(R.id.action_setting);
        ListView list = (ListView) audio.findViewById(R.id.listView1);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        audio.onBackPressed();

        audio.findViewById(R.id.imageView_fwd).performClick();
        TestSupport.idle();
        audio.findViewById(R.id.button_setRingtone).performClick();
        for (int type : new int[]{RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION}) {
            Uri tone = RingtoneManager.getActualDefaultRingtoneUri(audio, type);
            Cursor row = audio.getContentResolver().query(tone, new String[]{"title"}, null, null, null);
            assertTrue(row.moveToFirst());
            assertEquals("Shiv Dhun", row.getString(0));
        }
    }

    @Test
    public void ringtoneThatCannotBeCopiedIsNotSetAndFailureIsShown() throws Exception {
        // A file where the tones' folder belongs leaves nowhere to copy the tone.
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".Ringtones").createNewFile());
        AudioActivity audio = start(0);
        allowWriteSettings(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        audio.findViewById(R.id.button_setRingtone).performClick();
        // Expected outcome: no default ringtone, no success screen, only the failure toast.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(audio, RingtoneManager.TYPE_RINGTONE));
        assertNull(nextStarted(audio));
        assertEquals("Failed please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setWallpaperUsesTheToneImage() throws Exception {
        // Pos 1 sets the wallpaper from the second tone's image.
        AudioActivity audio = start(1);
        audio.findViewById(R.id.button_setWallpaper).performClick();
        Intent success = null;
        // Polls for up to about five seconds, idling the looper each round, until the success
        // screen has been started.
        for (int i = 0; i < 100 && success == null; i++) {
            Thread.sleep(50);
            TestSupport.idle();
            success = nextStarted(audio);
        }
        // The shadow wallpaper manager keeps the bitmap set for the system flag.
        assertNotNull(shadowOf(WallpaperManager.getInstance(audio)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(audio.getString(R.string.wallpaper_set), success.getStringExtra("text"));
    }

    @Test
    public void settingsListOffersAlarmNotificationMoreRateShare() {
        AudioActivity audio = start(0);
        shadowOf(audio).clickMenuItem(R.id.action_setting);
        assertEquals(View.VISIBLE, audio.findViewById(R.id.setting_lay).getVisibility());
        ListView list = (ListView) audio.findViewById(R.id.listView1);
        // The panel holds five entries: alarm, notification, store search, rate and share, in that
        // order.
        assertEquals(5, list.getAdapter().getCount());

        allowWriteSettings(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.performItemClick(null, 0, 0);
        // Each click starts one intent, popped in turn: success screens for alarm and
        // notification, a store search, the app's market page, and a share chooser.
        assertEquals(audio.getString(R.string.alarm_ringtone_set), nextStarted(audio).getStringExtra("text"));
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(audio, RingtoneManager.TYPE_ALARM));
        list.performItemClick(null, 1, 1);
        assertEquals(audio.getString(R.string.notification_ringtone_set), nextStarted(audio).getStringExtra("text"));
        list.performItemClick(null, 2, 2);
        assertTrue(nextStarted(audio).getDataString().contains("store/search"));
        list.performItemClick(null, 3, 3);
        assertEquals("market://details?id=com.app.dharmikringtoneswallpaper", nextStarted(audio).getDataString());
        // Rating also sets dontshowagain, which the topic sync turns into the rate topic.
        assertTrue(app.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        list.performItemClick(null, 4, 4);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(audio).getAction());

        // Back with the panel open hides the panel.
        audio.onBackPressed();
        assertEquals(View.GONE, audio.findViewById(R.id.setting_lay).getVisibility());
    }

    @Test
    public void interstitialGatesSettingsAndExitFromTheFourthAction() {
        AudioActivity audio = start(0);
        // A count of 4 makes the next action show the interstitial first.
        Analytics.sessionCount = 4;
        shadowOf(audio).clickMenuItem(R.id.action_setting);
        // The ad is shown and closed; its listener opens the settings and loads the next ad.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.setting_lay).getVisibility());
        // After the ad closes, the count reads 2 and a fresh ad is already loaded.
        assertEquals(2, Analytics.sessionCount);
        assertTrue(Analytics.interstitialAd.isLoaded());
        audio.onBackPressed();

        // At 4 again, back shows the ad. Afterwards the count is 1, the activity finishes, and the
        // static player is set to null.
        Analytics.sessionCount = 4;
        audio.onBackPressed();
        assertEquals(1, Analytics.sessionCount);
        assertTrue(audio.isFinishing());
        assertEquals(null, AudioActivity.mediaPlayer);
    }
}
