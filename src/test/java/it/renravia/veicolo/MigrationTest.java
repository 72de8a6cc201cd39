/*
 * A single Robolectric test lays out by hand what the old version left on disk, then runs
 * RSMigration from a live Home and checks the outcome through RSGarage, RSRicerche, DBManager and
 * the alarm shadow. The old state has three parts: a SQLite file at version 6 with garage and
 * storico tables, shared preferences with the loved_cars list and its per-plate keys, and a
 * pending alarm. needMigration must be true before startMigration and false after it.
 */
package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import it.renravia.veicolo.database.DBManager;
import it.renravia.veicolo.database.RSMigration;
import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.InfoTarga.RSServiceType;
import it.renravia.veicolo.utility.InfoTarga.RSVehicleType;
import it.renravia.veicolo.utility.RSGarage;
import it.renravia.veicolo.utility.RSRicerche;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * An install as the old app version left it (a version 6 database with the garage and
 * storico tables, loved_cars with its per-plate keys, an alarm of the old garage) is migrated as
 * Home's "Aggiorna" does.
 */
public class MigrationTest extends AppHarness
{
    @Test
    public void oldInstallBecomesGarageAndHistory() throws Exception
    {
        // Created straight through SQLiteDatabase at the app's database path, without DBManager,
        // so the file holds only the old schema.
        File file = app.getDatabasePath("Veicolo.sqlite");
        // The databases folder may not exist yet in a fresh test app.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE storico ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, targa TEXT, tipologia TEXT, data TEXT, veicolo TEXT, valore TEXT )");
        old.execSQL("CREATE TABLE garage ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, targa TEXT, tipo TEXT, notifiche TEXT, marca TEXT, modello TEXT, rca TEXT, bollo TEXT, rev TEXT )");
        // A garage row with no per-plate preferences: its dates are in day/month/year form and its
        // revision is "n/d", which later leaves the revision status false.
        old.execSQL("INSERT INTO garage (targa, tipo, notifiche, marca, modello, rca, bollo, rev) VALUES ('AA111AA', 'C', 'Attive', 'Piaggio', 'Liberty', '01/06/2030', '01/02/2031', 'n/d')");
        Date copertura = Helper.dateFromItalianString("31/12/2030");
        String storico = "INSERT INTO storico (targa, tipologia, data, veicolo, valore) VALUES (?, ?, ?, ?, ?)";
        // The insurance deadline is written in appleStringFromDate's format, and valoreUsato packs
        // two values that the migration splits into used "5000" and new "9000".
        old.execSQL(storico, new Object[] {"CC333CC", "ControllaAssicurazione", "05/03/2024 14:30:00", "Motoveicolo",
                "{\"marca\":\"Honda\",\"compagniaAssicurativa\":\"Allianz\",\"scadenzaAssicurazione\":\"" + Helper.appleStringFromDate(copertura) + "\",\"valoreUsato\":\"5000 (9000)\"}"});
        // Flags stored as strings, as the old app wrote some of them.
        old.execSQL(storico, new Object[] {"DD444DD", "libretto", "07/03/2024 09:00:00", "Autocarro",
                "{\"marca\":\"Iveco\",\"controlloSinistri\":\"true\",\"inTrasferimento\":\"YES\"}"});
        // A row whose valore is not JSON: the migration drops it, so history shows two days, not
        // three.
        old.execSQL(storico, new Object[] {"EE555EE", "rca", "06/03/2024 10:00:00", "Auto", "not json"});
        // Sets SQLite's user_version to 6, the old schema's version.
        old.setVersion(6);
        old.close();
        SharedPreferences prefs = Helper.sharedPreferences(app);
        // loved_cars lists three plates separated by semicolons; AA111AA has only its garage row,
        // while BB222BB and DE45678 have per-plate keys. veicolo_lastService is stored as an int.
        prefs.edit().putString("loved_cars", "AA111AA;BB222BB;DE45678").putBoolean("DE45678_notifiche", false).putString("DE45678_tipo", "Motoveicolo")
                .putString("DE45678_marca", "Ducati").putString("DE45678_assicurazione", "01/09/2030").putBoolean("BB222BB_notifiche", true).putString("BB222BB_tipo", "Motoveicolo")
                .putString("BB222BB_marca", "Ducati").putString("BB222BB_telaio", "ZDM1").putString("BB222BB_immatricolazione", "10/04/2015")
                .putString("BB222BB_assicurazione", "01/06/2030").putString("BB222BB_revisione", "").putInt("veicolo_lastService", 4).commit();
        // An alarm the old garage scheduled for row id 1 (request codes 111 to 133).
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // PendingIntents match on action, category and request code, so the migration can cancel
        // this alarm only by building an equal intent with code 123.
        Intent reminder = new Intent("android.media.action.DISPLAY_NOTIFICATION").addCategory("android.intent.category.DEFAULT");
        // Due a day ahead (86400000 ms is 24 hours), so it is still pending when the migration
        // runs.
        alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 86400000L, PendingIntent.getBroadcast(app, 123, reminder, PendingIntent.FLAG_UPDATE_CURRENT));

        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RSMigration migration = new RSMigration(home);
        assertTrue(migration.needMigration());
        migration.startMigration();
        assertFalse(migration.needMigration());

