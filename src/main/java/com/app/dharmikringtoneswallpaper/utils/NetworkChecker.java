/*
 * Reduces the device's active network to a single integer code.
 */
package com.app.dharmikringtoneswallpaper.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChecker {

    /**
     * 0 when no network is connected, otherwise the connected network's type plus one.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return 0;
        }
        // Shifting by one keeps 0 free for "not connected". For example, TYPE_MOBILE (0) becomes 1
        // and TYPE_WIFI (1) becomes 2.
        return activeNetwork.getType() + 1;
    }
}
