/*
 * Receives install-referrer broadcasts and first forwards them to the Google Analytics campaign
 * receiver. It then URL-decodes the "referrer" extra and logs it as the action of a "Referrer"
 * event. A missing extra or a failure while forwarding ends the method early, and a decoding
 * charset error logs "NA" instead.
 */
package com.app.dharmikringtoneswallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class RefferralBroadcast extends BroadcastReceiver {

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        String referrer;
        try {
            new com.google.android.gms.analytics.CampaignTrackingReceiver().onReceive(context, intent);
            referrer = intent.getStringExtra("referrer");
            if (referrer == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        try {
            try {
                // Standard URL decoding turns "utm_source%3Dx" into "utm_source=x".
                referrer = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                referrer = "NA";
            }
            Analytics.trackEvent(context, "Referrer", referrer, "");
        } catch (Exception e) {

        }
    }
}
