/*
 * Turns incoming Firebase Cloud Messaging pushes into local notifications, but only while the
 * stored notification setting is on. onMessageReceived prefers the data payload (topic, title,
 * body) and falls back to the notification payload. It hands the result to sendNotification, which
 * builds a high-priority notification on a per-topic channel, creates that channel on Android O
 * and later, plays a bundled sound itself and posts the notification under a time-based id. The
 * storage manager is resolved from Koin's root scope on first use, so Koin must be started before
 * the first message arrives.
 */
package com.fenredor.myanmar2d3d.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.fenredor.myanmar2d3d.app.R
import com.fenredor.myanmar2d3d.app.features.splash.SplashActivity
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.fenredor.myanmar2d3d.utils.Constants

import org.koin.android.ext.android.getKoin

import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val internalStorageManager: InternalStorageManager by lazy {
        getKoin().rootScope.get()
    }

    /**
     * Only the base call runs here; the new token is not stored or sent anywhere by this class.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // This check runs before logging, so while notifications are off a message is dropped
        // without a trace.
        if (!internalStorageManager.notification) return
        super.onMessageReceived(message)
        Timber.d("Push message received from: ${message.from}\ndata: ${message.data}\ntitle: ${message.notification?.title}\nbody: ${message.notification?.body}")
        try {
            // A non-empty data map always wins over the notification payload. For example, data
            // {"title":"Hi"} gives action "general", title "Hi" and body "".
            if (!message.data.isNullOrEmpty()) {
                val action = message.data["topic"] ?: "general"
                val title = message.data["title"] ?: ""
                val body = message.data["body"] ?: ""
                sendNotification(action, title, body)
            } else {
                // Messages without data always use the "general" channel.
                val title = message.notification?.title ?: ""
                val body = message.notification?.body ?: ""
                sendNotification("general", title, body)
            }
        } catch (ex: Throwable) {
            Timber.e(ex, "Error parsing FCM message")
        }
    }

    private fun sendNotification(action: String?, title: String, body: String) {
        val intent = Intent(this, SplashActivity::class.java)
        // CLEAR_TOP removes any activities above an existing SplashActivity before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Every notification opens SplashActivity with no message data. Each gets its own one-shot
        // intent (its request code is the time), so tapping one leaves the others working.
        val pendingIntent = PendingIntent.getActivity(this, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The URI points at the raw resource by this package's name and the resource id.
        val defaultSoundUri: Uri = Uri.parse("android.resource://" + packageName + "/" + R.raw.notify)
        // One channel per topic, e.g. topic "general" gives "com.fenredor.myanmar2d3d.app.general".
        val channelId = "com.fenredor.myanmar2d3d.app.$action"
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(R.drawable.ic_notifications)
        notificationBuilder.setContentText(body)
        notificationBuilder.color = ContextCompat.getColor(this, R.color.colorPrimary)
        val bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(body)
        notificationBuilder.setStyle(bigText)
        notificationBuilder.setAutoCancel(true)
        // Priority only matters below Android O; from O on, the channel's importance decides.
        notificationBuilder.priority = Notification.PRIORITY_HIGH
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setCategory(Notification.CATEGORY_ALARM)
        notificationBuilder.setVisibility(Notification.VISIBILITY_PUBLIC)
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
        notificationBuilder.setGroup(Constants.NOTIFICATION_GROUP)
        // With an empty title, no content title is set at all.
        if (title.isNotEmpty()) {
            notificationBuilder.setContentTitle(title)
        }
        // All topic channels share the same visible name, Constants.CHANNEL_NAME_GENERAL. Creating
        // a channel that already exists again does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, Constants.CHANNEL_NAME_GENERAL, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        // The custom sound is played directly rather than through the notification
        val mp = MediaPlayer.create(applicationContext, defaultSoundUri)
        mp.setOnCompletionListener { it.release() }
        mp.start()

        // The millisecond clock cut to an Int gives each notification its own id, so later ones do
        // not replace earlier ones; two notifications posted in the same millisecond would share
        // an id.
        notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
    }
}
