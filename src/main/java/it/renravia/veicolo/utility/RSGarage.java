/*
 * Keeps a list of saved vehicles in SharedPreferences and schedules alarm reminders for their
 * insurance, road tax and inspection expiry dates. The ordered plate list is stored under
 * "loved_cars" as one semicolon-joined string. Each plate also has a "<plate>_json" details entry
 * and a "<plate>_notify" flag. The love, unlove, move and update paths write preferences first,
 * then rebuild the two in-memory lists through caricaProprieta, then tell the delegate. Reminders
 * are package-scoped broadcast intents registered with AlarmManager under request codes derived
 * from per-plate identifier strings. Popups and messages go through the owning activity on its UI
 * thread.
 */
package it.renravia.veicolo.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import it.renravia.veicolo.R;
import it.renravia.veicolo.RSActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds an in-memory copy of the stored garage, reloaded after each change, and the optional
 * activity used for popups.
 */
public class RSGarage {
    private final Context context;
    /**
     * Null when built from a plain Context; the popup paths (askUnlove, the first branch of
     * attivaNotifichePer, errorNotifiche) then return without doing anything.
     */
    private final RSActivity viewController;

    /**
     * Plates in stored order; index i matches index i of veicoliInfo, and every method that
     * changes one list rebuilds or swaps both.
     */
    private ArrayList<String> veicoli;
    private ArrayList<InfoTarga> veicoliInfo;

    /**
     * Set when the removal popup opens and read when its "Rimuovi" button is tapped; a second
     * askUnlove before that tap replaces it.
     */
    private InfoTarga to_unlove;

    public RSGarage(RSActivity activity) {
        super();

        viewController = activity;
        context = activity.getApplicationContext();

        // Loads immediately, so the getters return filled lists straight after construction.
        caricaProprieta();
    }

    public RSGarage(Context context) {
        super();

        viewController = null;
        this.context = context;

        caricaProprieta();
    }

    // MARK: - Load
    public void caricaProprieta() {
        // Assigns new list objects rather than filling the old ones, so a list obtained earlier
        // from a getter no longer reflects later changes.
        veicoli = getListaVeicoli();
        veicoliInfo = getInfoVeicoli(veicoli);
    }

    // MARK: - Getter & Setter
    private ArrayList<String> getListaVeicoli() {
        ArrayList<String> veicoli;
        String corrente = "";

        // A missing key leaves corrente as "", the same as an empty stored list.
        SharedPreferences preferences = Helper.sharedPreferences(context);
        if (preferences.contains("loved_cars"))
            corrente = preferences.getString("loved_cars", "");

        // "AB123CD;EF456GH" splits into two plates, while "" splits into one empty string, which
        // the next check turns into an empty list.
        veicoli = new ArrayList<>(Arrays.asList(corrente != null ? corrente.split(";") : new String[0]));
        if (veicoli.size() == 1 && veicoli.get(0).isEmpty())
            veicoli = new ArrayList<>();

        return veicoli;
    }

    private ArrayList<InfoTarga> getInfoVeicoli(ArrayList<String> veicoli) {
        ArrayList<InfoTarga> infoVeicoli = new ArrayList<>();
        // One preference read per plate, keeping the same order as the plate list.
        for (String targa : veicoli) {
            infoVeicoli.add(getInfoVeicolo(targa));
        }
        return infoVeicoli;
    }

    public InfoTarga getInfoVeicolo(String targa) {
        SharedPreferences preferences = Helper.sharedPreferences(context);
        // A plate with no stored details falls back to the text of an empty JSON object; the
        // service type is then set so the result is marked as coming from the garage.
        InfoTarga infoTarga = InfoTarga.initWithJsonString(preferences.getString(targa + "_json", new JSONObject().toString()));
        infoTarga.setService_type(InfoTarga.RSServiceType.RSService_Garage);
        return infoTarga;
    }

    /**
     * Exchanges the two entries rather than shifting the ones in between, e.g. rows 0 and 2 of
     * [A,B,C] give [C,B,A]; both indices must be in range or Collections.swap throws
     * IndexOutOfBoundsException.
     */
    public void moveVeicolo(int fromRow, int toRow) {
        ArrayList<String> veicoli;
        ArrayList<InfoTarga> veicoliInfo;

        veicoli = new ArrayList<>(this.veicoli);
        veicoliInfo = new ArrayList<>(this.veicoliInfo);

        // Both lists get the same swap so they stay aligned index by index.
        Collections.swap(veicoli, fromRow, toRow);
        Collections.swap(veicoliInfo, fromRow, toRow);

        this.veicoli = new ArrayList<>(veicoli);
        this.veicoliInfo = new ArrayList<>(veicoliInfo);

        // Only the order string is written; the per-plate JSON entries are keyed by plate and do
        // not depend on position.
        saveListaVeicoli(this.veicoli);
    }

