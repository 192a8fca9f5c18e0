/*
 * Signal that ringtone or wallpaper work has ended, whether or not it succeeded.
 */
package com.app.dharmikringtoneswallpaper.callback;

public interface CompletionCallback {
    void onComplete();
}
