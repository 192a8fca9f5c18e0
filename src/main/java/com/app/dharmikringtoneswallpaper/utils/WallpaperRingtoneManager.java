/*
 * Applies bundled raw resources as the phone's ringtone, alarm, notification sound or wallpaper.
 * setRingtone copies the resource into a hidden .Ringtones folder on external storage, registers
 * the copy in MediaStore with a flag for each sound type it should serve, and points the matching
 * system defaults at the new row, using the three title helpers to find types already playing a
 * file of the same name. setWallpaper decodes and applies an image on a worker thread. Both show
 * SuccessActivity on success, a toast on failure, and finish with the caller's CompletionCallback;
 * the context must be an Activity.
 */
package com.app.dharmikringtoneswallpaper.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.activity.SuccessActivity;
import com.app.dharmikringtoneswallpaper.callback.CompletionCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WallpaperRingtoneManager {
    Context context;


    public WallpaperRingtoneManager(Context context) {
        this.context = context;
    }

    /**
     * requestRingtnoeCode picks the target: 0 ringtone, 1 alarm, 2 notification; name is both the
     * file name in .Ringtones and the MediaStore title, and it is what the title helpers are
     * compared against.
     */
    public void setRingtone(int ringtoneId, String name, int requestRingtnoeCode,CompletionCallback completionCallback) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        double sdAvailSize = (double) stat.getAvailableBlocks()
                * (double) stat.getBlockSize();
        double megAvailable = sdAvailSize / 1.0485783E07;

        Log.d("MB", "" + megAvailable);
        try {
            File ringPath = new File(Environment.getExternalStorageDirectory() + "/.Ringtones");
            // The folder is created on first use; later calls find it and skip mkdir.
            if (!ringPath.exists() || !ringPath.isDirectory()) {
                ringPath.mkdir();
            }
            Log.d("CURRENT PATH", ringPath.getPath());
            // Try-with-resources closes both streams even when the copy fails; an existing file
            // with the same name is overwritten.
            try (FileOutputStream out = new FileOutputStream(new File(ringPath.getPath(), name));
                 InputStream in = context.getResources().openRawResource(ringtoneId)) {
                byte[] buff = new byte[1024];
                int read = 0;

                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes actually read, so a final 300-byte chunk is not padded to 1024.
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            }
        } catch (Exception exception) {
            // A failed copy registers nothing: it ends in a toast and the callback.
            exception.printStackTrace();
            Toast.makeText(context.getApplicationContext(), "Failed please try again.", Toast.LENGTH_SHORT).show();
            completionCallback.onComplete();
            return;
        }
        try {
            // The current defaults are read before anything changes so that a type already playing
            // a file called name can be moved to the new row below.
            String oldRingtone = getRingtoneTitle();
            String oldAlaram = getAlarmTitle();
            String oldNotification = getNotificationTitle();

            SharedPreferences preferences = context.getSharedPreferences("RingtoneSetting", Context.MODE_PRIVATE);
            // These prefs map each request code, as a string key like "0", to the name last set
            // for that type; an empty string means nothing was set yet.
            String ringtoneName = preferences.getString(requestRingtnoeCode + "", "");
            // Now delete old saved file
            if (ringtoneName.length() > 0 && !(((getAlarmTitle().equals(ringtoneName)) && (getNotificationTitle().equals(ringtoneName)) && requestRingtnoeCode == 0) || ((getRingtoneTitle().equals(ringtoneName)) && (getNotificationTitle().equals(ringtoneName)) && requestRingtnoeCode == 1) || ((getAlarmTitle().equals(ringtoneName)) && (getRingtoneTitle().equals(ringtoneName)) && requestRingtnoeCode == 2))) {
                // deregister ring tone
                String oldRingtonePathWithName = Environment.getExternalStorageDirectory() + "/.Ringtones/" + ringtoneName;
                // The old row is removed when a name was saved and it is not still the title of
                // both other types; for code 0 it is kept only if the alarm and notification
                // titles both equal it.
                Uri filePath = MediaStore.Audio.Media.getContentUriForPath(oldRingtonePathWithName);
                context.getContentResolver().delete(filePath, MediaStore.MediaColumns.DATA + "=\"" + oldRingtonePathWithName + "\"", null);
            }
            // Recorded before the insert, so a later failure still leaves name saved as this
            // type's last file.
            preferences.edit().putString(requestRingtnoeCode + "", name).commit();

            String ringtonePathWithName = Environment.getExternalStorageDirectory() + "/.Ringtones/" + name;


            // SIZE reads the length of the file copied above, so it reflects the full resource.
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, ringtonePathWithName);
            values.put(MediaStore.MediaColumns.TITLE, name);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.MediaColumns.SIZE, new File(ringtonePathWithName).length());
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // The requested type is always flagged; the other two are added when their current
            // default already carries this name. Example: code 0 while the notification title
            // equals name sets IS_RINGTONE and IS_NOTIFICATION. Any code other than 0 or 2 takes
            // the alarm branch.
            if (requestRingtnoeCode == 0) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                if (oldNotification.equals(name)) {
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                }
                if (oldAlaram.equals(name)) {
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                }
            } else if (requestRingtnoeCode == 2) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

                if (oldRingtone.equals(name)) {
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                }
                if (oldAlaram.equals(name)) {
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                }
            } else {
                values.put(MediaStore.Audio.Media.IS_ALARM, true);

                if (oldNotification.equals(name)) {
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                }
                if (oldRingtone.equals(name)) {
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                }
            }

            // Deleting any row with the same path first means setting the same file again replaces
            // its row rather than adding another.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtonePathWithName);
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=\"" + ringtonePathWithName + "\"", null);
            Uri newUri = context.getContentResolver().insert(uri, values);


            // Each default moves to newUri when it is the requested type or already played this
            // name, mirroring the flags set above; a code other than 0, 1 or 2 moves only the
            // defaults that already played this name.
            if (oldRingtone.equals(name) || requestRingtnoeCode == 0) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            }
            if (oldNotification.equals(name) || requestRingtnoeCode == 2) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
            }
            if (oldAlaram.equals(name) || requestRingtnoeCode == 1) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
            }

            // The cast below requires context to be an Activity; any other Context throws there,
            // and the Throwable catch turns that into the failure toast. Codes outside 0 to 2
            // start SuccessActivity without a text extra.
            Intent i = new Intent(context, SuccessActivity.class);

            switch (requestRingtnoeCode) {
                case 0:
                    i.putExtra("text", context.getString(R.string.ringtone_set));
                    break;
                case 1:
                    i.putExtra("text", context.getString(R.string.alarm_ringtone_set));
                    break;
                case 2:
                    i.putExtra("text", context.getString(R.string.notification_ringtone_set));
                    break;
            }
            ((Activity) context).startActivityForResult(i, 101);

            // The success path and both failure paths each end in onComplete.
            completionCallback.onComplete();
        } catch (Throwable t) {
            Toast.makeText(context.getApplicationContext(), "Failed please try again.", Toast.LENGTH_SHORT).show();
            Log.d("Exception", "catch exception" + t);
            completionCallback.onComplete();
        }
    }


    /**
     * Falls back to "<Unknown>" when no Ringtone resolves; when the title holds parentheses after
     * its first character, only the text inside them is kept, so "Default (Bell)" becomes "Bell".
     */
    private String getRingtoneTitle() {
        String title = "<Unknown>";
        Ringtone sound = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_RINGTONE_URI);
        if (sound != null) {
            title = sound.getTitle(context);
            int start = title.indexOf("(");
            int end = title.indexOf(")");
            if (start > 0 && end > 0) {
                title = title.substring(start + 1, end);
            }
        }
        return title;
    }

    /**
     * Same extraction as getRingtoneTitle, for the default notification sound.
     */
    private String getNotificationTitle() {
        String title = "<Unknown>";
        Ringtone sound = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_NOTIFICATION_URI);
        if (sound != null) {
            title = sound.getTitle(context);
            int start = title.indexOf("(");
            int end = title.indexOf(")");
            if (start > 0 && end > 0) {
                title = title.substring(start + 1, end);
            }
        }
        return title;
    }

    /**
     * Same extraction, for the default alarm sound.
     */
    private String getAlarmTitle() {
        String title = "<Unknown>";
        Ringtone sound = RingtoneManager.getRingtone(context, Settings.System.DEFAULT_ALARM_ALERT_URI);
        if (sound != null) {
            title = sound.getTitle(context);
            int start = title.indexOf("(");
            int end = title.indexOf(")");
            if (start > 0 && end > 0) {
                title = title.substring(start + 1, end);
            }
        }
        return title;
    }

    /**
     * Work runs on a new thread, so the caller returns at once; the success screen and the failure
     * toast are posted to the UI thread, but onComplete runs on the worker thread, possibly before
     * the posted screen appears.
     */
    public void setWallpaper(final int resId,final CompletionCallback completionCallback) {
        new Thread() {
            public void run() {

                WallpaperManager wm =
                        WallpaperManager.getInstance(context);
                // The whole resource is decoded to a full-size bitmap in memory before it is
                // handed to WallpaperManager.
                InputStream in = context.getResources().openRawResource(resId);
                Bitmap raw = BitmapFactory.decodeStream(in);

                try {
                    in.close();
                    wm.setBitmap(raw);
                    // recycle frees the pixels once setBitmap has applied them, so raw must not be
                    // used afterwards.
                    raw.recycle();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(context, SuccessActivity.class);
                            i.putExtra("text", context.getString(R.string.wallpaper_set));
                            ((Activity) context).startActivityForResult(i, 101);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context.getApplicationContext(), "Failed please try again.", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Reached after both the success path and the IOException path.
                completionCallback.onComplete();
            }
        }.start();
    }
}
