/*
 * Opens YouTubeVideoActivity for a video id under request code 101 and bumps
 * Analytics.sessionCount; a failure such as a non-Activity context is swallowed.
 */
package com.app.dharmikringtoneswallpaper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.youtube.YouTubeVideoActivity;

public class YouTubeLauncher {
    public void openVideo(String id, Context context) {
        try {
            Intent intent = new Intent(context, YouTubeVideoActivity.class);
            intent.putExtra("VideoId", id);
            ((Activity)context).startActivityForResult(intent,101);
            // Incremented only after the activity start returned without throwing.
            Analytics.sessionCount ++;
        } catch (Exception ex) {
        }
    }
}
