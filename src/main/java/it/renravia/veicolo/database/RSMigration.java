/*
 * Converts data stored by an older layout of the app into the current one, once per device,
 * tracked by an integer version flag in shared preferences. startMigration runs three steps in a
 * fixed order between two Home.rsMigratorChanged calls: preference values are rewritten as
 * strings, garage vehicles become per-plate InfoTarga JSON entries in preferences, and old search
 * history is copied into the "targa" table. Each step has its own guard, either a boolean
 * preference or the existence of its source table, and sets or removes that guard when it
 * finishes.
 */
package it.renravia.veicolo.database;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import it.renravia.veicolo.Home;
import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RSMigration {
    /**
     * Used for every preference, database and alarm access made by the three steps and the alarm
     * cleanup.
     */
    private Context context;

    public RSMigration(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the version key is absent or holds anything other than 1; a stored 0 gives
     * true and a stored 1 gives false. The getInt default is never reached for a missing key,
     * because the contains test short-circuits first.
     */
    public boolean needMigration() {
        SharedPreferences defaults = Helper.sharedPreferences(this.context);
        if (defaults.contains("RS1_migration_version") == false || defaults.getInt("RS1_migration_version", 1) != 1)
            return true;

        return false;
    }

    public void startMigration() {
        if (needMigration() == false)
            return;

        // The true/false pair brackets the three steps; if a step throws anything other than the
        // JSONException its loops catch, neither the false call nor the version write below is
        // reached.
        Home.rsMigratorChanged(true, this.context);

        // Preferences are converted first, so the later steps read loved_cars and the per-plate
        // keys after this rewrite, and the typed values updateGarage writes are not then turned
        // into strings.
        this.updateUserDefaults();
        this.updateGarage();
        this.updateDatabase();

        Home.rsMigratorChanged(false, this.context);

        // The version is written only after all three steps finish, so an earlier failure leaves
        // needMigration true, and the next run relies on each step's own guard to skip finished
        // work.
        SharedPreferences defaults = Helper.sharedPreferences(this.context);
        SharedPreferences.Editor editor = defaults.edit();
        editor.putInt("RS1_migration_version", 1);
        editor.apply();
    }

    /**
     * Rewrites every stored preference as a string under the same key, then sets groupPrefs so the
     * step runs once. An int 5 is put back as "5" and a boolean false as "false", because
     * JSONObject.getString coerces non-string values. With no preferences at all, names() is null
     * and only the flag is written.
     */
    private void updateUserDefaults() {
        SharedPreferences defaults = Helper.sharedPreferences(this.context);
        SharedPreferences.Editor editor = defaults.edit();

        if (defaults.getBoolean("groupPrefs", false) == true)
            return;

        // Keys are read from this wrapped snapshot, so the edits made below do not change what the
        // loop iterates.
        JSONObject defaultJSON = new JSONObject(defaults.getAll());

        if (defaultJSON.names() != null) {

            for (int i = 0; i < defaultJSON.names().length(); i++) {
                try {

                    String key = defaultJSON.names().getString(i);
                    editor.putString(key, defaultJSON.getString(key));

                } catch (JSONException e) {
                    // An entry that getString rejects is logged and keeps its old type; the loop
                    // goes on with the next key.
                    e.printStackTrace();
                }
            }
        }

        // Put after the loop in the same editor, so it replaces any string copy of groupPrefs made
        // above and is stored as a real boolean.
        editor.putBoolean("groupPrefs", true);
        editor.apply();
    }

    /**
     * Builds one InfoTarga per saved vehicle from two sources, the garage table rows and the
     * semicolon-separated loved_cars list with its per-plate keys, storing each as <plate>_json
     * plus a <plate>_notify boolean. Garage rows go first and loved cars second in one editor, so
     * a plate present in both ends with the loved_cars values. When the garage table is missing,
     * the loved_cars conversion is skipped too.
     */
    private void updateGarage() {
        DBManager db = new DBManager(this.context);

        if (db.doesTableExists("garage") == false)
            return;

        // Vengono presi gli oggetti del garage che vengono convertiti
        ArrayList<JSONObject> targhe_garage = db.getOldGarageElements();
        SharedPreferences defaults = Helper.sharedPreferences(this.context);
        SharedPreferences.Editor editor = defaults.edit();

        String loved_cars = (defaults.contains("loved_cars") ? defaults.getString("loved_cars", "") : "");
        // "AB;CD" gives two plates, while splitting an empty string gives one empty element, which
        // the check below replaces with an empty array so no blank plate is processed.
        String[] loved_cars_vector = (loved_cars == null ? "" : loved_cars).split(";");

        if (loved_cars_vector.length == 1 && loved_cars_vector[0].isEmpty() == true)
            loved_cars_vector = new String []{};

        // Every field of a row is read before anything is written, so a JSONException on any of
        // them leaves that row without a _json entry and without its alarms cancelled.
        for (JSONObject element : targhe_garage) {
            if (element == null)
                continue;

            try {
                int id = element.getInt("id");
                String targa = element.getString("targa");
                // Only "attive", in any letter case, turns notifications on; every other value
                // stores false.
                boolean notifica = element.getString("notifiche").toLowerCase().equals("attive");
                String tipo = element.getString("tipo");
                String marca = element.getString("marca");
                String modello = element.getString("modello");
                String rca = element.getString("rca");
                String bollo = element.getString("bollo");
                String rev = element.getString("rev");

                // Auto is the default type; the three checks below are disjoint, so at most one
                // overrides it: "M" or "Motoveicolo" gives Moto, while an unknown code such as "X"
                // stays Auto.
                InfoTarga new_element = InfoTarga.init();
                new_element.setTarga(targa);
                new_element.setQuery_date(Calendar.getInstance().getTime());
                new_element.setService_type(InfoTarga.RSServiceType.RSService_Garage);
                new_element.setVehicle_type(InfoTarga.RSVehicleType.RSVehicle_Auto);

                if (tipo.equals("Autocarro") || tipo.equals("R"))
                    new_element.setVehicle_type(InfoTarga.RSVehicleType.RSVehicle_Furgone);
                if (tipo.equals("Motoveicolo") || tipo.equals("M"))
                    new_element.setVehicle_type(InfoTarga.RSVehicleType.RSVehicle_Moto);
                if (tipo.equals("Ciclomotore") || tipo.equals("C"))
                    new_element.setVehicle_type(InfoTarga.RSVehicleType.RSVehicle_Scooter);

                new_element.setMarca(marca);
                new_element.setModello(modello);

                // Each deadline follows one pattern: the date is parsed from the Italian text, its
                // status is true only when a date came out, and its when stamp is the current time
                // for found dates and null otherwise.
                new_element.setRca_scadenza_premio(Helper.dateFromItalianString(rca));
                new_element.setRca_status(new_element.getRca_scadenza_premio() != null);
                new_element.setRca_when(new_element.getRca_status() ? Calendar.getInstance().getTime() : null);

                new_element.setBollo_scadenza(Helper.dateFromItalianString(bollo));
                new_element.setBollo_status(new_element.getBollo_scadenza() != null);
                new_element.setBollo_when(new_element.getBollo_status() ? Calendar.getInstance().getTime() : null);

                new_element.setRev_scadenza(Helper.dateFromItalianString(rev));
                new_element.setRev_status(new_element.getRev_scadenza() != null);
                new_element.setRev_when(new_element.isRev_status() ? Calendar.getInstance().getTime() : null);

                // Rows with id -1 skip alarm cancellation; every other id is passed on, negatives
                // included.
                if (id != -1)
                    this.removeOldNotifiche(id);

                // Keys come from the plate text, so two rows with the same plate overwrite each
                // other and the later row wins.
                editor.putString(targa + "_json", new_element.jsonString());
                editor.putBoolean(targa + "_notify", notifica);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (String loved_car: loved_cars_vector) {
            // Every plate that has its old _notifiche key is converted, whatever the flag's value;
            // the flag becomes its _notify.
            boolean old_tag = defaults.contains(loved_car + "_notifiche");
            if (old_tag == true) {
                InfoTarga new_element = InfoTarga.init();
                // Read through the Helper rather than getBoolean, because after updateUserDefaults
                // the stored value can be a string such as "true", which getBoolean cannot read.
                boolean notify = Helper.getBooleanValueFromSharedPrefs(this.context, loved_car + "_notifiche");
                new_element.setTarga(loved_car);
                new_element.setQuery_date(Calendar.getInstance().getTime());
                new_element.setService_type(InfoTarga.RSServiceType.RSService_Garage);

                // Same full-name or single-letter mapping as the garage rows; a missing key reads
                // as empty and so stays Auto.
                String appo_tipo = defaults.getString(loved_car + "_tipo", "");
                new_element.setVehicle_type(InfoTarga.RSVehicleType.RSVehicle_Auto);

                if (appo_tipo.equals("Autocarro") || appo_tipo.equals("R"))
                    new_element.setVehicle_type(InfoTarga.RSVehicleType.RSVehicle_Furgone);
                if (appo_tipo.equals("Motoveicolo") || appo_tipo.equals("M"))
                    new_element.setVehicle_type(InfoTarga.RSVehicleType.RSVehicle_Moto);
                if (appo_tipo.equals("Ciclomotore") || appo_tipo.equals("C"))
                    new_element.setVehicle_type(InfoTarga.RSVehicleType.RSVehicle_Scooter);

                // Unlike garage rows, these entries also fill telaio and the first
                // immatricolazione date from their own keys.
                new_element.setMarca(defaults.getString(loved_car + "_marca", ""));
                new_element.setModello(defaults.getString(loved_car + "_modello", ""));
                new_element.setTelaio(defaults.getString(loved_car + "_telaio", ""));
                new_element.setDataImmatricolazione1(Helper.dateFromItalianString(defaults.getString(loved_car + "_immatricolazione", "")));

                new_element.setRca_scadenza_premio(Helper.dateFromItalianString(defaults.getString(loved_car + "_assicurazione", "")));
                new_element.setRca_status(new_element.getRca_scadenza_premio() != null);
                new_element.setRca_when(new_element.getRca_status() ? Calendar.getInstance().getTime() : null);

                new_element.setBollo_scadenza(Helper.dateFromItalianString(defaults.getString(loved_car + "_bollo", "")));
                new_element.setBollo_status(new_element.getBollo_scadenza() != null);
                new_element.setBollo_when(new_element.getBollo_status() ? Calendar.getInstance().getTime() : null);

                new_element.setRev_scadenza(Helper.dateFromItalianString(defaults.getString(loved_car + "_revisione", "")));
                new_element.setRev_status(new_element.getRev_scadenza() != null);
                new_element.setRev_when(new_element.isRev_status() ? Calendar.getInstance().getTime() : null);

                // After _json and _notify are written, the nine old per-plate keys are removed in
                // the same editor, so a later run finds no _notifiche key for this plate. The
                // loved_cars list itself is kept.
                editor.putString(loved_car + "_json", new_element.jsonString());
                editor.putBoolean(loved_car + "_notify", notify);
                editor.remove(loved_car + "_notifiche");
                editor.remove(loved_car + "_tipo");
                editor.remove(loved_car + "_marca");
                editor.remove(loved_car + "_modello");
                editor.remove(loved_car + "_telaio");
                editor.remove(loved_car + "_immatricolazione");
                editor.remove(loved_car + "_assicurazione");
                editor.remove(loved_car + "_revisione");
                editor.remove(loved_car + "_bollo");

            }
        }

        // Applied before the garage table is dropped, so the converted entries are already in
        // preferences when their source rows go away.
        editor.apply();

        db.deleteTable("garage");
        return;
    }

    /**
     * Copies each storico row into the "targa" table as full InfoTarga JSON text, then drops
     * storico, whose absence makes later runs skip this step. Types come from the old names, each
     * field is read from the row's stored JSON with a fallback, and each section's status is
     * derived from whether any of its data came through.
     */
    private void updateDatabase() {
        DBManager db = new DBManager(this.context);
        if (db.doesTableExists("storico") == false)
            return;

        ArrayList<JSONObject> old_storico = db.getOldStorico();
        // A row that throws JSONException is logged and skipped, and so is a row whose valore text
        // yields no dictionary; neither is copied, and storico is dropped regardless.
        for (JSONObject item : old_storico) {
            try {
                String targa = item.getString("targa");
                String tipologia = item.getString("tipologia");
                String data = item.getString("data");
                String veicolo = item.getString("veicolo");
                String testo = item.getString("valore");

                // Rapido is the fallback; each service has two accepted spellings, so "rca" and
                // "ControllaAssicurazione" both give RCA, while an unrecognised value stays
                // Rapido.
                InfoTarga.RSServiceType service_type = InfoTarga.RSServiceType.RSService_Rapido;
                if (tipologia.equals("InfoLibretto") || tipologia.equals("libretto"))
                    service_type = InfoTarga.RSServiceType.RSService_Libretto;
                if (tipologia.equals("ControllaAssicurazione") || tipologia.equals("rca"))
                    service_type = InfoTarga.RSServiceType.RSService_RCA;
                if (tipologia.equals("ControllaFurto") || tipologia.equals("furto"))
                    service_type = InfoTarga.RSServiceType.RSService_Furto;
                if (tipologia.equals("CercaSinistri") || tipologia.equals("sinistri"))
                    service_type = InfoTarga.RSServiceType.RSService_Sinistri;
                if (tipologia.equals("CalcolaBollo") || tipologia.equals("bollo"))
                    service_type = InfoTarga.RSServiceType.RSService_Bollo;
                if (tipologia.equals("ControllaRevisione") || tipologia.equals("revisione"))
                    service_type = InfoTarga.RSServiceType.RSService_Revisione;
                if (tipologia.equals("ControllaClasse") || tipologia.equals("classeAmbientale"))
                    service_type = InfoTarga.RSServiceType.RSService_Ambientale;
                if (tipologia.equals("ControllaNeopatentati") || tipologia.equals("neopatentati"))
                    service_type = InfoTarga.RSServiceType.RSService_Neopatentati;

                // Only full names map here, unlike the garage conversion, so a single letter such
                // as "M" stays Auto.
                InfoTarga.RSVehicleType vehicle_type = InfoTarga.RSVehicleType.RSVehicle_Auto;
                if (veicolo.equals("Autocarro"))
                    vehicle_type = InfoTarga.RSVehicleType.RSVehicle_Furgone;
                if (veicolo.equals("Motoveicolo"))
                    vehicle_type = InfoTarga.RSVehicleType.RSVehicle_Moto;
                if (veicolo.equals("Ciclomotore"))
                    vehicle_type = InfoTarga.RSVehicleType.RSVehicle_Scooter;

                InfoTarga new_element = InfoTarga.initWithJsonStringAndTargaAndVehicleTypeAndServiceType("{}", targa, vehicle_type, service_type);
                // Parsed with the history-specific date helper, not the Italian one used for
                // garage deadlines.
                new_element.setQuery_date(Helper.dateFromOldRicerche(data));

                JSONObject dict = Helper.dictionaryFromJSON(testo);
                if (dict == null) {
                    continue;
                }

                // Text fields fall back to "n/d" or to an empty string; the choice matters below,
                // where some statuses reject "n/d" and others test only for a non-empty length.
                new_element.setMarca((String)Helper.valueForKeyDictOrElse("marca", dict, "n/d"));
                new_element.setModello((String)Helper.valueForKeyDictOrElse("modello", dict, "n/d"));
                new_element.setAllestimento((String)Helper.valueForKeyDictOrElse("allestimento", dict, "n/d"));

                new_element.setProp_tipo((String)Helper.valueForKeyDictOrElse("tipoProprietario", dict, "n/d"));
                new_element.setProp_nome((String)Helper.valueForKeyDictOrElse("nomeProprietario", dict, ""));
                new_element.setProp_cognome((String)Helper.valueForKeyDictOrElse("cognomeProprietario", dict, ""));
                new_element.setProp_cf((String)Helper.valueForKeyDictOrElse("cfProprietario", dict, ""));
                new_element.setProp_eta((String)Helper.valueForKeyDictOrElse("etaProprietario", dict, ""));
                new_element.setProp_sesso((String)Helper.valueForKeyDictOrElse("sessoProprietario", dict, ""));
                new_element.setProp_nascita((String)Helper.valueForKeyDictOrElse("nascitaProprietario", dict, ""));
                new_element.setProp_residenza((String)Helper.valueForKeyDictOrElse("residenzaProprietario", dict, ""));
                new_element.setProp_dataNascita(Helper.dateFromAppleString((String) Helper.valueForKeyDictOrElse("dataNascitaProprietario", dict, "")));
                // Owner data counts as present when prop_cf is non-empty or the birth date parsed;
                // name and residence alone do not set it.
                new_element.setProp_status(new_element.getProp_cf().length() > 0 || new_element.getProp_dataNascita() != null);

                // Each flag accepts a String or a Boolean: "true" and "YES" give true, any other
                // string gives false, a Boolean is used as is, and any other type, such as a
                // number, leaves the setter uncalled so the field keeps its prior value. The same
                // pattern repeats for every flag below.
                if (Helper.valueForKeyDictOrElse("radiata", dict, false) instanceof String) {
                    new_element.setRadiata(Helper.valueForKeyDictOrElse("radiata", dict, false).equals("true") || Helper.valueForKeyDictOrElse("radiata", dict, false).equals("YES"));
                } else if (Helper.valueForKeyDictOrElse("radiata", dict, false) instanceof Boolean) {
                    new_element.setRadiata((Boolean)Helper.valueForKeyDictOrElse("radiata", dict, false));
                }
                if (Helper.valueForKeyDictOrElse("rimmatricolata", dict, false) instanceof String) {
                    new_element.setRimmatricolata(Helper.valueForKeyDictOrElse("rimmatricolata", dict, false).equals("true") || Helper.valueForKeyDictOrElse("rimmatricolata", dict, false).equals("YES"));
                } else if (Helper.valueForKeyDictOrElse("rimmatricolata", dict, false) instanceof Boolean) {
                    new_element.setRimmatricolata((Boolean)Helper.valueForKeyDictOrElse("rimmatricolata", dict, false));
                }
                new_element.setDataImmatricolazione1(Helper.dateFromAppleString((String) Helper.valueForKeyDictOrElse("dataImmatricolazione1", dict, "")));
                new_element.setDataImmatricolazione2(Helper.dateFromAppleString((String) Helper.valueForKeyDictOrElse("dataImmatricolazione2", dict, "")));
                // Fields the old format has no source for get fixed values: null here and for
                // Rca_scadenza_polizza, "n/d" for Rca_polizza and Neop_patente.
                new_element.setDataRadiazione(null);
                new_element.setProvinciaImmatricolazione((String)Helper.valueForKeyDictOrElse("provinciaImmatricolazione", dict, "n/d"));
                new_element.setDataAcquisto(Helper.dateFromAppleString((String) Helper.valueForKeyDictOrElse("dataImmatricolazione3", dict, "")));
                new_element.setKilowatt((String)Helper.valueForKeyDictOrElse("kilowatt", dict, "n/d"));
                new_element.setCavalli((String)Helper.valueForKeyDictOrElse("cavalli", dict, "n/d"));
                new_element.setHpFiscali((String)Helper.valueForKeyDictOrElse("hpFiscali", dict, "n/d"));
                new_element.setCilindrata((String)Helper.valueForKeyDictOrElse("cilindrata", dict, "n/d"));
                new_element.setAlimentazione((String)Helper.valueForKeyDictOrElse("alimentazione", dict, "n/d"));

                if (Helper.valueForKeyDictOrElse("assicurata", dict, false) instanceof String) {
                    new_element.setIs_assicurato(Helper.valueForKeyDictOrElse("assicurata", dict, false).equals("true") || Helper.valueForKeyDictOrElse("assicurata", dict, false).equals("YES"));
                } else if (Helper.valueForKeyDictOrElse("assicurata", dict, false) instanceof Boolean) {
                    new_element.setIs_assicurato((Boolean)Helper.valueForKeyDictOrElse("assicurata", dict, false));
                }

                new_element.setRca_compagnia((String)Helper.valueForKeyDictOrElse("compagniaAssicurativa", dict, "n/d"));
                new_element.setRca_polizza("n/d");
                new_element.setRca_scadenza_copertura(Helper.dateFromAppleString((String)Helper.valueForKeyDictOrElse("scadenzaAssicurazione", dict, "")));
                new_element.setRca_scadenza_premio(Helper.dateFromAppleString((String)Helper.valueForKeyDictOrElse("scadenzaPolizza", dict, "")));
                new_element.setRca_scadenza_polizza(null);
                // RCA data counts as present if controlloSinistri reads "true" or "YES"
                // (String.valueOf turns a Boolean true into "true"), if the company is neither
                // "n/d" nor empty, or if either deadline parsed; a row with only
                // compagniaAssicurativa set still gets true.
                new_element.setRca_status(
                        String.valueOf(Helper.valueForKeyDictOrElse("controlloSinistri", dict, false)).matches("true|YES") ||
                                (new_element.getRca_compagnia().equals("n/d") == false &&
                                        new_element.getRca_compagnia().length() > 0) ||
                                new_element.getRca_scadenza_copertura() != null ||
                                new_element.getRca_scadenza_premio() != null
                );

                // The theft status is taken straight from hasStatoFurto, unlike the RCA and bollo
                // statuses, which are derived from the data found.
                if (Helper.valueForKeyDictOrElse("hasStatoFurto", dict, false) instanceof String) {
                    new_element.setFurto_status(Helper.valueForKeyDictOrElse("hasStatoFurto", dict, false).equals("true") || Helper.valueForKeyDictOrElse("hasStatoFurto", dict, false).equals("YES"));
                } else if (Helper.valueForKeyDictOrElse("hasStatoFurto", dict, false) instanceof Boolean) {
                    new_element.setFurto_status((Boolean)Helper.valueForKeyDictOrElse("hasStatoFurto", dict, false));
                }
                if (Helper.valueForKeyDictOrElse("rubata", dict, false) instanceof String) {
                    new_element.setIs_rubato(Helper.valueForKeyDictOrElse("rubata", dict, false).equals("true") || Helper.valueForKeyDictOrElse("rubata", dict, false).equals("YES"));
                } else if (Helper.valueForKeyDictOrElse("rubata", dict, false) instanceof Boolean) {
                    new_element.setIs_rubato((Boolean)Helper.valueForKeyDictOrElse("rubata", dict, false));
                }
                new_element.setFurto_data(Helper.dateFromAppleString((String)Helper.valueForKeyDictOrElse("dataFurto", dict, "")));
                new_element.setFurto_sede((String)Helper.valueForKeyDictOrElse("sedeFurto", dict, "n/d"));
                new_element.setSuperbollo((String)Helper.valueForKeyDictOrElse("sedeFurto", dict, "n/d"));
                new_element.setFurto_luogo((String)Helper.valueForKeyDictOrElse("luogoFurto", dict, "n/d"));
                new_element.setFurto_update(Helper.dateFromAppleString((String)Helper.valueForKeyDictOrElse("aggiornamentoFurto", dict, "")));

                if (Helper.valueForKeyDictOrElse("bolloPagato", dict, false) instanceof String) {
                    new_element.setIs_bollato(Helper.valueForKeyDictOrElse("bolloPagato", dict, false).equals("true") || Helper.valueForKeyDictOrElse("bolloPagato", dict, false).equals("YES"));
                } else if (Helper.valueForKeyDictOrElse("bolloPagato", dict, false) instanceof Boolean) {
                    new_element.setIs_bollato((Boolean)Helper.valueForKeyDictOrElse("bolloPagato", dict, false));
                }
                new_element.setBollo_scadenza(Helper.dateFromAppleString((String)Helper.valueForKeyDictOrElse("scadenzaBollo", dict, "")));
                new_element.setBollo_costo((String)Helper.valueForKeyDictOrElse("bollo", dict, ""));
                new_element.setSuperbollo((String)Helper.valueForKeyDictOrElse("superbollo", dict, ""));
                new_element.setBollo_sanzioni((String)Helper.valueForKeyDictOrElse("sanzioniBollo", dict, ""));
                new_element.setBollo_regione((String)Helper.valueForKeyDictOrElse("regioneBollo", dict, "n/d"));
                // Bollo data counts as present when inTrasferimento reads true or YES, the
                // deadline parsed, cost, superbollo or sanctions is non-empty, or the region is
                // neither "n/d" nor empty; those three texts default to empty so the length test
                // works.
                new_element.setBollo_status(
                        String.valueOf(Helper.valueForKeyDictOrElse("inTrasferimento", dict, false)).matches("true|YES") ||
                                new_element.getBollo_scadenza() != null ||
                                new_element.getBollo_costo().length() > 0 ||
                                new_element.getSuperbollo().length() > 0 ||
                                new_element.getBollo_sanzioni().length() > 0 ||
                                (new_element.getBollo_regione().equals("n/d") == false &&
                                        new_element.getBollo_regione().length() > 0)
                );

                new_element.setRev_scadenza(Helper.dateFromAppleString((String)Helper.valueForKeyDictOrElse("scadenzaRevisione", dict, "")));
                // True only when the deadline parsed and lies after the moment of migration, so a
                // past or missing deadline gives false whatever it was at the time of the old
                // search.
                new_element.setIs_revisionato(new_element.getRev_scadenza() != null && new_element.getRev_scadenza().after(Calendar.getInstance().getTime()));
                if (Helper.valueForKeyDictOrElse("esitoRevisione", dict, false) instanceof String) {
                    new_element.setRev_esito(Helper.valueForKeyDictOrElse("esitoRevisione", dict, false).equals("true") || Helper.valueForKeyDictOrElse("esitoRevisione", dict, false).equals("YES"));
                } else if (Helper.valueForKeyDictOrElse("esitoRevisione", dict, false) instanceof Boolean) {
                    new_element.setRev_esito((Boolean)Helper.valueForKeyDictOrElse("esitoRevisione", dict, false));
                }
                new_element.setRev_ultima(Helper.dateFromAppleString((String)Helper.valueForKeyDictOrElse("ultimaRevisione", dict, "")));
                new_element.setRev_km((String)Helper.valueForKeyDictOrElse("chilometraggio", dict, "n/d"));
                // The km text counts only when it is neither "n/d" nor empty; either date parsing
                // also sets the status.
                new_element.setRev_status( (new_element.getRev_km().equals("n/d") == false && new_element.getRev_km().length() > 0) || new_element.getRev_scadenza() != null || new_element.getRev_ultima() != null);

                new_element.setAmbient_classe((String)Helper.valueForKeyDictOrElse("classeAmbientale", dict, "n/d"));
                new_element.setAmbient_status(new_element.getAmbient_classe().equals("n/d") == false && new_element.getAmbient_classe().length() > 0);

                // Neopatentati
                new_element.setNeop_status( Helper.valueForKeyDictOrElse("controlloNeopatentati", dict, "").equals("OK") );
                // Neop_status above is true only for the exact text "OK"; this flag follows the
                // String-or-Boolean rule.
                if (Helper.valueForKeyDictOrElse("neopatentati", dict, false) instanceof String) {
                    new_element.setNeop_adatta(Helper.valueForKeyDictOrElse("neopatentati", dict, false).equals("true") || Helper.valueForKeyDictOrElse("neopatentati", dict, false).equals("YES"));
                } else if (Helper.valueForKeyDictOrElse("neopatentati", dict, false) instanceof Boolean) {
                    new_element.setNeop_adatta((Boolean)Helper.valueForKeyDictOrElse("neopatentati", dict, false));
                }
                new_element.setNeop_patente("n/d");

                new_element.setPosti((String)Helper.valueForKeyDictOrElse("posti", dict, "n/d"));
                new_element.setTelaio((String)Helper.valueForKeyDictOrElse("carrozzeria", dict, "n/d"));
                new_element.setOmologazione((String)Helper.valueForKeyDictOrElse("omologazione", dict, "n/d"));
                new_element.setDestinazioneUso((String)Helper.valueForKeyDictOrElse("destinazioneUso", dict, "n/d"));

                // Valore usato
                new_element.setValore_usato((String)Helper.valueForKeyDictOrElse("valoreUsato", dict, "n/d"));
                // Valore_nuovo stays "n/d" unless the used value holds " (" and is split below.
                new_element.setValore_nuovo("n/d");

                // "usato (nuovo)" viene diviso nei due valori
                if (new_element.getValore_usato().contains(" (")) {
                    // Both parts are cut from the combined text before either setter runs; setting
                    // valore_usato first would leave the second cut working on the shortened text.
                    String appo_usato = Helper.cutStringToSubstring(new_element.getValore_usato(), " (");
                    String appo_nuovo = Helper.cutStringFromSubstringtoSubstring(new_element.getValore_usato(), " (", ")");

                    new_element.setValore_usato(appo_usato);
                    new_element.setValore_nuovo(appo_nuovo);
                }

                //SCRITTURA SU DB
                JSONObject json = new JSONObject();
                json.put("numero_targa", new_element.getTarga()); //targa
                // In millis, as RSRicerche.saveInfoTarga stores it, so "data DESC" sorts by time and
                // the history's delete finds the row.
                json.put("data", new_element.getQuery_date() != null ? new_element.getQuery_date_in_millis() : null); //data
                json.put("testo", new_element.jsonString()); //testo
                // Each migrated row gets the fixed ">>RS1<<" marker in modello instead of a model
                // name.
                json.put("modello", ">>RS1<<");

                db.scriviSuDB("targa", json);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Dropped after the loop even when rows were skipped; its absence is what keeps this step
        // from running again.
        db.deleteTable("storico");

    }

    /**
     * Cancels a garage row's old alarms. Each request code is the id's decimal text followed by
     * two digits, each 1 to 3, nine codes in all: id 7 gives 711, 712, 713, 721 up to 733, and id
     * -5 gives -511 up to -533. getBroadcast with the same code and an intent of equal action and
     * category returns the PendingIntent the alarm holds, which cancel removes. An id of eight or
     * more digits can push the joined number past the int range, and parseInt then throws
     * NumberFormatException, which updateGarage's JSONException handler does not catch.
     */
    private void removeOldNotifiche(int notify_code) {
        AlarmManager alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);

        Intent notifyIntent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
        notifyIntent.addCategory("android.intent.category.DEFAULT");

        PendingIntent broadcast = PendingIntent.getBroadcast(this.context, Integer.parseInt(String.valueOf(notify_code) + "11"), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);

        broadcast = PendingIntent.getBroadcast(this.context, Integer.parseInt(String.valueOf(notify_code) + "12"), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);

        broadcast = PendingIntent.getBroadcast(this.context, Integer.parseInt(String.valueOf(notify_code) + "13"), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);

        broadcast = PendingIntent.getBroadcast(this.context, Integer.parseInt(String.valueOf(notify_code) + "21"), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);

        broadcast = PendingIntent.getBroadcast(this.context, Integer.parseInt(String.valueOf(notify_code) + "22"), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);

        broadcast = PendingIntent.getBroadcast(this.context, Integer.parseInt(String.valueOf(notify_code) + "23"), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);

        broadcast = PendingIntent.getBroadcast(this.context, Integer.parseInt(String.valueOf(notify_code) + "31"), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);

        broadcast = PendingIntent.getBroadcast(this.context, Integer.parseInt(String.valueOf(notify_code) + "32"), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);

        broadcast = PendingIntent.getBroadcast(this.context, Integer.parseInt(String.valueOf(notify_code) + "33"), notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(broadcast);

        return;
    }
}
