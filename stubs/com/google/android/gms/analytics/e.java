// Stand-in for Google Analytics' hit builders (no analytics server here).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {

    public static class d {

        private final Map<String, String> hit = new HashMap<String, String>();

        public d() {
            hit.put("&t", "screenview");
        }

        public d a() {
            hit.put("&sc", "start");
            return this;
        }

        public Map<String, String> b() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class a_2 {

        private final Map<String, String> hit = new HashMap<String, String>();

        public a_2() {
            hit.put("&t", "event");
        }

        public a_2 a(String category) {
            hit.put("&ec", category);
            return this;
        }

        public a_2 b(String action) {
            hit.put("&ea", action);
            return this;
        }

        public a_2 c(String label) {
            hit.put("&el", label);
            return this;
        }

        public Map<String, String> b() {
            return new HashMap<String, String>(hit);
        }
    }
}
