/*
 * Drives the garage grid, its detail screen and RSGarage directly. Helpers build vehicles from
 * RS1-style JSON, wrap an RSGarage around a screen, count the scheduled reminder alarms, and
 * follow the path from Home to Garage to GarageDettaglio. The tests add vehicles through RSGarage,
 * then pause, resume and settle the screen so its list rebuilds from the saved data. One test runs
 * a captcha-guarded download against the RS1 server that AppHarness configures.
 */
package it.renravia.veicolo;

import static it.renravia.veicolo.HistoryTest.next;
import static it.renravia.veicolo.HistoryTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.GridView;
import android.widget.Switch;
import android.widget.TextView;

import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.InfoTarga.RSServiceType;
import it.renravia.veicolo.utility.InfoTarga.RSVehicleType;
import it.renravia.veicolo.utility.RSGarage;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The garage and its detail, and the RSGarage rules beneath them. */
public class GarageTest extends AppHarness
{
    /** A vehicle as RS1 sends it: its three deadlines 60 days ahead. */
    static InfoTarga vehicle(String targa, boolean rcaStatus)
    {
        // The L suffix is needed because 60 * 86400000 = 5,184,000,000 ms is beyond int range. The
        // formatted date is wrapped in quotes so it can be spliced in as a JSON string.
        String due = "\"" + Helper.appleStringFromDate(new Date(System.currentTimeMillis() + 60 * 86400000L)) + "\"";
        // rcaStatus becomes assicurazione.status. Passing false makes the detail screen show its
        // missing-data prompt.
        return InfoTarga.initWithJsonString("{\"targa\":\"" + targa + "\",\"marca\":\"FIAT\",\"assicurazione\":{\"status\":" + rcaStatus
                + ",\"scadenza_premio\":" + due + "},\"bollo\":{\"status\":true,\"scadenza\":" + due + "},\"revisione\":{\"status\":true,\"scadenza\":" + due + "}}");
    }

    /** The garage as the results screen's buttons hold it: on an activity, with a delegate. */
    static RSGarage garage(RSActivity activity)
    {
        RSGarage garage = new RSGarage(activity);
        // Every callback is a no-op, because the tests read their results from preferences and
        // screens rather than from the delegate.
        garage.setDelegate(new RSGarage.RSGarageDelegate()
        {
            public void rsGarageVeicoliUpdated() { }
            public void rsGarageSendMessage(String message) { }
            public void rsGarageDidUpdate(RSGarage g, InfoTarga i) { }
            public void rsGarageDidDelete(RSGarage g, InfoTarga i) { }
        });
        return garage;
    }

    long reminders()
    {
        // Counts only alarms whose PendingIntent carries the DISPLAY_NOTIFICATION action, so any
        // other scheduled alarm does not change the totals of 9 or 18.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().stream()
                .filter(a -> "android.media.action.DISPLAY_NOTIFICATION".equals(shadowOf(a.operation).getSavedIntent().getAction())).count();
    }

    ActivityController<Garage> openGarage()
    {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Drops the activities Home started while it was being created, so that next() sees the
        // one the garage button starts.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.garageBtn).performClick();
        return next(home, Garage.class);
    }

    @Test
    public void garageFromHomeShowsEmptyLabelThenGridAndOpensDetail()
    {
        ActivityController<Garage> controller = openGarage();
        Garage screen = controller.get();
        // With no saved vehicle, the empty label is visible and the grid is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.garageVuoto).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.griglia).getVisibility());

        garage(screen).love(vehicle("AB123CD", true));
        garage(screen).love(vehicle("XY987ZW", true));
        // Pausing and resuming makes Garage reload its vehicles, and settle then runs the delayed
        // rebuild of the grid.
        controller.pause().resume();
        settle();
        GridView grid = screen.findViewById(R.id.griglia);
        assertEquals(2, grid.getChildCount());
        // Position 1 holds the second vehicle loved, which shows that the grid keeps insertion
        // order. The plate is displayed with a space after its first two characters.
        assertEquals("XY 987ZW", ((TextView) grid.getChildAt(1).findViewById(R.id.textTargaAuto)).getText().toString());
        // The detail receives the vehicle as JSON in its infoTarga extra, which is parsed back
        // here to check the plate.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        GarageDettaglio detail = next(screen, GarageDettaglio.class).get();
        assertEquals("XY987ZW", InfoTarga.initWithJsonString(detail.getIntent().getStringExtra("infoTarga")).getTarga());
    }

    /** Taps the first vehicle of the garage grid: the detail it opens, with its cells built. */
    static GarageDettaglio openDetail(ActivityController<Garage> controller)
    {
        controller.pause().resume();
        settle();
        GridView grid = controller.get().findViewById(R.id.griglia);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        GarageDettaglio detail = next(controller.get(), GarageDettaglio.class).get();
        // The second settle runs the detail's own delayed build of its cells.
        settle();
        return detail;
    }