    private void saveListaVeicoli(ArrayList<String> lista) {
        // The inverse of the split in getListaVeicoli, so the order written here is the order read
        // back.
        String listaString = TextUtils.join(";", lista);

        SharedPreferences preferences = Helper.sharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("loved_cars", listaString);
        editor.apply();
    }

    // MARK: - Love & Unlove
    public void updateVeicolo(final InfoTarga infoTarga) {
        if (infoTarga == null)
            return;

        SharedPreferences preferences = Helper.sharedPreferences(context);
        // The plate from the object being saved becomes the preference key, so saving details
        // under a changed plate writes a new entry instead of replacing the old one.
        String targa = infoTarga.getTarga();

        // Aggiornamento veicolo in memoria
        String json = infoTarga.jsonString();

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(targa + "_json", json);

        editor.apply();

        // Aggiornamento notifiche
        updateNotifiche(infoTarga);

        // Reloading rebuilds veicoliInfo from the JSON just written.
        caricaProprieta();
        delegate.rsGarageDidUpdate(this, infoTarga);
    }

    public void updateNotifiche(InfoTarga infoTarga) {
        if (infoTarga == null)
            return;

        // Aggiornamento notifiche
        if (isToNotify(infoTarga))
            aggiungiNotifichePer(infoTarga);
    }

    /**
     * Matches on the plate string alone, so two InfoTarga objects with the same plate count as the
     * same vehicle.
     */
    public boolean isLoved(InfoTarga infoTarga) {
        return veicoli.contains(infoTarga.getTarga());
    }

    /**
     * Adding an existing plate does nothing, so the list never holds a plate twice through this
     * path.
     */
    public void love(InfoTarga infoTarga) {
        if (isLoved(infoTarga))
            return;

        ArrayList<String> veicoli = new ArrayList<>(this.veicoli);
        veicoli.add(infoTarga.getTarga());

        String listaString = TextUtils.join(";", veicoli);
        String json = infoTarga.jsonString();

        SharedPreferences preferences = Helper.sharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();

        // A newly added vehicle starts with reminders off until attivaNotifichePer is called.
        editor.putBoolean(infoTarga.getTarga() + "_notify", false);
        editor.putString(infoTarga.getTarga() + "_json", json);
        editor.putString("loved_cars", listaString);

        // The flag, the details and the updated list go out in one apply, so they are written
        // together.
        editor.apply();

        caricaProprieta();
        veicoliUpdated();
        sendMessage("Veicolo aggiunto");
    }

    /**
     * Reached only through unloveLast, which is started by the confirmation popup in askUnlove.
     */
    private void unlove(InfoTarga infoTarga) {
        SharedPreferences preferences = Helper.sharedPreferences(context);

        if (!isLoved(infoTarga))
            return;

        ArrayList<String> veicoli = new ArrayList<>(this.veicoli);
        veicoli.remove(infoTarga.getTarga());

        String listaString = TextUtils.join(";", veicoli);
        if (listaString.equals(";"))
            listaString = "";

        SharedPreferences.Editor editor = preferences.edit();

        // Both per-plate keys are removed, so adding the plate again starts from fresh details and
        // a false flag.
        editor.remove(infoTarga.getTarga() + "_notify");
        editor.remove(infoTarga.getTarga() + "_json");
        editor.putString("loved_cars", listaString);

        editor.apply();

        // Elimino le notifiche con l'allarme
        rimuoviNotifichePer(infoTarga);

        caricaProprieta();
        sendMessage("Veicolo rimosso");
        veicoliUpdated();
        delegate.rsGarageDidDelete(this, infoTarga);
    }

    private void unloveLast() {
        unlove(to_unlove);
    }

