// Stand-in for Firebase messaging topics (no Firebase here): keeps the subscribed topics.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {

    private static a_2 instance;

    public final Set<String> topics = new LinkedHashSet<String>();

    public static synchronized a_2 a() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    public void a(String topic) {
        topics.add(topic);
    }

    public void b(String topic) {
        topics.remove(topic);
    }
}
