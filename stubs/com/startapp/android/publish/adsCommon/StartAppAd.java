// Stand-in for the StartApp ad SDK's ads (no ad network here): nothing is shown, calls are counted.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {

    public static int shown;
    public static boolean splashDisabled;

    /**
     * Shows nothing; it only counts calls.
     */
    public static void showAd(Context context) {
        shown++;
    }

    public static void disableSplash() {
        splashDisabled = true;
    }
}
