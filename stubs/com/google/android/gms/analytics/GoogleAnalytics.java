// Stand-in for Google Analytics' entry point (no analytics server here): trackers keep hits in memory.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final Context context;
    private final Logger logger = new Logger();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Reads only the ga_trackingId string and ignores the other tracker settings that the SDK's
     * tracker XML can hold.
     */
    public Tracker newTracker(int xmlRes) {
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
        return new Tracker(id);
    }

    public Tracker newTracker(String id) {
        return new Tracker(id);
    }

    public Logger getLogger() {
        return logger;
    }

    public static class Logger {

        public int level;

        /**
         * Only stores the level; nothing is logged.
         */
        public void setLogLevel(int level) {
            this.level = level;
        }
    }
}
