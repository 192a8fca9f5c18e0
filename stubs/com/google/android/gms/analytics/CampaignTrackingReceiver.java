// Stand-in for Google Analytics' campaign tracking receiver (no analytics server here).
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    public static String referrer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only keeps the referrer; nothing is sent anywhere.
        referrer = intent.getStringExtra("referrer");
    }
}
