/*
 * Started, never bound: onStartCommand subscribes to getInitialConfig on the io scheduler and
 * handles the answer on the main thread, where a Realm instance is opened, written and closed.
 * Success and failure both end in stopSelf(startId).
 */
package com.selrania

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.example.database_and_network.model.InitialConfig
import com.example.database_and_network.network.NetworkModule
import io.realm.Realm
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Fetches the server's initial config, stores it as the one InitialConfig, then stops.
 */
class UpdateInitialConfigService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NetworkModule().provideNumbersService().getInitialConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ config ->
                    val realm = Realm.getDefaultInstance()
                    realm.beginTransaction()
                    // Deleting every stored InitialConfig before copying the new one leaves
                    // exactly one stored config after each success.
                    realm.delete(InitialConfig::class.java)
                    realm.copyToRealm(config)
                    realm.commitTransaction()
                    realm.close()
                    // stopSelf(startId) does nothing if a newer start has arrived, so overlapping
                    // starts keep the service alive until the latest one settles.
                    stopSelf(startId)
                }, { stopSelf(startId) })
        // If the process is killed the system does not restart the service; the next start fetches
        // again.
        return START_NOT_STICKY
    }
}
