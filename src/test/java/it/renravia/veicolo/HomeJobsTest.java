/*
 * Robolectric tests that drive Home as a user would: each builds the activity, taps views by their
 * label through the harness's click and find helpers, and checks the screens or intents started,
 * the views shown and the shared preferences written. Tests that are not about first run call
 * pastFirstRun beforehand, so none of the first-run popups covers the views they tap. The
 * first-run test taps terms, notifications and update in that order, then opens a second Home to
 * see that the migrated state is read back.
 */
package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.renravia.veicolo.database.DBManager;
import it.renravia.veicolo.utility.Helper;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The jobs that start on Home: first-run chain, terms, menus, voice input, settings, ads. */
public class HomeJobsTest extends AppHarness
{
    /** The screen or action the last tap started. */
    static String next(Activity activity)
    {
        // Takes a started intent off Robolectric's record for the activity, so each one is read
        // once; if the last tap started nothing the result is null and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives its short class name, such as ".TerminiServizio"; an implicit
        // one gives its action and data URI joined by a space, which the settings and ads tests
        // match against.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getData();
    }

    /**
     * Writes the three flags Home checks on first run: terms accepted, migration version 1 (the
     * value the first-run test expects after the update) and the no-ads popup stopped. commit puts
     * them in place before the activity is built.
     */
    void pastFirstRun()
    {
        Helper.sharedPreferences(app).edit().putBoolean("rs1_veicolo_terms", true).putInt("RS1_migration_version", 1)
                .putBoolean("stop_popup_noads", true).commit();
    }

    @Test
    public void firstRunChainTermsNotificationsLibraryUpdate() throws Exception
    {
        // An old install: its last service (Furto), a row in the old storico table; notifications off.
        Helper.sharedPreferences(app).edit().putInt("veicolo_lastService", 3).commit();
        // valore holds JSON as a string, as the old storico table kept it; after the update this
        // plate must turn up in the targa table.
        new DBManager(app).scriviSuDB("storico", new JSONObject().put("targa", "AB123CD").put("tipologia", "furto")
                .put("data", "05/03/2019 14:30:00").put("veicolo", "Autoveicolo").put("valore", "{\"marca\":\"FIAT\"}"));
        // With notifications off and never asked about, the chain includes the authorization step
        // that "Autorizza" answers.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();

        click(home, "Accetta & Continua");
        assertTrue(Helper.getBooleanValueFromSharedPrefs(app, "rs1_veicolo_terms"));
        click(home, "Autorizza");
        assertTrue(Helper.getBooleanValueFromSharedPrefs(app, "isNotifAuthAsked"));
        // The update moves the storico row into the targa table, where the plate is read back
        // under numero_targa, and the update popup goes away.
        click(home, "Aggiorna");
        assertEquals(1, Helper.sharedPreferences(app).getInt("RS1_migration_version", 0));
        assertEquals("AB123CD", new DBManager(app).leggiDaDB("targa", null, null, null).get(0).getString("numero_targa"));
        assertNull(find(home.mainLayout, "Aggiorna"));
        // The migration leaves the saved service as the string "3": a new Home still shows Furto.
        Home again = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals("Furto", ((TextView) again.findViewById(R.id.serviceLabel)).getText().toString());
        assertNull(find(again.mainLayout, "Aggiorna"));
    }

    @Test
    public void notificationsAskedBeforeAndStillOffOfferTheSettings()
    {
        // Already asked but still off: instead of "Autorizza" the chain offers the system
        // settings, opened for a result with ACTION_SETTINGS.
        Helper.sharedPreferences(app).edit().putBoolean("isNotifAuthAsked", true).commit();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        click(home, "Accetta & Continua");
        click(home, "Sì, vai ad impostazioni");
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        // Going to settings does not end the chain: the migration version is still unset, so the
        // update popup comes next.
        assertNotNull(find(home.mainLayout, "Aggiorna"));
    }

    @Test
    public void termsScreenOpensFromThePopupAndShowsTheTerms()
    {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // No pastFirstRun here, because the link to the terms is on the first-run terms popup.
        click(home, "Leggi i Termini di Servizio");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TerminiServizio.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent Home sent, so whatever extras it carries reach the terms
        // screen.
        TerminiServizio terms = Robolectric.buildActivity(TerminiServizio.class, intent).setup().get();
        String text = ((TextView) terms.findViewById(R.id.testoTermini)).getText().toString();
        assertTrue(text, text.contains("Titolare dell'Applicazione") && text.contains("Foro competente"));
    }

