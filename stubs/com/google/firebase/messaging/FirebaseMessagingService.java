// Stand-in for Firebase Cloud Messaging's service, for running without Google's services: each
// Intent the service is started with is one message. Its extras become a RemoteMessage (keys:
// "from" = sender, "notification_title" and "notification_body" = the notification's title and
// body, every other String extra = data), which is passed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // This runs on the main thread for every message, while the SDK uses a worker thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Called for each message; subclasses override it (the SDK's own does nothing). */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
