// Stand-in for the ad SDK's video controller (no ad network here).
package com.google.android.gms.ads;

public class VideoController {

    boolean hasVideo;
    private VideoLifecycleCallbacks callbacks;

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * False unless hasVideo is set; stored callbacks never fire.
     */
    public boolean hasVideoContent() {
        return hasVideo;
    }

    public abstract static class VideoLifecycleCallbacks {

        public void onVideoEnd() {
        }
    }
}
