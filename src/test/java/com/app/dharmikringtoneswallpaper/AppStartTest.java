/*
 * Drives the launch path end to end. SplashActivity is built as the launcher would build it, and
 * its analytics hit and ImageLoader setup are checked. The test waits for the splash to finish and
 * start MainActivity, then builds MainActivity from that same intent. Finally it prints the tab
 * titles and the visible ringtone rows, then checks them.
 */
package com.app.dharmikringtoneswallpaper;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.dharmikringtoneswallpaper.activity.MainActivity;
import com.app.dharmikringtoneswallpaper.activity.SplashActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the launcher does and prints the main screen (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Resets static analytics and player state so earlier tests cannot leak into the hit
        // checks.
        TestSupport.reset();
    }

    @Test
    public void splashTracksStartsImageLoaderAndOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The last hit carries the screen name under "&cd" and "start" under "&sc", which marks a
        // session start.
        assertEquals("SplashActivity", TestSupport.lastHit().get("&cd"));
        assertEquals("start", TestSupport.lastHit().get("&sc"));
        assertTrue(ImageLoader.getInstance().isInited());

        // Sleeps instead of idling the looper, giving the splash up to 100 × 50 ms, about five
        // seconds, to finish.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
        }
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Reusing the splash's intent starts MainActivity with whatever extras the splash put on
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.idle();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        StringBuilder screen = new StringBuilder("Main screen tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view_android);
        screen.append("\nRingtone rows:");
        // getChildCount counts only the rows the RecyclerView has laid out, not the whole data
        // set.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            screen.append("\n  ").append(((TextView) row.findViewById(R.id.name)).getText())
                    .append(" | ").append(((TextView) row.findViewById(R.id.name2)).getText());
        }
        System.out.println(screen);
        assertEquals("Ringtones", tabs.getTabAt(0).getText());
        assertEquals(5, tabs.getTabCount());
        assertTrue(list.getChildCount() > 0);
    }
}
