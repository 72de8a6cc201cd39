/*
 * Runs each results-screen test from a real search on Home, the way a user makes one. Shared
 * preferences skip the first-run prompts. The service and vehicle are picked from their menus, and
 * the captcha is answered when it shows. Risultati is then built from the intent Home started.
 * texts flattens the shown text of a view tree and dots collects the colours of the status dots,
 * so assertions compare plain strings and colour sets. scopri and birthDate tap through the owner
 * reveal in the order its buttons and picker appear.
 */
package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.RSGarage;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The results screen: its cells, share, garage, and the owner reveal of RSGetOwner. */
public class ResultsTest extends AppHarness
{
    /** All texts under root, one a line. */
    static String texts(View root)
    {
        // Only a TextView that is shown adds its text, each followed by a newline. Hidden rows and
        // non-text views add nothing, so the string matches what the screen displays.
        StringBuilder all = new StringBuilder(root instanceof TextView && root.isShown() ? ((TextView) root).getText() + "\n" : "");
        // Children are visited in index order, so the walk is depth-first pre-order. A plate's
        // parts therefore come out top to bottom, for example "I\nCX\n19\nBO\n12345\n".
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) { all.append(texts(((ViewGroup) root).getChildAt(i))); }
        return all.toString();
    }

    /** The colours of the shown status dots under root. */
    static Set<Integer> dots(View root, Set<Integer> colours)
    {
        // A view counts only if its id is colorView1 and it is shown. Its background is cast to
        // GradientDrawable, so a dot with any other kind of background would throw
        // ClassCastException.
        if (root.getId() == R.id.colorView1 && root.isShown()) { colours.add(((GradientDrawable) root.getBackground()).getColor().getDefaultColor()); }
        // The same set is passed down the recursion, so each colour appears once however many dots
        // share it.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) { dots(((ViewGroup) root).getChildAt(i), colours); }
        return colours;
    }

    /** A search as the user runs it on Home (service menu, plate, captcha code); the results screen it opens. */
    Risultati search(String targa, String service, String vehicle) throws Exception
    {
        // Sets the prompt flags and the migration version, committed synchronously before Home is
        // built, so Home reads them when it is created.
        Helper.sharedPreferences(app).edit().putBoolean("rs1_veicolo_terms", true).putInt("RS1_migration_version", 1).putBoolean("stop_popup_noads", true).commit();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Waits until Home reports the RS1 connection before tapping anything.
        waitFor(() -> RSConnect.isRS1Connected(home));
        // Clears any earlier started activities, so the next one peeked is the intent this search
        // produces.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.serviceButton).performClick();
        // Clicks the menu entry by its label on the whole decor view.
        click(home.getWindow().getDecorView(), service);
        if (vehicle != null)
        {
            home.findViewById(R.id.typeButton).performClick();
            click(home.getWindow().getDecorView(), vehicle);
        }
        ((TextView) home.findViewById(R.id.editTarga)).setText(targa);
        home.findViewById(R.id.ottieniBtn).performClick();
        // A search ends either with the captcha popup or by starting the results activity
        // directly, so either condition ends the wait.
        waitFor(() -> home.findViewById(R.id.popupCaptcha) != null || shadowOf(home).peekNextStartedActivity() != null);
        if (home.findViewById(R.id.popupCaptcha) != null)
        {
            ((TextView) home.findViewById(R.id.codiceCaptcha)).setText(rs1.lastCaptchaCode());
            // The code typed is the one the harness's rs1 last issued, so the captcha is always
            // answered correctly.
            home.findViewById(R.id.okCaptcha).performClick();
            waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        }
        // Builds the results activity from the exact intent Home started, extras included.
        Risultati risultati = Robolectric.buildActivity(Risultati.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Closes the popup that the results screen opens with, through its Chiudi button, so later
        // clicks reach the cells.
        click(risultati.mainLayout, "Chiudi");
        return risultati;
    }

    /** Taps the owner row's scopri button and then, once RSGetOwner shows it, the button named way. */
    static void scopri(Risultati r, String way) throws Exception
    {
        r.findViewById(R.id.scopri).performClick();
        // The choices appear only after RSGetOwner shows them, so the test waits for the button
        // text before clicking it.
        waitFor(() -> find(r.mainLayout, way) != null);
        click(r.mainLayout, way);
    }

    /** Sets the birth-date picker as the user does and goes on. */
    static void birthDate(Risultati r, int giorno, int mese, int anno)
    {
        // Tapping editProp opens the date picker. The month picker is zero-based, so mese is
        // passed as 1 to 12 and set as mese - 1.
        r.findViewById(R.id.editProp).performClick();
        ((NumberPicker) r.findViewById(R.id.pickerGiorno)).setValue(giorno);
        ((NumberPicker) r.findViewById(R.id.pickerMese)).setValue(mese - 1);
        ((NumberPicker) r.findViewById(R.id.pickerAnno)).setValue(anno);
        click(r.mainLayout, "Imposta");
        // The field then shows dd/MM/yyyy; birthDate(r, 2, 1, 1980) expects "02/01/1980".
        assertEquals(String.format("%02d/%02d/%d", giorno, mese, anno), ((TextView) r.findViewById(R.id.editProp)).getText().toString());
        click(r.mainLayout, "Continua");
    }

    @Test
    public void resultsOfASearchShowThePlateAndTheCellsOfTheService() throws Exception
    {
        // A moto: two-row plate, the RCA section first, no owner row.
        Risultati r = search("CX12345", "RCA", "Moto");
        // A moto plate is laid out in two rows, and the texts come out in view order.
        assertEquals("I\nCX\n19\nBO\n12345\n", texts(r.findViewById(R.id.rsTarga)));
        String cells = texts(r.findViewById(R.id.lista));
        assertTrue(cells, cells.startsWith("Yamaha\nMT-07\nABS\nassicurazione\nAssicurato?\nSì\n"));
        assertTrue(cells, cells.contains("Compagnia assicurativa\nGenerali\n") && cells.contains("Cilindrata\n689 cc\n"));
        // The RCA service has no owner section, so no "generalità" heading is expected.
        assertFalse(cells, cells.contains("generalità"));

        // Each status dot keeps its own verdict's colour: insured in green, not for new drivers in red.
        Set<Integer> colours = dots(search("EL207RS", "Rapido", "Auto/Furgone").findViewById(R.id.lista), new HashSet<>());
        // The Rapido search for EL207RS must show at least one red dot and one green dot.
        assertTrue(colours.toString(), colours.contains(Color.parseColor("#FF3B30")) && colours.contains(Color.parseColor("#4BD964")));
    }

    @Test
    public void shareSendsThePlateAndTheCells() throws Exception
    {
        Risultati r = search("FG512LM", "Rapido", null);
        assertEquals("I\nFG 512LM\n17\nTO\n", texts(r.findViewById(R.id.rsTarga)));
        r.findViewById(R.id.share).performClick();
        // The share button starts a chooser, and the real ACTION_SEND intent travels in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text puts one bullet per section with tab-indented "key: value" lines. The
        // plate line shows FG512LM without the space used on screen.
        assertTrue(text, text.contains("• Targa: FG512LM\n\tMarca: Fiat\n\tModello: Panda\n"));
        assertTrue(text, text.contains("• assicurazione:\n\tAssicurato: Sì\n") && text.contains("\tCompagnia assicurativa: Unipol\n"));
    }

    @Test
    public void garageButtonAddsAndRemovesAfterConfirmation() throws Exception
    {
        Risultati r = search("FG512LM", "Rapido", null);
        // The vehicle is rebuilt from the intent's JSON so that RSGarage can be asked about the
        // same plate.
        InfoTarga info = InfoTarga.initWithJsonString(r.getIntent().getStringExtra("infoTarga"));
        View garage = r.findViewById(R.id.garage);
        // The first tap adds the vehicle at once, with no confirmation, and the button's label
        // turns to Rimuovi.
        garage.performClick();
        assertTrue(new RSGarage(app).isLoved(info));
        assertEquals("Garage: Veicolo aggiunto", ShadowToast.getTextOfLatestToast());
        assertNotNull(find(garage, "Rimuovi"));
        garage.performClick();
        // Removing asks for confirmation in a popup; Annulla leaves the vehicle in the garage.
        click(r.popup, "Annulla");
        assertTrue(new RSGarage(app).isLoved(info));
        garage.performClick();
        click(r.popup, "Rimuovi");
        assertFalse(new RSGarage(app).isLoved(info));
        // After removal the button shows its Garage label again.
        assertNotNull(find(garage, "Garage"));
    }

    @Test
    public void ownerShownAfterTheRightBirthDateOnlyAndPaidAccessRefused() throws Exception
    {
        Risultati r = search("FG512LM", "Info Complete", null);
        // The paid way ends with the failure toast, and the owner row stays in place.
        scopri(r, "Accesso libero\n(€2,99)");
        assertEquals("Operazione non riuscita!", ShadowToast.getTextOfLatestToast());
        scopri(r, "Conosco la\ndata di nascita");
        birthDate(r, 2, 1, 1980);
        // A wrong date keeps the owner hidden and shows the mismatch message in a popup, which
        // Annulla closes.
        assertNotNull(find(r.popup, "I dati che hai inserito non corrispondono a quelli presenti nei nostri archivi."));
        click(r.popup, "Annulla");
        scopri(r, "Conosco la\ndata di nascita");
        birthDate(r, 1, 1, 1980);
        // The scopri button disappears once the owner cells replace the row, so its absence marks
        // the end of the reveal.
        waitFor(() -> r.findViewById(R.id.scopri) == null);
        String cells = texts(r.findViewById(R.id.lista));
        assertTrue(cells, cells.contains("generalità\nNome\nMario\nCognome\nRossi\nCodice fiscale\nRSSMRA80A01L219K\n"
                + "Luogo di nascita\nTorino (TO)\nData di nascita\n1 gennaio 1980\nEtà\n"));
    }

    @Test
    public void companyOwnerByVatNumberAndRequestWhenTheOwnerIsNotKnown() throws Exception
    {
        Risultati r = search("GK834PT", "Info Complete", null);
        scopri(r, "Conosco la\nPartita IVA");
        // On the Partita IVA way the date picker stays hidden, and editProp takes typed text
        // instead.
        assertEquals(View.GONE, r.findViewById(R.id.viewPicker).getVisibility());
        ((TextView) r.findViewById(R.id.editProp)).setText("09876543210");
        click(r.mainLayout, "Continua");
        waitFor(() -> r.findViewById(R.id.scopri) == null);
        String cells = texts(r.findViewById(R.id.lista));
        assertTrue(cells, cells.contains("generalità\nRagione sociale\nTrasporti Lombardi S.r.l.\nPartita IVA\n09876543210\nIstituita"));

        // A Rapido search carries no owner data: scopri offers to ask RS1 for them.
        Risultati q = search("BZ771KC", "Rapido", null);
        scopri(q, "Richiedi info");
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Richiesta inviata! Ti avviseremo appena avremo le informazioni sul proprietario del veicolo BZ771KC."));
        // After the request, an Autorizza button is on the screen.
        assertNotNull(find(q.mainLayout, "Autorizza"));
    }
}