    @Test
    public void serviceAndVehicleMenusAreShownAndKept()
    {
        pastFirstRun();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TextView service = home.findViewById(R.id.serviceLabel);
        View captcha = home.findViewById(R.id.richiedeCaptcha);
        // With no saved service, Home starts on Rapido with the captcha note hidden.
        assertEquals("Rapido", service.getText().toString());
        assertEquals(View.GONE, captcha.getVisibility());
        for (String name : Arrays.asList("RCA", "Info Complete", "Bollo", "Revisione", "Ambientale", "Furto"))
        {
            // The menu is reopened on every pass because a choice closes it.
            home.findViewById(R.id.serviceButton).performClick();
            click(home, name);
            assertEquals(name, service.getText().toString());
            // Only RCA and Ambientale hide the captcha note; the other four choices show it. The
            // service name is the failure message.
            assertEquals(name, name.equals("RCA") || name.equals("Ambientale") ? View.GONE : View.VISIBLE, captcha.getVisibility());
        }
        home.findViewById(R.id.typeButton).performClick();
        click(home, "Moto");

        // The last choice (Furto, Moto) is on screen, and again on a new Home.
        for (Home h : new Home[] { home, Robolectric.buildActivity(Home.class).setup().get() })
        {
            assertEquals("Furto", ((TextView) h.findViewById(R.id.serviceLabel)).getText().toString());
            assertEquals(View.VISIBLE, h.findViewById(R.id.richiedeCaptcha).getVisibility());
            // getCreatedFromResId proves the image was loaded from that drawable resource, not
            // just from any drawable.
            assertEquals(R.drawable.btn_furto, shadowOf(((ImageView) h.findViewById(R.id.serviceImage)).getDrawable()).getCreatedFromResId());
            assertEquals(Color.argb(242, 254, 58, 48), ((GradientDrawable) h.findViewById(R.id.ottieniBtn).getBackground()).getColor().getDefaultColor());
            assertEquals("Moto", ((TextView) h.findViewById(R.id.typeLabel)).getText().toString());
            assertEquals(R.drawable.btn_motoveicolo, shadowOf(((ImageView) h.findViewById(R.id.typeImage)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void voiceInputFillsThePlate()
    {
        pastFirstRun();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.speak).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // A recognizer reply with a single candidate, delivered as RESULT_OK data under
        // EXTRA_RESULTS.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("ab 123 cd")));
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, result);
        // The spoken text becomes a plate: "ab 123 cd" is upper-cased and stripped of spaces to
        // "AB123CD".
        assertEquals("AB123CD", ((TextView) home.findViewById(R.id.editTarga)).getText().toString());
    }

    @Test
    public void settingsPopupOffersPlusTermsFeedbackContactVersionClose()
    {
        pastFirstRun();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Each case pairs a button label with the start of what it launches; only a prefix is
        // checked, so the query part of the mail intent may vary.
        String[][] cases = {
                { "Scopri Veicolo+", "android.intent.action.VIEW market://details?id=it.renravia.veicolo_plus" },
                { "Termini di servizio", ".TerminiServizio" },
                { "Lascia una recensione", "android.intent.action.VIEW market://details?id=it.renravia.veicolo" },
                { "Contattaci", "android.intent.action.SENDTO mailto:support@mail.example?subject=" } };
        for (String[] c : cases)
        {
            // Reopened for each case, since every choice closes the popup, as the next line
            // checks.
            home.findViewById(R.id.settingBtn).performClick();
            click(home, c[0]);
            assertNull(home.findViewById(R.id.popup));
            // Reading the started intent also clears it, so the next case cannot see this one.
            String started = next(home);
            assertTrue(started, started.startsWith(c[1]));
        }
        home.findViewById(R.id.settingBtn).performClick();
        assertEquals("Versione 1.0", ((TextView) home.findViewById(R.id.versione)).getText().toString());
        click(home, "Chiudi");
        assertNull(home.findViewById(R.id.popup));
    }

    @Test
    public void bannerAndRemoveAdsPopup()
    {
        pastFirstRun();
        // Removing only this flag lets the remove-ads popup come back while terms and migration
        // stay done.
        Helper.sharedPreferences(app).edit().remove("stop_popup_noads").commit();
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        assertEquals("Ad", ((TextView) ((ViewGroup) home.findViewById(R.id.adView)).getChildAt(0)).getText().toString());

        for (String button : new String[] { "Scopri Veicolo+", "Non ora", "Non chiedermelo più" })
        {
            // The popup shows on some resumes only, so the test pauses and resumes until it
            // appears; the bound of 300 keeps a popup that never comes from hanging the test, and
            // the click below then fails.
            for (int i = 0; i < 300 && find(home.mainLayout, "Non ora") == null; i++) { controller.pause().resume(); }
            click(home, button);
            assertNull(find(home.mainLayout, "Non ora"));
        }
        // The upgrade button's store intent is still on record after the loop.
        assertEquals("android.intent.action.VIEW market://details?id=it.renravia.veicolo_plus", next(home));
        assertTrue(Helper.getBooleanValueFromSharedPrefs(app, "stop_popup_noads"));
        // After "Non chiedermelo più" the flag is set, and 100 more resumes bring no popup.
        for (int i = 0; i < 100; i++) { controller.pause().resume(); }
        assertNull(find(home.mainLayout, "Non ora"));
    }
}
