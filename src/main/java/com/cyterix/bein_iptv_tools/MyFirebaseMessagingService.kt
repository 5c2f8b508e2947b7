/*
 * Receives Firebase Cloud Messaging messages and posts them as a system notification that reopens
 * MainActivity when tapped. onMessageReceived filters each message and passes its text to
 * showNotification, which builds and posts the notification.
 */
package com.cyterix.bein_iptv_tools

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private val TAG = "MyFirebaseMsgService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {

        // Both !! operators throw if the message or its sender is null.
        Log.d(TAG, "From: " + remoteMessage!!.from!!)

        // A notification is shown only when the message has both a data payload and a notification
        // part. A notification without a body shows its title.
        if (remoteMessage.getData().size > 0 && remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification()!!.let { it.getBody() ?: it.getTitle().orEmpty() })
        }

    }

    private fun showNotification(message: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 with FLAG_ONE_SHOT means this pending intent can be sent only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // The title is fixed; only the content text changes with the message, and tapping cancels
        // the notification.
        val notificationBuilder = NotificationCompat.Builder(this)
            .setSmallIcon(R.drawable.beiniptv)
            .setContentTitle("Message from beinIPTV_tools")
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Every notification uses id 0, so each new message replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

}
