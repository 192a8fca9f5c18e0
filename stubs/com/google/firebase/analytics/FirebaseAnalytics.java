// Stand-in for Firebase Analytics (no Firebase here): events are kept in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public final List<Pair<String, Bundle>> events = new ArrayList<Pair<String, Bundle>>();
    public String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Only keeps a copy in events; real Firebase Analytics uploads it.
     */
    public void logEvent(String name, Bundle params) {
        events.add(new Pair<String, Bundle>(name, new Bundle(params)));
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
