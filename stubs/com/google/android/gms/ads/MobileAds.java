// Stand-in for the ad SDK's start-up entry point (no ad network here).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static String appId;

    /**
     * Only records the id; starts nothing.
     */
    public static void initialize(Context context, String id) {
        appId = id;
    }
}
