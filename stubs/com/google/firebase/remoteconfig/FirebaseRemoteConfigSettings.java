// Stand-in for Firebase Remote Config settings (no Firebase here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private final boolean developerMode;

    FirebaseRemoteConfigSettings(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public boolean a() {
        return developerMode;
    }

    public static class Builder {

        public FirebaseRemoteConfigSettings a() {
            return new FirebaseRemoteConfigSettings(false);
        }
    }
}
