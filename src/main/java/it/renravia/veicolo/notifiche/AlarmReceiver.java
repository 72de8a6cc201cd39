package it.renravia.veicolo.notifiche;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.renravia.veicolo.Home;

import java.util.Objects;

/**
 * Receives the deadline alarms scheduled by RSGarage ("android.media.action.DISPLAY_NOTIFICATION"
 * with title, message and identifier extras) and posts them; a tap opens Home.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = Objects.hashCode(intent.getStringExtra("identifier"));
        MyFirebaseMessagingService.mostraNotifica(context, id, intent.getStringExtra("title"), intent.getStringExtra("message"), new Intent(context, Home.class));
    }
}
