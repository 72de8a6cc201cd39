// Stand-in for Firebase Cloud Messaging (Google's servers can't be reached here): the service the
// app extends to receive pushes and new tokens. Nothing arrives by itself: a push is delivered by
// calling onMessageReceived, a new token by calling onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service
{
    public void onMessageReceived(RemoteMessage remoteMessage) {}

    public void onNewToken(String token) {}

    @Override
    public IBinder onBind(Intent intent) { return null; }
}
