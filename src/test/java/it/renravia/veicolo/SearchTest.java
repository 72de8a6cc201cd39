/*
 * Covers the plate search on Home, from the tap to either the results intent or an error popup.
 * home() commits the first-run flags and the last service, then waits for RS1 registration.
 * search() types the plate, taps, and idles the main looper. The other helpers wait for what
 * follows: results() for the started Risultati intent and its InfoTarga, captcha() and answer()
 * for the captcha popup, and ops() for the error alert. The last test runs the garage update that
 * Home starts by itself and catches the process exit it ends with.
 */
package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.InfoTarga.RSServiceType;
import it.renravia.veicolo.utility.RSGarage;
import it.renravia.veicolo.utility.RSRicerche;

import java.security.Permission;
import java.util.stream.IntStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The plate search on Home (with and without captcha, its error paths and stop) and
 * the garage update that Home runs by itself.
 */
public class SearchTest extends AppHarness
{
    /** Home past the first-run chain, registered at RS1, with service as the saved last choice. */
    private Home home(RSServiceType service) throws Exception
    {
        // The service is saved as its enum ordinal, so reordering RSServiceType would change which
        // service a saved value selects.
        Helper.sharedPreferences(app).edit().putBoolean("rs1_veicolo_terms", true).putInt("RS1_migration_version", 1)
                .putBoolean("stop_popup_noads", true).putInt("veicolo_lastService", service.ordinal()).commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(() -> RSConnect.isRS1Connected(home));
        return home;
    }

    private static void search(Home home, String targa)
    {
        ((TextView) home.findViewById(R.id.editTarga)).setText(targa);
        home.findViewById(R.id.ottieniBtn).performClick();
        // Runs the tasks already posted to the main looper. Work that finishes later is awaited by
        // the helpers through waitFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The results screen Home opens when the download ends: its InfoTarga, and the HUD is gone. */
    private static InfoTarga results(Home home, String message) throws Exception
    {
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Risultati.class.getName(), intent.getComponent().getClassName());
        // The message extra must start with the given prefix; a full search gives "Dati aggiornati
        // al" and a skipped captcha gives "Dati parziali".
        assertTrue(intent.getStringExtra("messaggio"), intent.getStringExtra("messaggio").startsWith(message));
        // The stop button belongs to the download HUD, so its absence shows the HUD was removed
        // when results were delivered.
        assertNull(home.mainLayout.findViewById(R.id.stopButton));
        return InfoTarga.initWithJsonString(intent.getStringExtra("infoTarga"));
    }

    /** Waits for the captcha prompt; returns its text. */
    private static CharSequence captcha(Home home) throws Exception
    {
        waitFor(() -> home.mainLayout.findViewById(R.id.popupCaptcha) != null);
        return ((TextView) home.mainLayout.findViewById(R.id.testoCaptcha)).getText();
    }

    private static void answer(Home home, int button, String code)
    {
        ((TextView) home.mainLayout.findViewById(R.id.codiceCaptcha)).setText(code);
        home.mainLayout.findViewById(button).performClick();
        // Each captcha button closes the popup synchronously; any new prompt comes later and is
        // awaited by captcha().
        assertNull(home.mainLayout.findViewById(R.id.popupCaptcha));
    }