        // Preferences are now strings; the garage has the three vehicles under the new keys.
        assertEquals("4", prefs.getAll().get("veicolo_lastService"));
        // The per-plate keys are gone once their data is in the garage.
        assertFalse(prefs.contains("BB222BB_tipo") || prefs.contains("DE45678_notifiche") || prefs.contains("DE45678_marca"));
        RSGarage garage = new RSGarage(app);
        // The garage order follows the loved_cars list.
        assertEquals(Arrays.asList("AA111AA", "BB222BB", "DE45678"), garage.getVeicoli());
        InfoTarga scooter = garage.getVeicoliInfo().get(0);
        InfoTarga moto = garage.getVeicoliInfo().get(1);
        assertEquals(RSVehicleType.RSVehicle_Scooter, scooter.getVehicle_type());
        assertEquals("Piaggio", scooter.getMarca());
        assertEquals(Helper.dateFromItalianString("01/06/2030"), scooter.getRca_scadenza_premio());
        // The garage row's bollo date gives a bollo check time; its "n/d" revision leaves the
        // revision status false.
        assertTrue(scooter.getRca_status() && scooter.getBollo_when() != null && !scooter.isRev_status());
        assertEquals(RSVehicleType.RSVehicle_Moto, moto.getVehicle_type());
        assertEquals("ZDM1", moto.getTelaio());
        assertEquals(Helper.dateFromItalianString("10/04/2015"), moto.getDataImmatricolazione1());
        // Both the garage row's "Attive" and the true notifiche key turn reminders on.
        assertTrue(moto.getRca_status() && garage.isToNotify(moto) && garage.isToNotify(scooter));
        // A loved car whose reminders were off is converted too, with reminders still off.
        InfoTarga quiet = garage.getVeicoliInfo().get(2);
        assertEquals("DE45678", quiet.getTarga());
        assertEquals("Ducati", quiet.getMarca());
        assertEquals(RSVehicleType.RSVehicle_Moto, quiet.getVehicle_type());
        assertEquals(Helper.dateFromItalianString("01/09/2030"), quiet.getRca_scadenza_premio());
        assertFalse(garage.isToNotify(quiet));
        // The old alarm is cancelled, and no new one is scheduled for these vehicles.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // The old tables are gone; history shows the two readable rows, newest first.
        DBManager db = new DBManager(app);
        assertFalse(db.doesTableExists("garage") || db.doesTableExists("storico"));
        RSRicerche ricerche = new RSRicerche(app);
        // History is grouped by day, newest first; the day of the unreadable row is missing.
        assertEquals(Arrays.asList("7 marzo 2024", "5 marzo 2024"), ricerche.getDateRicerche());
        InfoTarga libretto = (InfoTarga) ricerche.getInfoRicerche().getJSONArray("7 marzo 2024").get(0);
        assertEquals(RSServiceType.RSService_Libretto, libretto.getService_type());
        // An "Autocarro" row reads back as Auto.
        assertEquals(RSVehicleType.RSVehicle_Auto, libretto.getVehicle_type());
        // The flags stored as the strings "true" and "YES" still give true RCA and bollo statuses.
        assertTrue(libretto.getRca_status() && libretto.getBollo_status());
        InfoTarga rca = (InfoTarga) ricerche.getInfoRicerche().getJSONArray("5 marzo 2024").get(0);
        // The old "dd/MM/yyyy HH:mm:ss" timestamp becomes the query date.
        assertEquals(Helper.dateFromOldRicerche("05/03/2024 14:30:00"), rca.getQuery_date());
        assertEquals(RSServiceType.RSService_RCA, rca.getService_type());
        assertEquals(RSVehicleType.RSVehicle_Moto, rca.getVehicle_type());
        assertEquals(copertura, rca.getRca_scadenza_copertura());
        assertTrue(rca.getRca_status());
        // "5000 (9000)" is split at the parentheses.
        assertEquals("5000", rca.getValore_usato());
        assertEquals("9000", rca.getValore_nuovo());
        // The row has no revision data, so its deadline stays null.
        assertNull(rca.getRev_scadenza());
    }
}
