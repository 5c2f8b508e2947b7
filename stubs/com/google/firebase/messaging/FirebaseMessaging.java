// Stand-in for Firebase Cloud Messaging, for running without Google's services: topic
// subscriptions are only recorded. Messages reach the app by starting its FirebaseMessagingService
// with an Intent (see RemoteMessage for the extras keys).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<String>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Records the topic; a name outside [a-zA-Z0-9-_.~%]{1,900} fails, as the service refuses it. */
    public Task<Void> subscribeToTopic(String topic) {
        // Nothing reaches the service, and the task is complete at once.
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException("Invalid topic name: " + topic));
        }
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.forResult(null);
    }
}
