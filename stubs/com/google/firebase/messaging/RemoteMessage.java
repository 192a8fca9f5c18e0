// Stand-in for a received Firebase message (no Firebase here).
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String sender;
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Lets code build a message directly, which real Firebase messages do not allow.
     */
    public RemoteMessage(String sender, Map<String, String> data, String body) {
        this.sender = sender;
        this.data = data;
        this.notification = body == null ? null : new Notification(body);
    }

    public String getFrom() {
        return sender;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
