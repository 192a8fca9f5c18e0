// Stand-in for Firebase Remote Config (no Firebase here): serves the defaults XML; a fetch brings no server values.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<String, String>();
    private Map<String, String> active = new HashMap<String, String>();
    private Map<String, String> fetched;
    private final Info info = new Info();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        info.settings = settings;
    }

    /**
     * Needs FirebaseApp.initializeApp first, since it reads resources through that saved context.
     */
    public void setDefaults(int xmlRes) {
        XmlResourceParser parser = FirebaseApp.context.getResources().getXml(xmlRes);
        try {
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlResourceParser.START_TAG && "value".equals(parser.getName())) {
                    value = parser.nextText();
                } else if (event == XmlResourceParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) {
                        defaults.put(key, value == null ? "" : value);
                    }
                    key = null;
                    value = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad defaults XML", e);
        } finally {
            parser.close();
        }
    }

    /**
     * Ignores the expiry and contacts no server: it stages an empty map and returns an already
     * successful task.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetched = new HashMap<String, String>();
        return new Task<Void>(true);
    }

    /**
     * After a fetch, this swaps in an empty map, so getString still falls back to the defaults.
     */
    public boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public Info getInfo() {
        return info;
    }

    public String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults.containsKey(key)) {
            return defaults.get(key);
        }
        return "";
    }

    public static class Info {

        private FirebaseRemoteConfigSettings settings;

        public FirebaseRemoteConfigSettings getConfigSettings() {
            return settings;
        }
    }
}
