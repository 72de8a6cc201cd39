package it.renravia.veicolo.notifiche;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.renravia.veicolo.Home;
import it.renravia.veicolo.R;
import it.renravia.veicolo.RSConnect;
import it.renravia.veicolo.utility.Helper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push token and the data messages of RS1. A message with found, targa and vehicle
 * is kept for the next screen (RSActivity.viewDidAppear) and posted as a notification that opens
 * Home with the same extras.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(final String token) {
        Helper.sharedPreferences(this).edit().putString("FirebaseToken", token).apply();

        // The callbacks come on a worker thread, RSConnect's requests are made from the main one.
        final Context context = getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RSConnect.checkIsInitialised(context);
                RSConnect.manageFCMToken(context, token);
            }
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        // RSActivity.gestisciNotifica shows only messages with both plate and result
        if (!data.containsKey("targa") || !data.containsKey("found")) {
            return;
        }
        String targa = data.get("targa");
        String found = data.get("found");
        // RSActivity reads "vehicle" as an int (the RSVehicleType ordinal), 0 when missing
        int vehicle = data.containsKey("vehicle") ? Integer.parseInt(data.get("vehicle")) : 0;

        JSONObject notifica = new JSONObject();
        try {
            notifica.put("found", found).put("targa", targa).put("vehicle", vehicle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Helper.sharedPreferences(this).edit().putString("rs1_notificaToDisplay", notifica.toString()).apply();

        // Same keys read by RSActivity.checkForNotification when Home is opened from the notification
        Intent intent = new Intent(this, Home.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("found", found);
        intent.putExtra("targa", targa);
        intent.putExtra("vehicle", vehicle);

        if (found.equals("YES")) {
            mostraNotifica(this, targa.hashCode(), "Informazioni aggiunte", "Le informazioni che hai richiesto per il veicolo " + targa + " sono disponibili.", intent);
        } else {
            mostraNotifica(this, targa.hashCode(), "Informazioni non disponibili", "Purtroppo le informazioni che hai richiesto per il veicolo " + targa + " non sono disponibili.", intent);
        }
    }

    /**
     * Posts a notification on the app's channel (created by Home); a tap starts intent. The id is
     * also the PendingIntent's request code, so each notification keeps its own extras.
     */
    static void mostraNotifica(Context context, int id, String title, String message, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.channelID))
                .setSmallIcon(R.drawable.notification_blue)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
}
