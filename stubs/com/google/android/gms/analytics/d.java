// Stand-in for Google Analytics' entry point (no analytics server here): trackers keep hits in memory.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class d {

    private static d instance;

    private final Context context;
    private final Logger logger = new Logger();

    private d(Context context) {
        this.context = context;
    }

    public static synchronized d a(Context context) {
        if (instance == null) {
            instance = new d(context.getApplicationContext());
        }
        return instance;
    }

    public h a(int xmlRes) {
        String id = null;
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            int event = parser.getEventType();
            while (event != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    id = parser.nextText().trim();
                }
                event = parser.next();
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad tracker XML", e);
        } finally {
            parser.close();
        }
        return new h(id);
    }

    public h a(String id) {
        return new h(id);
    }

    public Logger f() {
        return logger;
    }

    public static class Logger {

        public int level;

        public void a(int level) {
            this.level = level;
        }
    }
}
