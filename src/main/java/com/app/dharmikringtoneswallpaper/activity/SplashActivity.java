/*
 * Shows the splash layout while a background thread waits about splashDelay milliseconds, then
 * starts MainActivity and finishes. onDestroy clears running, which ends the wait and stops the
 * launch; back presses are ignored.
 */
package com.app.dharmikringtoneswallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;

public class SplashActivity extends Activity {
	// Set the duration of the splash screen
	protected int splashDelay = 1000; protected boolean running = true;
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Analytics.trackScreen(this, "SplashActivity", true);


        Analytics.initImageLoader(this);

        final SharedPreferences prefs = getSharedPreferences("apprater", 0);
        Boolean firstCount = prefs.getBoolean("FirstCount", true);

        // Create the runnable thread for Splash
        Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					// Splash screen pause time
					while (running && (waited < splashDelay)) {
						sleep(100);
						if (running) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// A splash destroyed meanwhile opens nothing.
					if (running) {
						SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
						SplashActivity.this.finish();
					}
				}
			}
		};
        // start thread
        splashTread.start();


    }

	@Override
	protected void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Open no activity if back button is pressed
	}
}
