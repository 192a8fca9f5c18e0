// Stand-in for the ad SDK's video options (no ad network here).
package com.google.android.gms.ads;

public class k {

    final boolean startMuted;

    k(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {

        private boolean startMuted;

        public a_2 a(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public k a() {
            return new k(startMuted);
        }
    }
}
