package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import it.renravia.veicolo.notifiche.MyFirebaseMessagingService;
import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSGarage;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * RS1's pushes (found YES / NO) become a notification and, on the next screen, a popup
 * whose "Cerca ora" runs the search on Home; a new push token registers again; a garage deadline
 * alarm posts its reminder.
 */
public class NotificationsTest extends AppHarness
{
    /** Home with the terms accepted, registered at RS1. */
    private ActivityController<Home> home() throws Exception
    {
        Helper.sharedPreferences(app).edit().putBoolean("rs1_veicolo_terms", true).commit();
        ActivityController<Home> ctl = Robolectric.buildActivity(Home.class).setup();
        waitFor(() -> RSConnect.isRS1Connected(app));
        return ctl;
    }

    private static void push(String found, String targa)
    {
        Map<String, String> data = new HashMap<>();
        data.put("found", found);
        data.put("targa", targa);
        data.put("vehicle", "0");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
    }

    /** The one notification posted, checked to be on the app's channel. */
    private Notification posted()
    {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals(app.getString(R.string.channelID), all.get(0).getChannelId());
        assertNotNull(nm.getNotificationChannel(all.get(0).getChannelId()));
        return all.get(0);
    }

    @Test
    public void foundPushShowsPopupAndCercaOraRunsTheSearchOnHome() throws Exception
    {
        // The user's last own search was a Bollo one: it must not take over the notified search.
        Helper.sharedPreferences(app).edit().putInt("veicolo_lastService", InfoTarga.RSServiceType.RSService_Bollo.ordinal()).commit();
        ActivityController<Home> ctl = home();
        push("YES", "FG512LM");
        assertEquals("Informazioni aggiunte", posted().extras.getString(Notification.EXTRA_TITLE));

        ctl.pause().resume();
        Home home = ctl.get();
        assertNotNull(find(home.mainLayout, "Informazioni aggiunte"));
        find(home.mainLayout, "Cerca ora").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Home.class.getName(), next.getComponent().getClassName());
        assertEquals("Ricava proprietario", next.getStringExtra("messaggio"));
        assertEquals("FG512LM", InfoTarga.initWithJsonString(next.getStringExtra("infoTarga")).getTarga());

        // That Home runs the search by itself: the HUD on resuming, then the results of the plate.
        ActivityController<Home> searchCtl = Robolectric.buildActivity(Home.class, next).create().start().resume();
        Home search = searchCtl.get();
        assertNotNull(search.mainLayout.findViewById(R.id.stopButton));
        searchCtl.visible();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(Risultati.class.getName(), results.getComponent().getClassName());
        InfoTarga info = InfoTarga.initWithJsonString(results.getStringExtra("infoTarga"));
        assertEquals("FG512LM", info.getTarga());
        assertEquals("Fiat", info.getMarca());
    }

    @Test
    public void notFoundPushShowsUnavailableAndChiudiClosesIt() throws Exception
    {
        ActivityController<Home> ctl = home();
        push("NO", "ZZ999ZZ");
        Notification notification = posted();
        assertEquals("Informazioni non disponibili", notification.extras.getString(Notification.EXTRA_TITLE));

        ctl.pause().resume();
        Home home = ctl.get();
        assertNotNull(find(home.mainLayout, "Informazioni non disponibili"));
        find(home.mainLayout, "Chiudi").performClick();
        assertNull(find(home.mainLayout, "Informazioni non disponibili"));

        // Home opened from the notification shows it once, not again on each resume.
        ActivityController<Home> tapped = Robolectric.buildActivity(Home.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        find(tapped.get().mainLayout, "Chiudi").performClick();
        tapped.pause().resume();
        assertNull(find(tapped.get().mainLayout, "Informazioni non disponibili"));
    }

    @Test
    public void newTokenIsStoredAndRegisteredAtRS1() throws Exception
    {
        home();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("nuovo-token");
        waitFor(() -> RSConnect.isRS1Connected(app));
        assertEquals("nuovo-token", Helper.sharedPreferences(app).getString("FirebaseToken", null));
        assertEquals("nuovo-token", RSConnect.getRS1Token(app));
        assertTrue(Helper.sharedPreferences(app).contains("rs1_secretnuovo-token"));
    }

    @Test
    public void garageReminderAlarmPostsItsNotification() throws Exception
    {
        Home home = home().get();
        // RCA due in just under a day: only its "oggi" reminder is still ahead, at 9 on that day.
        Calendar scadenza = Calendar.getInstance();
        scadenza.add(Calendar.MINUTE, 24 * 60 - 1);
        InfoTarga v = InfoTarga.initWithTargaAndVehicleTypeAndServiceType("FG512LM", InfoTarga.RSVehicleType.RSVehicle_Auto, InfoTarga.RSServiceType.RSService_Garage);
        v.setMarca("Fiat");
        v.setRca_scadenza_premio(scadenza.getTime());

        // As the garage detail's reminder switch does (RSCell.RSCellNotifiche), notifications allowed.
        Helper.sharedPreferences(app).edit().putBoolean("isNotifAuthAsked", true).commit();
        RSGarage garage = GarageTest.garage(home);
        garage.love(v);
        garage.attivaNotifichePer(v);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Switched off, the alarm goes; on again, it comes back.
        garage.disattivaNotifichePer(v);
        assertEquals(0, alarms.getScheduledAlarms().size());
        garage.attivaNotifichePer(v);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(garage.isToNotify(v));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(scadenza.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // Addressed to the app: from Android 8 on a manifest receiver gets no implicit broadcast.
        assertEquals(app.getPackageName(), shadowOf(alarm.operation).getSavedIntent().getPackage());
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        Notification n = posted();
        assertEquals("Veicolo - Promemoria RCA", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("L'assicurazione RCA della tua Fiat, targa FG512LM, scade oggi", n.extras.getString(Notification.EXTRA_TEXT));
    }
}
