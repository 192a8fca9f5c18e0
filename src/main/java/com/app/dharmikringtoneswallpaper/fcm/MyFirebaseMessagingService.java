/*
 * Turns each incoming push message's data fields into a system notification. onMessageReceived
 * reads message, image, detail, activityName, url, tab and videoData, logs a Notification event,
 * and downloads the image on the calling thread. It then hands everything to showNotification,
 * which packs the routing fields into a MainActivity intent and posts the notification, with a big
 * picture when the download worked. Afterwards it clears the NotificationClick flag. Any exception
 * along the way is printed and ends handling of that message.
 */
package com.app.dharmikringtoneswallpaper.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.app.dharmikringtoneswallpaper.R;
import com.app.dharmikringtoneswallpaper.activity.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    //bitmap to display in notification
    Bitmap largeIcon;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Everything sits in one try, so a bad field such as a non-numeric tab stops this message
        // instead of crashing the service.
        try {
            Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            }
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            }
            // A missing message key gives null, which becomes both the analytics label and the
            // notification title.
            String message = remoteMessage.getData().get("message");

            Analytics.trackEvent(getApplicationContext(), "Notification", "Received", message);
            String image = (String) remoteMessage.getData().get("image");
            String activityName = (String) remoteMessage.getData().get("activityName");
            String url = (String) remoteMessage.getData().get("url");
            String detail = (String) remoteMessage.getData().get("detail");
            // Tab defaults to 0 and videoData to an empty string when their keys are absent, so
            // these intent extras are never left unset.
            int tab = 0;
            if (remoteMessage.getData().containsKey("tab")) {
                String tabSring = remoteMessage.getData().get("tab");
                // parseInt throws on non-numeric text, which jumps to the catch below before any
                // notification is shown.
                tab = Integer.parseInt(tabSring);
            }
            String videoData = "";
            if (remoteMessage.getData().containsKey("videoData")) {
                videoData = remoteMessage.getData().get("videoData");
            }

            //Send notification with image
            largeIcon = downloadBitmap(image);
            // downloadBitmap blocks this thread until the image arrives or fails; a null result
            // switches showNotification to the text-only style.
            showNotification(message, detail, largeIcon, activityName, url, tab, videoData);

            //Flag Notification Click false
            SharedPreferences preferences = getSharedPreferences("apprater",
                    Context.MODE_PRIVATE);
            // The flag is cleared only after the notification is posted; commit writes
            // synchronously, so the value is stored before this method returns.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("NotificationClick", false);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Display the notification
     */

    private void showNotification(String message, String detail, Bitmap image, String activityName, String url, int tab, String videoData) {

        // id takes the last five digits of the current epoch milliseconds and requestCode the last
        // three: a time ending in 98765 gives id 98765 and requestCode 765.
        String dateTime = String.valueOf((new Date()).getTime());
        int id = Integer.valueOf(dateTime.substring(dateTime.length() - 5));
        int requestCode = Integer.valueOf(dateTime.substring(dateTime.length() - 3));

        // isNotification marks the launch as coming from a notification; CLEAR_TOP returns to an
        // existing MainActivity by finishing the activities above it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isNotification", true);
        intent.putExtra("activityName", activityName);
        intent.putExtra("url", url);
        intent.putExtra("tab", tab);
        intent.putExtra("videoData", videoData);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The per-message request code keeps this PendingIntent from being matched to an earlier
        // one whose extras differ, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(this, requestCode /* Request code */, intent,
                        PendingIntent.FLAG_ONE_SHOT);

        Bitmap iconnotification = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
        Uri defaultSoundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        final String channelID = "10001";

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this).setLargeIcon(iconnotification).setSmallIcon(R.drawable.ic_notification).
                setContentTitle((CharSequence) message).setAutoCancel(true).setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        // With a downloaded image the picture shows when expanded and detail serves as summary and
        // collapsed text; otherwise detail appears only as expanded big text.
        if (image != null) {
            notificationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(image).setSummaryText(detail)).setContentText(detail);
        } else {
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(detail));
        }


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);


        // Channels exist only from Android O on; there the builder must name channel 10001 and the
        // channel is registered before notify, and registering an existing id again does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel notificationChannel = new NotificationChannel(channelID,
                    "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{100});

            assert notificationManager != null;
            notificationBuilder.setChannelId(channelID);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        assert notificationManager != null;
        // Two messages whose times share the last five digits get the same id, so the later one
        // replaces the earlier in the shade.
        notificationManager.notify(id /* ID of notification */, notificationBuilder.build());

    }

    /**
     * Runs a blocking HTTP GET on the calling thread and decodes the body; any exception,
     * including a null or malformed url, yields null, and so does a body BitmapFactory cannot
     * decode.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();

            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
