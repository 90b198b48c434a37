/*
 * Stand-in for Firebase messaging's base service, whose Google service cannot run here: a plain
 * service that binds to nothing.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