    @Test
    public void detailShowsCellsSwitchesRemindersAsksMissingDataAndRemoves()
    {
        ActivityController<Garage> controller = openGarage();
        garage(controller.get()).love(vehicle("AB123CD", false));
        GarageDettaglio detail = openDetail(controller);
        // find only matches shown TextViews, so this proves that the brand cell is actually on
        // screen.
        assertNotNull(find(detail.findViewById(R.id.lista), "FIAT"));

        // RCA status false: the "missing data" prompt.
        assertNotNull(find(detail.popup, "Ehi!"));
        // The prompt must be closed first, because the switch taps below look for their own popup
        // texts.
        find(detail.popup, "Chiudi").performClick();

        // The switch asks first: "No grazie" leaves it off, "Autorizza" schedules the nine alarms.
        Switch reminder = detail.findViewById(R.id.notifiche).findViewById(R.id.switchView);
        // The first tap opens an authorization prompt instead of toggling the switch, and
        // declining leaves it unchecked.
        reminder.performClick();
        find(detail.popup, "No grazie").performClick();
        assertFalse(reminder.isChecked());
        reminder.performClick();
        find(detail.popup, "Autorizza").performClick();
        // Authorizing schedules nine alarms for this vehicle, and the next tap, made with no
        // prompt, cancels all of them.
        assertEquals(9, reminders());
        reminder.performClick();
        assertEquals(0, reminders());

        View remove = detail.findViewById(R.id.buttons).findViewById(R.id.garage);
        assertNotNull(find(remove, "Rimuovi"));
        // The remove button only asks for confirmation. The popup's Rimuovi then deletes the
        // vehicle from the saved list and finishes the detail.
        remove.performClick();
        find(detail.popup, "Rimuovi").performClick();
        assertTrue(new RSGarage(app).getVeicoli().isEmpty());
        assertTrue(detail.isFinishing());
    }

    /** Waits for the detail's captcha prompt, sends code (null: the shown one); returns the prompt's text. */
    static CharSequence captcha(GarageDettaglio detail, String code) throws Exception
    {
        // Polls because the captcha popup only appears after the server has replied.
        waitFor(() -> detail.mainLayout.findViewById(R.id.popupCaptcha) != null);
        CharSequence text = ((TextView) detail.mainLayout.findViewById(R.id.testoCaptcha)).getText();
        ((TextView) detail.mainLayout.findViewById(R.id.codiceCaptcha)).setText(code != null ? code : rs1.lastCaptchaCode());
        detail.mainLayout.findViewById(R.id.okCaptcha).performClick();
        return text;
    }

    @Test
    public void detailUpdateDownloadsWithCaptchaAndShowsTheNewData() throws Exception
    {
        ActivityController<Garage> controller = openGarage();
        waitFor(() -> RSConnect.isRS1Connected(app));
        // A vehicle saved with only its plate and types, so the detail has no tax row until the
        // download fills one in.
        garage(controller.get()).love(InfoTarga.initWithTargaAndVehicleTypeAndServiceType("FG512LM", RSVehicleType.RSVehicle_Auto, RSServiceType.RSService_Garage));
        GarageDettaglio detail = openDetail(controller);
        assertNull(find(detail.findViewById(R.id.lista), "Canone bollo"));

        // The update needs one captcha round per attempt: the first call below sends a wrong code,
        // and the second answers the re-prompt correctly.
        find(detail.popup, "Aggiorna dati").performClick();
        assertEquals("Inserisci il codice:", captcha(detail, "x").toString());
        CharSequence text = captcha(detail, null);
        assertEquals("Codice errato!\nInserisci il nuovo codice:", text.toString());
        // The first 14 characters are "Codice errato!", and they must carry a red
        // ForegroundColorSpan.
        assertEquals(Color.RED, ((Spanned) text).getSpans(0, 14, ForegroundColorSpan.class)[0].getForegroundColor());
        // The stop button leaves the layout once the download is over; only then are the saved
        // data and the new cell checked.
        waitFor(() -> detail.mainLayout.findViewById(R.id.stopButton) == null);
        InfoTarga saved = new RSGarage(app).getInfoVeicolo("FG512LM");
        assertTrue(saved.getBollo_status() && saved.isRev_status());
        assertEquals("Piemonte", saved.getBollo_regione());
        assertNotNull(find(detail.findViewById(R.id.lista), "Canone bollo"));
    }

    @Test
    public void garageKeepsOrderWithoutDuplicatesAndEachVehicleOwnsItsReminders()
    {
        // Garage is built directly with an empty JSON extra, only to give RSGarage an activity
        // that can show its popups.
        Garage screen = Robolectric.buildActivity(Garage.class, new Intent(app, Garage.class).putExtra("infoTarga", "{}")).setup().get();
        RSGarage garage = garage(screen);
        InfoTarga a = vehicle("AB123CD", true), b = vehicle("BA123CD", true);
        // a is loved twice. The stored list keeps the order of first insertion and gains no
        // duplicate.
        for (InfoTarga v : Arrays.asList(a, b, vehicle("ZZ999ZZ", true), a)) { garage.love(v); }
        assertEquals(Arrays.asList("AB123CD", "BA123CD", "ZZ999ZZ"), new RSGarage(app).getVeicoli());

        // Plates of the same characters: each vehicle keeps its own nine alarms.
        Helper.sharedPreferences(app).edit().putBoolean("isNotifAuthAsked", true).commit();
        garage.attivaNotifichePer(a);
        garage.attivaNotifichePer(b);
        // AB123CD and BA123CD use the same characters, yet each keeps its own alarms: 9 + 9 = 18.
        // Disabling b leaves a's 9.
        assertEquals(18, reminders());
        garage.disattivaNotifichePer(b);
        assertEquals(9, reminders());

        // askUnlove only shows the confirmation. Tapping Rimuovi removes b from the list and
        // deletes its stored BA123CD_json entry.
        garage.askUnlove(b);
        find(screen.popup, "Rimuovi").performClick();
        assertEquals(Arrays.asList("AB123CD", "ZZ999ZZ"), new RSGarage(app).getVeicoli());
        assertFalse(Helper.sharedPreferences(app).contains("BA123CD_json"));
    }
}
