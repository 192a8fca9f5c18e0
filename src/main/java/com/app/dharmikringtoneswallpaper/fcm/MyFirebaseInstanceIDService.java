package com.app.dharmikringtoneswallpaper.fcm;

import android.provider.Settings;
import android.util.Log;

import com.app.dharmikringtoneswallpaper.Analytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {


    /**
     * Called when the InstanceID token is refreshed.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // The log line omits the token value itself.
        Log.d("MyFirebaseIIDService", "Refreshed token received");

        sendRegistrationToServer(refreshedToken);
        // The token is reported twice, once paired with the device's ANDROID_ID and once on its
        // own, before topics are synced.
        String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Analytics.trackEvent(getApplicationContext(), "Token", androidId, refreshedToken);
        Analytics.trackEvent(getApplicationContext(), "OnlyToken", refreshedToken, "");
        Analytics.syncMessagingTopics(getApplicationContext());
    }

    /**
     * Hook for sending the token to a server; currently does nothing.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
    }

}
