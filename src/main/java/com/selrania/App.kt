/*
 * Runs once per process before any screen or service starts, which is why Realm.init sits here: it
 * must precede every Realm.getDefaultInstance in the screens and services. Creating a channel
 * whose id already exists leaves the user's settings for it in place.
 */
package com.selrania

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import com.wdaawt.whatsdog.R
import io.realm.Realm

/**
 * Opens the local store and creates the presence notification channels that settings open.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        // NotificationChannel exists only from Oreo (API 26), so older systems skip channel
        // creation entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(NotificationChannel("presenceOnlineNotificationsChannel",
                    getString(R.string.online), NotificationManager.IMPORTANCE_DEFAULT))
            manager.createNotificationChannel(NotificationChannel("presenceOfflineNotificationsChannel",
                    getString(R.string.offline), NotificationManager.IMPORTANCE_DEFAULT))
        }
    }
}
