// Stand-in for Firebase Instance ID (Google's servers can't be reached here): the push token is
// made on the device from a random UUID the first time and kept in the app's "firebase_iid"
// preferences, so every later call gives the same token. The app context comes from the running
// application, as the real library finds it without being handed one.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class FirebaseInstanceId
{
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {}

    public static FirebaseInstanceId getInstance() { return INSTANCE; }

    public synchronized Task<InstanceIdResult> getInstanceId()
    {
        Context app = ActivityThread.currentApplication();
        if (app == null) return new Task<>(null, new IllegalStateException("no application"));
        SharedPreferences prefs = app.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null)
        {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return new Task<>(new InstanceIdResult(token), null);
    }
}
