// Stand-in for Firebase Cloud Messaging: one message, read from the extras of the Intent that
// starts FirebaseMessagingService. Extras keys: FROM ("from") is the sender; NOTIFICATION_BODY
// ("notification_body") and NOTIFICATION_TITLE ("notification_title"), when either is present, make
// a notification with that body and title; every other String extra is a data entry.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    static final String FROM = "from";
    static final String NOTIFICATION_BODY = "notification_body";
    static final String NOTIFICATION_TITLE = "notification_title";

    private final String from;
    private final Map<String, String> data = new HashMap<String, String>();
    private final Notification notification;

    RemoteMessage(Bundle extras) {
        if (extras == null) {
            extras = new Bundle();
        }
        from = extras.getString(FROM);
        notification = extras.containsKey(NOTIFICATION_BODY) || extras.containsKey(NOTIFICATION_TITLE)
                ? new Notification(extras.getString(NOTIFICATION_TITLE), extras.getString(NOTIFICATION_BODY)) : null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (!key.equals(FROM) && !key.equals(NOTIFICATION_BODY) && !key.equals(NOTIFICATION_TITLE)
                    && value instanceof String) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    /**
     * Holds only a title and a body, while the SDK's Notification has more fields, such as icon
     * and click action.
     */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
