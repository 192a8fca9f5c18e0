// Stand-in for the ad SDK's video controller (no ad network here).
package com.google.android.gms.ads;

public class j {

    boolean hasVideo;
    private a_2 callbacks;

    public void a(a_2 callbacks) {
        this.callbacks = callbacks;
    }

    public boolean b() {
        return hasVideo;
    }

    public abstract static class a_2 {

        public void a() {
        }
    }
}