    /** Waits for the "Ops..." popup with message, then closes it. */
    private static void ops(Home home, String message) throws Exception
    {
        waitFor(() -> home.mainLayout.findViewById(R.id.alertTitle) != null);
        assertEquals("Ops...", ((TextView) home.mainLayout.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) home.mainLayout.findViewById(R.id.alertMessage)).getText().toString());
        assertNull(home.mainLayout.findViewById(R.id.stopButton));
        ((ViewGroup) home.mainLayout.findViewById(R.id.alertButtons)).getChildAt(0).performClick();
        assertNull(home.mainLayout.findViewById(R.id.popup));
    }

    @Test
    public void rapidoSearchOpensResultsAndSavesHistory() throws Exception
    {
        Home home = home(RSServiceType.RSService_Rapido);
        search(home, "FG512LM");
        // While the download runs, the stop button is on screen.
        assertNotNull(home.mainLayout.findViewById(R.id.stopButton));
        InfoTarga info = results(home, "Dati aggiornati al");
        assertEquals("FG512LM Fiat Panda Unipol", info.getTarga() + " " + info.getMarca() + " " + info.getModello() + " " + info.getRca_compagnia());
        JSONObject row = new RSRicerche(app).getDbRicerche().get(0);
        assertEquals("FG512LM", row.getString("numero_targa"));
        // One search adds exactly one history row, keyed by numero_targa.
        assertEquals(1, new RSRicerche(app).getDbRicerche().size());
    }

    @Test
    public void captchaWrongCodeNewCaptchaRightCodeAndSkip() throws Exception
    {
        // The Furto service asks for a captcha before downloading.
        Home home = home(RSServiceType.RSService_Furto);
        search(home, "EL207RS");
        assertEquals("Inserisci il codice:", captcha(home).toString());
        answer(home, R.id.okCaptcha, "x");
        CharSequence text = captcha(home);
        assertEquals("Codice errato!\nInserisci il nuovo codice:", text.toString());
        // The first 14 characters, "Codice errato!", carry a red ForegroundColorSpan.
        assertEquals(Color.RED, ((Spanned) text).getSpans(0, 14, ForegroundColorSpan.class)[0].getForegroundColor());
        String shown = rs1.lastCaptchaCode();
        // nuovoCaptcha asks for a fresh code, so the code rs1 issues afterwards must differ from
        // the one shown before.
        answer(home, R.id.nuovoCaptcha, "");
        assertEquals("Inserisci il codice:", captcha(home).toString());
        assertNotEquals(shown, rs1.lastCaptchaCode());
        answer(home, R.id.okCaptcha, rs1.lastCaptchaCode());
        InfoTarga info = results(home, "Dati aggiornati al");
        assertTrue(info.isFurto_status() && info.isRubato());

        // Skipped, the results come without the theft check.
        search(home, "EL207RS");
        captcha(home);
        // Skipping still delivers the vehicle data, but as partial results with both theft flags
        // false.
        answer(home, R.id.saltaCaptcha, "");
        info = results(home, "Dati parziali");
        assertEquals("Alfa Romeo", info.getMarca());
        assertFalse(info.isFurto_status() || info.isRubato());
    }

    @Test
    public void emptyPlateStopUnknownPlateAndRS1Down() throws Exception
    {
        Home home = home(RSServiceType.RSService_Rapido);
        // A plate of only a space is rejected with a toast, and no download starts.
        search(home, " ");
        assertEquals("Inserisci una targa!", ShadowToast.getTextOfLatestToast());
        assertNull(home.mainLayout.findViewById(R.id.stopButton));

        // Stopped, the download delivers nothing: the next search's error is all that comes.
        search(home, "FG512LM");
        // Stopping removes the HUD at once.
        home.mainLayout.findViewById(R.id.stopButton).performClick();
        assertNull(home.mainLayout.findViewById(R.id.stopButton));
        search(home, "ZZ999ZZ");
        ops(home, "Nessun veicolo trovato per la targa ZZ999ZZ");
        // The stopped download neither opens results nor writes history. Only the unknown plate's
        // popup appears, and no started activity is left.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(new RSRicerche(app).getDbRicerche().isEmpty());

        // Points RS1 at a loopback address where nothing answers, so the download fails with the
        // maintenance message.
        Helper.sharedPreferences(app).edit().putString("rs1_url", "http://127.0.0.1:9/").commit();
        search(home, "FG512LM");
        ops(home, "Errore durante il download dei dati.\nIl servizio potrebbe essere in manutenzione, riprova più tardi.");
    }

    @Test
    public void garageUpdateRunsOnHomeUpdatesTheGarageAndGoesBack() throws Exception
    {
        Home first = home(RSServiceType.RSService_Rapido);
        // Gets the garage store that Home uses through GarageTest's helper, then saves one plate
        // in it.
        RSGarage garage = GarageTest.garage(first);
        garage.love(InfoTarga.initWithTargaAndVehicleTypeAndServiceType("FG512LM", InfoTarga.RSVehicleType.RSVehicle_Auto, RSServiceType.RSService_Garage));

        // As the garage's update button does (RSActivity.updateData).
        InfoTarga update = garage.getInfoVeicolo("FG512LM");
        update.setService_type(RSServiceType.RSService_GarageUpdate);
        // Home restarts itself with the update info, and that started intent builds the second
        // Home.
        first.apriConInfo("MainVC", update);
        Home home = Robolectric.buildActivity(Home.class, shadowOf(first).getNextStartedActivity()).setup().get();
        assertEquals("Aggiorna Garage", ((TextView) home.findViewById(R.id.serviceLabel)).getText().toString());
        // The connectivity broadcast that follows the receiver's registration: still one download.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // Counts the layout's children that hold a stop button. A second download after the
        // broadcast would make the count two.
        assertEquals(1, IntStream.range(0, home.mainLayout.getChildCount()).filter(i -> home.mainLayout.getChildAt(i).findViewById(R.id.stopButton) != null).count());
        captcha(home);

        // Done, Home goes back through onBackPressed, which ends the process: the exit is caught.
        SecurityManager before = System.getSecurityManager();
        // Every permission check is allowed except exit, which throws; Home's System.exit
        // therefore becomes a SecurityException inside the test.
        System.setSecurityManager(new SecurityManager()
        {
            @Override public void checkPermission(Permission perm) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try
        {
            answer(home, R.id.okCaptcha, rs1.lastCaptchaCode());
            // waitFor(() -> false) cannot succeed, so the assertion passes only if the exit's
            // SecurityException ends the wait.
            assertThrows(SecurityException.class, () -> waitFor(() -> false));
        }
        finally
        {
            // The previous manager is restored in finally, so later tests do not run with exit
            // blocked.
            System.setSecurityManager(before);
        }
        assertTrue(home.isFinishing());
        assertEquals("Garage: dati aggiornati", ShadowToast.getTextOfLatestToast());
        InfoTarga saved = new RSGarage(app).getInfoVeicolo("FG512LM");
        assertEquals("Fiat Panda Piemonte", saved.getMarca() + " " + saved.getModello() + " " + saved.getBollo_regione());
        // The saved vehicle now carries the downloaded fields, a revision deadline among them.
        assertNotNull(saved.getRev_scadenza());
    }
}
