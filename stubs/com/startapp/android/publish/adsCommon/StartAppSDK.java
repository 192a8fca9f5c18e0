// Stand-in for the StartApp ad SDK (no ad network here).
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

    public static String appId;

    /**
     * Only stores the id; context and returnAds are ignored.
     */
    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }
}
