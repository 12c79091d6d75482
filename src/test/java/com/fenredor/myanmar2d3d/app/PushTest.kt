/*
 * Feeds Firebase RemoteMessages straight into MyFirebaseMessagingService and reads the posted
 * notifications from the shadow NotificationManager. The checks cover channel choice, title and
 * text, the notification setting in InternalStorageManager, and the behaviour of each
 * notification's content PendingIntent.
 */
package com.fenredor.myanmar2d3d.app

import android.app.Notification
import android.app.NotificationManager
import android.net.Uri
import android.os.Bundle
import com.fenredor.myanmar2d3d.app.service.MyFirebaseMessagingService
import com.fenredor.myanmar2d3d.data.storage.InternalStorageManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

class PushTest : AppTest() {

    @Test // J11: with notifications on, a data message, else the notification payload, is posted on its topic's channel; with them off it is dropped
    fun pushNotification() {
        val app = RuntimeEnvironment.getApplication()
        // Registers media info for the notify sound, because without it Robolectric's shadow
        // player rejects an unknown data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.notify}")), ShadowMediaPlayer.MediaInfo())
        val manager = app.getSystemService(NotificationManager::class.java)
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        fun message(vararg pairs: Pair<String, String>) = RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })
        val notification = arrayOf("gcm.n.e" to "1", "gcm.n.title" to "News", "gcm.n.body" to "Read it")
        // The message carries both data and a notification payload, and the data fields win: topic
        // "results", title "2D".
        service.onMessageReceived(message("topic" to "results", "title" to "2D", "body" to "Morning 45", *notification))
        // With no data fields, the notification payload is posted on the general channel.
        service.onMessageReceived(message(*notification))
        GlobalContext.get().koin.get<InternalStorageManager>().saveNotification(false)
        // Notifications are now off, so this third message is dropped and only two remain.
        service.onMessageReceived(message(*notification))
        // Sorting by channel id ("general" before "results") makes the check independent of
        // posting order.
        assertEquals(listOf(listOf("com.fenredor.myanmar2d3d.app.general", "News", "Read it"), listOf("com.fenredor.myanmar2d3d.app.results", "2D", "Morning 45")),
            shadowOf(manager).allNotifications.map {
                listOf(manager.getNotificationChannel(it.channelId).id, it.extras.getString(Notification.EXTRA_TITLE), it.extras.getString(Notification.EXTRA_TEXT))
            }.sortedBy { it[0] })
        // Each notification opens the app once, whichever is tapped first; their intents are immutable.
        val taps = shadowOf(manager).allNotifications.map { it.contentIntent }
        taps[0].send()
        // Only the sent intent is cancelled; both are immutable.
        assertEquals(listOf(true to true, false to true), taps.map { shadowOf(it).isCanceled to it.isImmutable })
    }
}