    /**
     * Shows a confirmation popup; the vehicle is removed only if the user taps "Rimuovi", and
     * nothing happens without an activity.
     */
    public void askUnlove(final InfoTarga infoTarga) {
        if (viewController == null)
            return;

        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored in a field because the button callbacks below read it later, through
                // unloveLast.
                to_unlove = infoTarga;

                ArrayList<AlertButton> buttons = new ArrayList<>();
                buttons.add(new AlertButton("Rimuovi", "#FFFFFF", "#FF6465", new Runnable() {
                    @Override
                    public void run() {
                        // Each button first closes the popup view, then does its action.
                        if (viewController.mainLayout != null)
                            viewController.mainLayout.removeView(viewController.popup);

                        unloveLast();
                    }
                }));

                buttons.add(new AlertButton("Annulla", "#333333", "#E7E7E7", new Runnable() {
                    @Override
                    public void run() {
                        if (viewController.mainLayout != null)
                            viewController.mainLayout.removeView(viewController.popup);
                    }
                }));
                viewController.showPopupAlert("Garage Veicoli", "Vuoi davvero rimuovere questo veicolo dal tuo garage personale?", R.drawable.btn_garage, buttons);
            }
        });
    }

    // MARK: - Notifiche
    public boolean isToNotify(InfoTarga infoTarga) {
        String toNotify_key = infoTarga.getTarga() + "_notify";
        return Helper.getBooleanValueFromSharedPrefs(context, toNotify_key);
    }

    /**
     * Decides between three outcomes: ask for permission in a popup when "isNotifAuthAsked" is not
     * true, show a settings popup when system notifications are off, or else schedule the
     * reminders directly.
     */
    public void attivaNotifichePer(final InfoTarga infoTarga) {
        if (!Helper.getBooleanValueFromSharedPrefs(context, "isNotifAuthAsked")) {
            if (viewController == null)
                return;

            viewController.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<AlertButton> buttons = new ArrayList<>();
                    // Accepting schedules the reminders straight away; this path does not check
                    // the system notification setting.
                    buttons.add(new AlertButton("Autorizza", "#FFFFFF", "#4BD964", new Runnable() {
                        @Override
                        public void run() {
                            if (viewController.mainLayout != null)
                                viewController.mainLayout.removeView(viewController.popup);

                            sendMessage("Notifiche attivate per il veicolo " + infoTarga.getTarga());
                            aggiungiNotifichePer(infoTarga);
                        }
                    }));

                    buttons.add(new AlertButton("No grazie", "#333333", "#E7E7E7", new Runnable() {
                        @Override
                        public void run() {
                            if (viewController.mainLayout != null)
                                viewController.mainLayout.removeView(viewController.popup);
                            // The switch, already flipped by the tap, goes back to the stored state.
                            veicoliUpdated();
                        }
                    }));
                    viewController.showPopupAlert("Notifiche", "Ci autorizzi ad inviarti notifiche?\nTi ricorderemo soltanto le scadenze dei tuoi veicoli.\nNe avrai bisogno anche per accedere ad alcune altre funzionalit\u00e0 aggiuntive.", R.drawable.notification_blue, buttons);
                }
            });

            // Returning here leaves scheduling to the popup buttons.
            return;
        }

        // With notifications blocked in system settings the flag is left unchanged, and the
        // delegate refresh puts the toggle back to the stored state.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            this.errorNotifiche();
            veicoliUpdated();
            return;
        }

        sendMessage("Notifiche attivate per il veicolo " + infoTarga.getTarga());

        aggiungiNotifichePer(infoTarga);
    }

    /**
     * Turns the notify flag on and rebuilds up to nine alarms: three reminders for each of the
     * three expiry dates that is present.
     */
    private void aggiungiNotifichePer(InfoTarga infoTarga) {
        SharedPreferences preferences = Helper.sharedPreferences(context);

        String toNotify_key = infoTarga.getTarga() + "_notify";
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(toNotify_key, true);
        editor.apply();

        // Aggiunta allarmi
        String title = "Veicolo - Promemoria ";
        ArrayList<String> identifiers = new ArrayList<>();
        ArrayList<Intent> intents = new ArrayList<>();

        // - Assicurazione
        if (infoTarga.getRca_scadenza_premio() != null) {
            // Every message ends in "scade " and is completed below with the date, "domani" or
            // "oggi".
            String message = String.format(Locale.ITALIAN, "L'assicurazione RCA della tua %s, targa %s, scade ", infoTarga.getMarca(), infoTarga.getTarga());

            // 2 week before
            Date twoWeeksBefore = new Date(infoTarga.getRca_scadenza_premio().getTime() + (-15 * AlarmManager.INTERVAL_DAY));
            // Reminders already in the past are skipped here, so neither an identifier nor an
            // intent is added for them.
            if (twoWeeksBefore.after(Calendar.getInstance().getTime())) {
                String identifier = "VEICOLO_RCA_" + infoTarga.getTarga() + "_2WEEKS";
                // Each reminder is moved to 09:00 of its day; only the hour changes.
                Intent notifica = notificaWithIdentifierAndTitleAndMessageForDateAtHour(identifier, title + "RCA", message + "il " + Helper.prettyStringFromDate(infoTarga.getRca_scadenza_premio()), twoWeeksBefore, 9);

                // The identifiers and intents lists are filled in step, so index i in one belongs
                // to index i in the other.
                identifiers.add(identifier);
                intents.add(notifica);
            }

            // 1 day before
            Date oneDayBefore = new Date(infoTarga.getRca_scadenza_premio().getTime() + (-AlarmManager.INTERVAL_DAY));
            if (oneDayBefore.after(Calendar.getInstance().getTime())) {
                String identifier = "VEICOLO_RCA_" + infoTarga.getTarga() + "_TOMORROW";
                Intent notifica = notificaWithIdentifierAndTitleAndMessageForDateAtHour(identifier, title + "RCA", message + "domani", oneDayBefore, 9);

                identifiers.add(identifier);
                intents.add(notifica);
            }

            // On Day
            Date onDay = new Date(infoTarga.getRca_scadenza_premio().getTime());
            if (onDay.after(Calendar.getInstance().getTime())) {
                String identifier = "VEICOLO_RCA_" + infoTarga.getTarga() + "_TODAY";
                Intent notifica = notificaWithIdentifierAndTitleAndMessageForDateAtHour(identifier, title + "RCA", message + "oggi", onDay, 9);

                identifiers.add(identifier);
                intents.add(notifica);
            }
        }

        // - Bollo
        if (infoTarga.getBollo_scadenza() != null) {
            // Same three-reminder pattern as the insurance block, using the road tax date and
            // "BOLLO" identifiers.
            String message = String.format(Locale.ITALIAN, "Il pagamento del bollo della tua %s, targa %s, scade ", infoTarga.getMarca(), infoTarga.getTarga());

            // 2 week before
            Date twoWeeksBefore = new Date(infoTarga.getBollo_scadenza().getTime() + (-15 * AlarmManager.INTERVAL_DAY));
            if (twoWeeksBefore.after(Calendar.getInstance().getTime())) {
                String identifier = "VEICOLO_BOLLO_" + infoTarga.getTarga() + "_2WEEKS";
                Intent notifica = notificaWithIdentifierAndTitleAndMessageForDateAtHour(identifier, title + "Bollo", message + "il " + Helper.prettyStringFromDate(infoTarga.getBollo_scadenza()), twoWeeksBefore, 9);

                identifiers.add(identifier);
                intents.add(notifica);
            }

            // 1 day before
            Date oneDayBefore = new Date(infoTarga.getBollo_scadenza().getTime() + (-AlarmManager.INTERVAL_DAY));
            if (oneDayBefore.after(Calendar.getInstance().getTime())) {
                String identifier = "VEICOLO_BOLLO_" + infoTarga.getTarga() + "_TOMORROW";
                Intent notifica = notificaWithIdentifierAndTitleAndMessageForDateAtHour(identifier, title + "Bollo", message + "domani", oneDayBefore, 9);

                identifiers.add(identifier);
                intents.add(notifica);
            }

            // On Day
            Date onDay = new Date(infoTarga.getBollo_scadenza().getTime());
            if (onDay.after(Calendar.getInstance().getTime())) {
                String identifier = "VEICOLO_BOLLO_" + infoTarga.getTarga() + "_TODAY";
                Intent notifica = notificaWithIdentifierAndTitleAndMessageForDateAtHour(identifier, title + "Bollo", message + "oggi", onDay, 9);

                identifiers.add(identifier);
                intents.add(notifica);
            }
        }

        // - Revisione
        if (infoTarga.getRev_scadenza() != null) {
            // Same pattern again for the inspection date, with "REV" identifiers.
            String message = String.format(Locale.ITALIAN, "La revisione della tua %s, targa %s, scade ", infoTarga.getMarca(), infoTarga.getTarga());

            // 2 week before
            Date twoWeeksBefore = new Date(infoTarga.getRev_scadenza().getTime() + (-15 * AlarmManager.INTERVAL_DAY));
            if (twoWeeksBefore.after(Calendar.getInstance().getTime())) {
                String identifier = "VEICOLO_REV_" + infoTarga.getTarga() + "_2WEEKS";
                Intent notifica = notificaWithIdentifierAndTitleAndMessageForDateAtHour(identifier, title + "Revisione", message + "il " + Helper.prettyStringFromDate(infoTarga.getRev_scadenza()), twoWeeksBefore, 9);

                identifiers.add(identifier);
                intents.add(notifica);
            }

            // 1 day before
            Date oneDayBefore = new Date(infoTarga.getRev_scadenza().getTime() + (-AlarmManager.INTERVAL_DAY));
            if (oneDayBefore.after(Calendar.getInstance().getTime())) {
                String identifier = "VEICOLO_REV_" + infoTarga.getTarga() + "_TOMORROW";
                Intent notifica = notificaWithIdentifierAndTitleAndMessageForDateAtHour(identifier, title + "Revisione", message + "domani", oneDayBefore, 9);

                identifiers.add(identifier);
                intents.add(notifica);
            }

            // On Day
            Date onDay = new Date(infoTarga.getRev_scadenza().getTime());
            if (onDay.after(Calendar.getInstance().getTime())) {
                String identifier = "VEICOLO_REV_" + infoTarga.getTarga() + "_TODAY";
                Intent notifica = notificaWithIdentifierAndTitleAndMessageForDateAtHour(identifier, title + "Revisione", message + "oggi", onDay, 9);

                identifiers.add(identifier);
                intents.add(notifica);
            }
        }

        // - Imposto gli allarmi
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Elimino tutte le notifiche
        Intent intent;
        // Cancelling matches a pending intent by request code and intent filter (action, category,
        // package), and extras are ignored, so this bare intent finds alarms scheduled with the
        // full one.
        intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage(context.getPackageName());
        // Only the identifiers collected above are cancelled; reminders whose time has already
        // passed are not in the list.
        for (String identifier : identifiers)
            alarmManager.cancel(PendingIntent.getBroadcast(context, getIDfromIdentifier(identifier), intent, PendingIntent.FLAG_UPDATE_CURRENT));

        // Creo le nuove
        for (int i = 0; i < intents.size(); i++) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getIDfromIdentifier(identifiers.get(i)), intents.get(i), PendingIntent.FLAG_UPDATE_CURRENT);
            // The "date" extra holds 09:00 of the reminder day, which can already be past even
            // though the day itself passed the check above: an expiry today at 15:00 gives an
            // "oggi" reminder at 09:00 today, so it is skipped.
            long futureInMillis = intents.get(i).getExtras().getLong("date", Calendar.getInstance().getTimeInMillis());
            if (futureInMillis > Calendar.getInstance().getTimeInMillis()) {
                // setExact is available from API 19; older systems use set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
                else
                    alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
            }
        }

        veicoliUpdated();
    }

    /**
     * Builds the broadcast intent for one reminder; the firing time travels in the "date" extra
     * rather than as a separate argument.
     */
    private Intent notificaWithIdentifierAndTitleAndMessageForDateAtHour(String identifier, String title, String message, Date day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // Only the hour is replaced; minutes, seconds and milliseconds stay as in the given date.
        calendar.set(Calendar.HOUR_OF_DAY, hour);

        Intent notifica = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        // From Android 8 on an implicit broadcast does not reach the app's manifest receiver.
        notifica.setPackage(context.getPackageName());

        notifica.putExtra("title", title);
        notifica.putExtra("message", message);
        // aggiungiNotifichePer reads this value back as the alarm trigger time.
        notifica.putExtra("date", calendar.getTimeInMillis());
        notifica.putExtra("identifier", identifier);
        notifica.addCategory("android.intent.category.DEFAULT");

        return notifica;
    }

    /**
     * Posts the confirmation message first, then sets the flag to false and cancels the alarms.
     */
    public void disattivaNotifichePer(InfoTarga infoTarga) {
        sendMessage("Notifiche disattivate per il veicolo " + infoTarga.getTarga());

        rimuoviNotifichePer(infoTarga);
    }

    /**
     * Cancels by the full fixed set of nine identifiers, so it does not need the vehicle's dates
     * or whether they were set.
     */
    private void rimuoviNotifichePer(InfoTarga infoTarga) {
        SharedPreferences preferences = Helper.sharedPreferences(context);

        String key = infoTarga.getTarga() + "_notify";
        SharedPreferences.Editor editor = preferences.edit();

        // Set to false rather than removed; unlove removes the key separately.
        editor.putBoolean(key, false);
        editor.apply();

        // Elimina tutte le notifiche associate a questo veicolo
        ArrayList<String> identifiers = new ArrayList<>();
        // These strings must match the ones built in aggiungiNotifichePer exactly, or the cancel
        // would miss its alarm.
        identifiers.add("VEICOLO_RCA_" + infoTarga.getTarga() + "_2WEEKS");
        identifiers.add("VEICOLO_RCA_" + infoTarga.getTarga() + "_TOMORROW");
        identifiers.add("VEICOLO_RCA_" + infoTarga.getTarga() + "_TODAY");
        identifiers.add("VEICOLO_BOLLO_" + infoTarga.getTarga() + "_2WEEKS");
        identifiers.add("VEICOLO_BOLLO_" + infoTarga.getTarga() + "_TOMORROW");
        identifiers.add("VEICOLO_BOLLO_" + infoTarga.getTarga() + "_TODAY");
        identifiers.add("VEICOLO_REV_" + infoTarga.getTarga() + "_2WEEKS");
        identifiers.add("VEICOLO_REV_" + infoTarga.getTarga() + "_TOMORROW");
        identifiers.add("VEICOLO_REV_" + infoTarga.getTarga() + "_TODAY");

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setPackage(context.getPackageName());
        for (String identifier : identifiers)
            alarmManager.cancel(PendingIntent.getBroadcast(context, getIDfromIdentifier(identifier), intent, PendingIntent.FLAG_UPDATE_CURRENT));

        veicoliUpdated();
    }

    /**
     * Request code for the PendingIntent: the identifier's hash, so the alarms of plates made of
     * the same characters stay apart. Scheduling and cancelling only match each other because
     * both paths call this with identical strings.
     */
    private int getIDfromIdentifier(String identifier) {
        return identifier.hashCode();
    }

    /**
     * Tells the user that notifications must be enabled in system settings and offers a button
     * that opens them.
     */
    private void errorNotifiche() {
        if (viewController == null)
            return;

        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<AlertButton> buttons = new ArrayList<>();
                buttons.add(new AlertButton("Apri impostazioni", "#FFFFFF", "#4BD964", new Runnable() {
                    @Override
                    public void run() {
                        if (viewController.mainLayout != null)
                            viewController.mainLayout.removeView(viewController.popup);

                        apriPreferenzeDiSistema();
                    }
                }));

                buttons.add(new AlertButton("Annulla", "#333333", "#E7E7E7", new Runnable() {
                    @Override
                    public void run() {
                        if (viewController.mainLayout != null)
                            viewController.mainLayout.removeView(viewController.popup);
                    }
                }));
                viewController.showPopupAlert("Notifiche", "È necessario abilitare le notifiche manualmente dalle impostazioni per utilizzare questa", R.drawable.notification_blue, buttons);
            }
        });
    }

    private void apriPreferenzeDiSistema() {
        if (viewController == null)
            return;

        // Opens the general system settings screen, with request code 0 for the activity result.
        viewController.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
    }

    // MARK: - Message
    private void sendMessage(final String message) {
        // The delegate is called on the activity's UI thread, whatever thread the caller is on.
        viewController.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                delegate.rsGarageSendMessage(message);
            }
        });
    }

    // MARK: - Delegate
    private void veicoliUpdated() {
        // Safe to call before a delegate is set, unlike the delegate calls in sendMessage,
        // updateVeicolo and unlove.
        if (delegate != null)
            delegate.rsGarageVeicoliUpdated();
    }

    private RSGarageDelegate delegate;

    public void setDelegate(RSGarageDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives change notices and user-facing messages; rsGarageDidUpdate and rsGarageDidDelete
     * come after the preference writes and the list reload.
     */
    public interface RSGarageDelegate {
        void rsGarageVeicoliUpdated();

        void rsGarageSendMessage(String message);

        void rsGarageDidUpdate(RSGarage rsGarage, InfoTarga infoTarga);

        void rsGarageDidDelete(RSGarage rsGarage, InfoTarga infoTarga);
    }

    // Getters
    public ArrayList<String> getVeicoli() {
        // Returns the live list, which caricaProprieta replaces on the next reload.
        return veicoli;
    }

    public ArrayList<InfoTarga> getVeicoliInfo() {
        return veicoliInfo;
    }
}
