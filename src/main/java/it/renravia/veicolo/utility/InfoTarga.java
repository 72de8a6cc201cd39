/*
 * Holds one vehicle lookup result keyed by targa and moves it between JSON text, typed fields and
 * Android views. Every public factory passes its data to the private
 * initWithJsonObjectAndTargaAndVehicleTypeAndServiceType. That method reads top-level keys plus
 * the nested proprietario, assicurazione, furto, bollo, revisione, ambientale and neopatentati
 * objects through Helper, with a fallback for each field. jsonString writes the same keys back, so
 * its output can be fed to initWithJsonString again. Enum ordinals are the stored form of
 * vehicle_type and service_type, so constant order must stay fixed. The static helpers map enums
 * to drawables and load a logo from assets, falling back to a placeholder and scaling it into an
 * ImageView.
 */
package it.renravia.veicolo.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import it.renravia.veicolo.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The implicit public constructor leaves every field null or false; only the static factories set
 * objectVersion, query_date and the "n/d" or empty-string fallbacks, so new InfoTarga() gives an
 * object whose getters mostly return null.
 */
public class InfoTarga {

	/**
	 * jsonString stores these ordinals and initWithJsonString reads them back as indexes into
	 * values(). nameForVehicleType maps ordinals 0 to 3 to labels, so inserting or reordering
	 * constants changes what stored data and labels mean. Every factory folds Furgone into Auto.
	 */
	public enum RSVehicleType {

		RSVehicle_Auto,
		RSVehicle_Furgone,
		RSVehicle_Moto,
		RSVehicle_Scooter,
		RSVehicle_Null

    }

	/**
	 * Also stored by ordinal in jsonString and read back by index, so the order of these constants
	 * is part of the saved format.
	 */
	public enum RSServiceType {

		RSService_Rapido,
		RSService_Libretto,
		RSService_RCA,
		RSService_Furto,
		RSService_Bollo,
		RSService_Revisione,
		RSService_Ambientale,
		RSService_Neopatentati,
		RSService_Sinistri,
		RSService_Ricerche,
		RSService_Garage,
		RSService_GarageUpdate,
		RSService_Altro,
		RSService_Proprietario,
		RSService_Null

    }

    /**
     * Shared by all instances and copied into objectVersion when a factory builds an object;
     * jsonString writes objectVersion, not this field.
     */
    private static String jsonVersion = "1.1";
	private String objectVersion; 

	private String vehicle_category;
	private String vehicle_class;
	/**
	 * After any factory call this is never RSVehicle_Furgone because of the folding; only
	 * setVehicle_type can store that value.
	 */
	private RSVehicleType vehicle_type;
	private RSServiceType service_type;

	/**
	 * The only input to getIdentifier, so two records with equal query dates share an identifier.
	 */
	private Date query_date;
	private String targa;
	private String marca;
	private String modello;
	private String allestimento;
	private Date prop_when;
	private boolean prop_status;
	private String prop_tipo;
	private String prop_nome;
	private String prop_cognome;
	private String prop_cf;
	private String prop_eta;
	private String prop_sesso;
	private String prop_nascita;
	private String prop_residenza;
	private Date prop_dataNascita;
	private boolean rimmatricolata;
	private String provinciaImmatricolazione;
	private String alimentazione;
	private boolean radiata;
	private String kilowatt;
	private String cavalli;
	private String hpFiscali;
	private String cilindrata;
	private Date dataRadiazione;
	private Date dataImmatricolazione1;
	private Date dataImmatricolazione2;
	private Date dataAcquisto;
	private Date rca_when;
	private boolean is_assicurato;
	private String rca_compagnia;
	private String rca_polizza;
	private Date rca_scadenza_copertura;
	private Date rca_scadenza_polizza;
	private Date rca_scadenza_premio;
	private boolean rca_status;
	private Date furto_when;
	private boolean furto_status;
	private boolean is_rubato;
	private Date furto_data;
	private String furto_sede;
	private String furto_luogo;
	private Date furto_update;
	private Date bollo_when;
	private boolean is_bollato;
	private Date bollo_scadenza;
	private String bollo_costo;
	private String superbollo;
	private String bollo_sanzioni;
	private String bollo_regione;
	private boolean bollo_status;
	private Date rev_when;
	private boolean is_revisionato;
	private Date rev_scadenza;
	private Date rev_ultima;
	private boolean rev_esito;
	private String rev_km;
	private boolean rev_status;
	private String ambient_classe;
	private boolean ambient_status;
	private String neop_patente;
	private boolean neop_adatta;
	private boolean neop_status;
	/**
	 * Only setSinistri assigns this field; the factories and jsonString neither read nor write a
	 * sinistri key, so it never survives a JSON round trip.
	 */
	private JSONObject sinistri;
	private String posti;
	private String telaio;
	private String omologazione;
	private String destinazioneUso;
	private String valore_usato;
	private String valore_nuovo;

	/**
	 * Builds an empty record with targa "", Auto and Rapido. The empty JSONObject has no
	 * query_date key, so query_date becomes the current time and every other field takes its
	 * fallback.
	 */
	public static InfoTarga init() {
		
		return initWithJsonObjectAndTargaAndVehicleTypeAndServiceType(new JSONObject(), "", RSVehicleType.RSVehicle_Auto, RSServiceType.RSService_Rapido);

	}

	/**
	 * Same as init but with the given service type; query_date is again the current time.
	 */
	public static InfoTarga initWithServiceType(RSServiceType service_type) {
		
        return initWithJsonObjectAndTargaAndVehicleTypeAndServiceType(new JSONObject(), "", RSVehicleType.RSVehicle_Auto, service_type);

	}

	/**
	 * Folds Furgone into Auto before delegating. The callee folds again, so the result is the same
	 * either way.
	 */
	public static InfoTarga initWithTargaAndVehicleTypeAndServiceType(String targa, RSVehicleType vehicle_type, RSServiceType service_type) {

		RSVehicleType auxVehicle_type = vehicle_type == RSVehicleType.RSVehicle_Furgone ? RSVehicleType.RSVehicle_Auto : vehicle_type;

        return initWithJsonObjectAndTargaAndVehicleTypeAndServiceType(new JSONObject(), targa, auxVehicle_type, service_type);

	}
	
	/**
	 * Reads targa and both types from the JSON itself, falling back to empty targa, Auto and
	 * Rapido when a key is absent.
	 */
	public static InfoTarga initWithJsonString(String jsonString) {
		JSONObject dict = Helper.dictionaryFromJSON(jsonString);
		String targa;
        RSVehicleType vehicle_type = RSVehicleType.RSVehicle_Auto;
		RSServiceType service_type = RSServiceType.RSService_Rapido;
		// numeroTarga is read first. The next line replaces it whenever a targa key exists, so
		// targa wins when both are present, and with neither the result is "".
		targa = (dict.has("numeroTarga") ? ((String) Helper.valueForKeyDictOrElse("numeroTarga", dict, "")) : "");
		targa = (dict.has("targa") ? ((String) Helper.valueForKeyDictOrElse("targa", dict, "")) : targa);
		// The stored integer is used directly as an index into values(). For example, 2 gives
		// RSVehicle_Moto, while a number outside 0..4 throws ArrayIndexOutOfBoundsException
		// instead of falling back.
		vehicle_type = (dict.has("vehicle_type") ? (RSVehicleType.values()[((int) Helper.valueForKeyDictOrElse("vehicle_type", dict, vehicle_type.ordinal()))]) : vehicle_type);
		// Same index lookup for service types, valid range 0..14; a stored 3 gives
		// RSService_Furto.
		service_type = (dict.has("service_type") ? (RSServiceType.values()[((int) Helper.valueForKeyDictOrElse("service_type", dict, service_type.ordinal()))]) : service_type);
        // A stored Furgone ordinal (1) is turned into Auto here, so reading back JSON never
        // restores Furgone.
        vehicle_type = (vehicle_type == RSVehicleType.RSVehicle_Furgone ? RSVehicleType.RSVehicle_Auto : vehicle_type);
		return initWithJsonObjectAndTargaAndVehicleTypeAndServiceType(dict, targa, vehicle_type, service_type);
	}

	/**
	 * Targa and both types come only from the arguments; any targa, numeroTarga, vehicle_type or
	 * service_type keys inside jsonString are ignored.
	 */
	public static InfoTarga initWithJsonStringAndTargaAndVehicleTypeAndServiceType(String jsonString, String targa, RSVehicleType vehicle_type, RSServiceType service_type) {
		JSONObject dict = Helper.dictionaryFromJSON(jsonString);
        vehicle_type = (vehicle_type == RSVehicleType.RSVehicle_Furgone ? RSVehicleType.RSVehicle_Auto : vehicle_type);
		return initWithJsonObjectAndTargaAndVehicleTypeAndServiceType(dict, targa, vehicle_type, service_type);
	}	
	
	/**
	 * Fills the record one field at a time. Top-level strings fall back to "n/d" or "", booleans
	 * to false, and dates are parsed by Helper.dateFromAppleString from an empty-string fallback.
	 * Fields of a nested section are assigned only when that key holds a JSONObject; otherwise
	 * they keep Java defaults (null or false), which jsonString later replaces with its own
	 * fallbacks.
	 */
	private static InfoTarga initWithJsonObjectAndTargaAndVehicleTypeAndServiceType(JSONObject dict, String targa, RSVehicleType vehicle_type, RSServiceType service_type) {
		InfoTarga me = new InfoTarga();
		// Folding happens here too, so even callers that skip it can't store Furgone.
		vehicle_type = (vehicle_type == RSVehicleType.RSVehicle_Furgone ? RSVehicleType.RSVehicle_Auto : vehicle_type);
		// Stamps the object with the class-wide version current at creation time; later
		// setJsonVersion calls don't touch it.
		me.objectVersion = jsonVersion;
		me.vehicle_type = vehicle_type;
		me.service_type = service_type;
		me.vehicle_category = ((String) Helper.valueForKeyDictOrElse("vehicle_category", dict, ""));
		me.vehicle_class = ((String) Helper.valueForKeyDictOrElse("vehicle_class", dict, ""));
		// targa goes through Helper.targaPulita here, but setTarga stores its argument without
		// that step.
		me.targa = Helper.targaPulita(targa);
		// When query_date is missing, the current time is formatted with appleStringFromDate and
		// parsed back, so the default goes through the same parser as a stored value.
		me.query_date = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("query_date", dict, Helper.appleStringFromDate(Calendar.getInstance().getTime()))));
		me.marca = ((String) Helper.valueForKeyDictOrElse("marca", dict, "n/d"));
		me.modello = ((String) Helper.valueForKeyDictOrElse("modello", dict, "n/d"));
		me.allestimento = ((String) Helper.valueForKeyDictOrElse("allestimento", dict, "n/d"));
		// The instanceof test skips a proprietario that exists but isn't an object, such as a
		// string or JSON null, so the getJSONObject calls below don't run for it. The catch only
		// logs, and any fields assigned before an exception stay set.
		try {
			if (dict.has("proprietario")
				&& (dict.get("proprietario") instanceof JSONObject)) {
				me.prop_when = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("when", dict.getJSONObject("proprietario"), "")));
				me.prop_status = ((boolean) ((boolean) Helper.valueForKeyDictOrElse("status", dict.getJSONObject("proprietario"), false)));
				me.prop_tipo = ((String) Helper.valueForKeyDictOrElse("tipo", dict.getJSONObject("proprietario"), "n/d"));
				me.prop_nome = ((String) Helper.valueForKeyDictOrElse("nome", dict.getJSONObject("proprietario"), ""));
				me.prop_cognome = ((String) Helper.valueForKeyDictOrElse("cognome", dict.getJSONObject("proprietario"), ""));
				me.prop_cf = ((String) Helper.valueForKeyDictOrElse("cf", dict.getJSONObject("proprietario"), ""));
				me.prop_eta = ((String) Helper.valueForKeyDictOrElse("eta", dict.getJSONObject("proprietario"), ""));
				me.prop_sesso = ((String) Helper.valueForKeyDictOrElse("sesso", dict.getJSONObject("proprietario"), ""));
				me.prop_nascita = ((String) Helper.valueForKeyDictOrElse("nascita", dict.getJSONObject("proprietario"), ""));
				me.prop_residenza = ((String) Helper.valueForKeyDictOrElse("residenza", dict.getJSONObject("proprietario"), ""));
				me.prop_dataNascita = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("dataNascita", dict.getJSONObject("proprietario"), "")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Top-level flags read as false when the key is absent, unlike the nested flags, which
		// keep false only because that is the Java default.
		me.radiata = ((boolean) Helper.valueForKeyDictOrElse("radiata", dict, false));
		me.rimmatricolata = ((boolean) Helper.valueForKeyDictOrElse("rimmatricolata", dict, false));
		me.dataImmatricolazione1 = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("immatricolazione1", dict, "")));
		me.dataImmatricolazione2 = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("immatricolazione2", dict, "")));
		me.dataRadiazione = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("radiazione", dict, "")));
		// The JSON key is provincia; jsonString writes provinciaImmatricolazione back under the
		// same key.
		me.provinciaImmatricolazione = ((String) Helper.valueForKeyDictOrElse("provincia", dict, "n/d"));
		me.dataAcquisto = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("acquisto", dict, "")));
		me.kilowatt = ((String) Helper.valueForKeyDictOrElse("kilowatt", dict, "n/d"));
		me.cavalli = ((String) Helper.valueForKeyDictOrElse("cavalli", dict, "n/d"));
		me.hpFiscali = ((String) Helper.valueForKeyDictOrElse("hpFiscali", dict, "n/d"));
		me.cilindrata = ((String) Helper.valueForKeyDictOrElse("cilindrata", dict, "n/d"));
		me.alimentazione = ((String) Helper.valueForKeyDictOrElse("alimentazione", dict, "n/d"));
		try {
			// Same guarded pattern as proprietario. Without this object, rca_compagnia and
			// rca_polizza stay null rather than "n/d"; jsonString then writes "n/d" for them.
			if (dict.has("assicurazione")
				&& (dict.get("assicurazione") instanceof JSONObject)) {
				me.rca_when = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("when", dict.getJSONObject("assicurazione"), "")));
				me.is_assicurato = ((boolean) Helper.valueForKeyDictOrElse("is_assicurato", dict.getJSONObject("assicurazione"), false));
				me.rca_compagnia = ((String) Helper.valueForKeyDictOrElse("compagnia", dict.getJSONObject("assicurazione"), "n/d"));
				me.rca_polizza = ((String) Helper.valueForKeyDictOrElse("polizza", dict.getJSONObject("assicurazione"), "n/d"));
				me.rca_scadenza_copertura = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("scadenza_copertura", dict.getJSONObject("assicurazione"), "")));
				me.rca_scadenza_polizza = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("scadenza_polizza", dict.getJSONObject("assicurazione"), "")));
				me.rca_scadenza_premio = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("scadenza_premio", dict.getJSONObject("assicurazione"), "")));
				me.rca_status = ((boolean) Helper.valueForKeyDictOrElse("status", dict.getJSONObject("assicurazione"), false));
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			// The furto section follows the same rule: fields are read only from an object value,
			// and the exception is logged and swallowed.
			if (dict.has("furto")
				&& (dict.get("furto") instanceof JSONObject)) {
				me.furto_when = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("when", dict.getJSONObject("furto"), "")));
				me.furto_status = ((boolean) Helper.valueForKeyDictOrElse("status", dict.getJSONObject("furto"), false));
				me.is_rubato = ((boolean) Helper.valueForKeyDictOrElse("is_rubato", dict.getJSONObject("furto"), false));
				me.furto_data = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("data", dict.getJSONObject("furto"), "")));
				me.furto_sede = ((String) Helper.valueForKeyDictOrElse("sede", dict.getJSONObject("furto"), "n/d"));
				me.furto_luogo = ((String) Helper.valueForKeyDictOrElse("luogo", dict.getJSONObject("furto"), "n/d"));
				me.furto_update = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("update", dict.getJSONObject("furto"), "")));
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			// In the bollo section, costo, superbollo and sanzioni fall back to "" while regione
			// falls back to "n/d".
			if (dict.has("bollo")
				&& (dict.get("bollo") instanceof JSONObject)) {
				me.bollo_when = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("when", dict.getJSONObject("bollo"), "")));
				me.is_bollato = ((boolean) Helper.valueForKeyDictOrElse("is_bollato", dict.getJSONObject("bollo"), false));
				me.bollo_scadenza = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("scadenza", dict.getJSONObject("bollo"), "")));
				me.bollo_costo = ((String) Helper.valueForKeyDictOrElse("costo", dict.getJSONObject("bollo"), ""));
				me.superbollo = ((String) Helper.valueForKeyDictOrElse("superbollo", dict.getJSONObject("bollo"), ""));
				me.bollo_sanzioni = ((String) Helper.valueForKeyDictOrElse("sanzioni", dict.getJSONObject("bollo"), ""));
				me.bollo_regione = ((String) Helper.valueForKeyDictOrElse("regione", dict.getJSONObject("bollo"), "n/d"));
				me.bollo_status = ((boolean) Helper.valueForKeyDictOrElse("status", dict.getJSONObject("bollo"), false));
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			// The revisione key chilometri feeds rev_km; the other keys match the field suffixes.
			if (dict.has("revisione")
				&& (dict.get("revisione") instanceof JSONObject)) {
				me.rev_when = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("when", dict.getJSONObject("revisione"), "")));
				me.is_revisionato = ((boolean) Helper.valueForKeyDictOrElse("is_revisionato", dict.getJSONObject("revisione"), false));
				me.rev_scadenza = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("scadenza", dict.getJSONObject("revisione"), "")));
				me.rev_esito = ((boolean) Helper.valueForKeyDictOrElse("esito", dict.getJSONObject("revisione"), false));
				me.rev_ultima = Helper.dateFromAppleString(((String) Helper.valueForKeyDictOrElse("ultima", dict.getJSONObject("revisione"), "")));
				me.rev_km = ((String) Helper.valueForKeyDictOrElse("chilometri", dict.getJSONObject("revisione"), "n/d"));
				me.rev_status = ((boolean) Helper.valueForKeyDictOrElse("status", dict.getJSONObject("revisione"), false));
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			// The ambientale section has no when key, so there is no timestamp field for it.
			if (dict.has("ambientale")
				&& (dict.get("ambientale") instanceof JSONObject)) {
				me.ambient_classe = ((String) Helper.valueForKeyDictOrElse("classe", dict.getJSONObject("ambientale"), "n/d"));
				me.ambient_status = ((boolean) Helper.valueForKeyDictOrElse("status", dict.getJSONObject("ambientale"), false));
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		try {
			// Same for neopatentati: only status, adatta and patente are read.
			if (dict.has("neopatentati")
				&& (dict.get("neopatentati") instanceof JSONObject)) {
				me.neop_status = ((boolean) Helper.valueForKeyDictOrElse("status", dict.getJSONObject("neopatentati"), false));
				me.neop_adatta = ((boolean) Helper.valueForKeyDictOrElse("adatta", dict.getJSONObject("neopatentati"), false));
				me.neop_patente = ((String) Helper.valueForKeyDictOrElse("patente", dict.getJSONObject("neopatentati"), "n/d"));
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		me.posti = ((String) Helper.valueForKeyDictOrElse("posti", dict, "n/d"));
		me.telaio = ((String) Helper.valueForKeyDictOrElse("telaio", dict, "n/d"));
		me.omologazione = ((String) Helper.valueForKeyDictOrElse("omologazione", dict, "n/d"));
		// The JSON key is uso rather than the field name; jsonString writes the same key so the
		// round trip holds.
		me.destinazioneUso = ((String) Helper.valueForKeyDictOrElse("uso", dict, "n/d"));
		me.valore_usato = ((String) Helper.valueForKeyDictOrElse("valore_usato", dict, "n/d"));
		me.valore_nuovo = ((String) Helper.valueForKeyDictOrElse("valore_nuovo", dict, "n/d"));
		return me;
	}
	
	/**
	 * Writes every field under the keys the factory reads, always including all seven nested
	 * objects, plus version and a constant error false. A JSONException stops the remaining puts
	 * but is only logged, so the returned text can lack the keys after the failing one.
	 */
	public String jsonString() {
		JSONObject data = new JSONObject();
		JSONObject dict = null;
		try {
			// objectVersion, not the static jsonVersion, goes into the output, so each object
			// reports the version it was created with.
			data.put("version", objectVersion);
			data.put("error", false);
			data.put("query_date", Helper.securedValueOfVariableOrElse(query_date, ""));
			data.put("targa", Helper.securedValueOfVariableOrElse(targa, ""));
			// Enums are written as plain ordinals, which initWithJsonString turns back into
			// constants through values()[n].
			data.put("vehicle_type", Helper.securedValueOfVariableOrElse(vehicle_type.ordinal(), 0));
			data.put("service_type", Helper.securedValueOfVariableOrElse(service_type.ordinal(), 0));
			data.put("vehicle_category", Helper.securedValueOfVariableOrElse(vehicle_category, ""));
			data.put("vehicle_class", Helper.securedValueOfVariableOrElse(vehicle_class, ""));
			data.put("marca", Helper.securedValueOfVariableOrElse(marca, "n/d"));
			data.put("modello", Helper.securedValueOfVariableOrElse(modello, "n/d"));
			data.put("allestimento", Helper.securedValueOfVariableOrElse(allestimento, "n/d"));
			// A fresh JSONObject is made before each nested section; reusing the previous instance
			// would make every section key point to one merged object.
			dict = new JSONObject();
			dict.put("when", Helper.securedValueOfVariableOrElse(prop_when, ""));
			dict.put("status", Helper.securedValueOfVariableOrElse(prop_status, false));
			dict.put("tipo", Helper.securedValueOfVariableOrElse(prop_tipo, "n/d"));
			dict.put("nome", Helper.securedValueOfVariableOrElse(prop_nome, ""));
			dict.put("cognome", Helper.securedValueOfVariableOrElse(prop_cognome, ""));
			dict.put("cf", Helper.securedValueOfVariableOrElse(prop_cf, ""));
			dict.put("eta", Helper.securedValueOfVariableOrElse(prop_eta, ""));
			dict.put("sesso", Helper.securedValueOfVariableOrElse(prop_sesso, ""));
			dict.put("nascita", Helper.securedValueOfVariableOrElse(prop_nascita, ""));
			dict.put("residenza", Helper.securedValueOfVariableOrElse(prop_residenza, ""));
			dict.put("dataNascita", Helper.securedValueOfVariableOrElse(prop_dataNascita, ""));
			// proprietario is always written, even when every field is empty, so a reread always
			// enters the factory's proprietario branch.
			data.put("proprietario", dict);
			data.put("immatricolazione1", Helper.securedValueOfVariableOrElse(dataImmatricolazione1, ""));
			data.put("immatricolazione2", Helper.securedValueOfVariableOrElse(dataImmatricolazione2, ""));
			data.put("rimmatricolata", Helper.securedValueOfVariableOrElse(rimmatricolata, false));
			data.put("provincia", Helper.securedValueOfVariableOrElse(provinciaImmatricolazione, "n/d"));
			data.put("acquisto", Helper.securedValueOfVariableOrElse(dataAcquisto, ""));
			data.put("radiata", Helper.securedValueOfVariableOrElse(radiata, false));
			data.put("radiazione", Helper.securedValueOfVariableOrElse(dataRadiazione, ""));
			data.put("kilowatt", Helper.securedValueOfVariableOrElse(kilowatt, "n/d"));
			data.put("cavalli", Helper.securedValueOfVariableOrElse(cavalli, "n/d"));
			data.put("hpFiscali", Helper.securedValueOfVariableOrElse(hpFiscali, "n/d"));
			data.put("cilindrata", Helper.securedValueOfVariableOrElse(cilindrata, "n/d"));
			data.put("alimentazione", Helper.securedValueOfVariableOrElse(alimentazione, "n/d"));
			dict = new JSONObject();
			dict.put("when", Helper.securedValueOfVariableOrElse(rca_when, ""));
			dict.put("status", Helper.securedValueOfVariableOrElse(rca_status, false));
			dict.put("is_assicurato", Helper.securedValueOfVariableOrElse(is_assicurato, false));
			dict.put("compagnia", Helper.securedValueOfVariableOrElse(rca_compagnia, "n/d"));
			dict.put("polizza", Helper.securedValueOfVariableOrElse(rca_polizza, "n/d"));
			dict.put("scadenza_copertura", Helper.securedValueOfVariableOrElse(rca_scadenza_copertura, ""));
			dict.put("scadenza_premio", Helper.securedValueOfVariableOrElse(rca_scadenza_premio, ""));
			dict.put("scadenza_polizza", Helper.securedValueOfVariableOrElse(rca_scadenza_polizza, ""));
			// rca_status goes under status and is read back from that key by the factory.
			data.put("assicurazione", dict);
			dict = new JSONObject();
			dict.put("when", Helper.securedValueOfVariableOrElse(furto_when, ""));
			dict.put("status", Helper.securedValueOfVariableOrElse(furto_status, false));
			dict.put("is_rubato", Helper.securedValueOfVariableOrElse(is_rubato, false));
			dict.put("data", Helper.securedValueOfVariableOrElse(furto_data, ""));
			dict.put("sede", Helper.securedValueOfVariableOrElse(furto_sede, "n/d"));
			dict.put("luogo", Helper.securedValueOfVariableOrElse(furto_luogo, "n/d"));
			dict.put("update", Helper.securedValueOfVariableOrElse(furto_update, ""));
			data.put("furto", dict);
			dict = new JSONObject();
			dict.put("when", Helper.securedValueOfVariableOrElse(bollo_when, ""));
			dict.put("status", Helper.securedValueOfVariableOrElse(bollo_status, false));
			dict.put("is_bollato", Helper.securedValueOfVariableOrElse(is_bollato, false));
			dict.put("scadenza", Helper.securedValueOfVariableOrElse(bollo_scadenza, ""));
			dict.put("costo", Helper.securedValueOfVariableOrElse(bollo_costo, ""));
			dict.put("superbollo", Helper.securedValueOfVariableOrElse(superbollo, ""));
			dict.put("sanzioni", Helper.securedValueOfVariableOrElse(bollo_sanzioni, ""));
			dict.put("regione", Helper.securedValueOfVariableOrElse(bollo_regione, "n/d"));
			data.put("bollo", dict);
			dict = new JSONObject();
			dict.put("when", Helper.securedValueOfVariableOrElse(rev_when, ""));
			dict.put("status", Helper.securedValueOfVariableOrElse(rev_status, false));
			dict.put("is_revisionato", Helper.securedValueOfVariableOrElse(is_revisionato, false));
			dict.put("esito", Helper.securedValueOfVariableOrElse(rev_esito, false));
			dict.put("scadenza", Helper.securedValueOfVariableOrElse(rev_scadenza, ""));
			dict.put("ultima", Helper.securedValueOfVariableOrElse(rev_ultima, "n/d"));
			dict.put("chilometri", Helper.securedValueOfVariableOrElse(rev_km, "n/d"));
			data.put("revisione", dict);
			dict = new JSONObject();
			// No when key for ambientale or neopatentati, matching what the factory reads.
			dict.put("status", Helper.securedValueOfVariableOrElse(ambient_status, false));
			dict.put("classe", Helper.securedValueOfVariableOrElse(ambient_classe, "n/d"));
			data.put("ambientale", dict);
			dict = new JSONObject();
			dict.put("status", Helper.securedValueOfVariableOrElse(neop_status, false));
			dict.put("adatta", Helper.securedValueOfVariableOrElse(neop_adatta, false));
			dict.put("patente", Helper.securedValueOfVariableOrElse(neop_patente, "n/d"));
			data.put("neopatentati", dict);
			data.put("posti", Helper.securedValueOfVariableOrElse(posti, "n/d"));
			data.put("telaio", Helper.securedValueOfVariableOrElse(telaio, "n/d"));
			data.put("omologazione", Helper.securedValueOfVariableOrElse(omologazione, "n/d"));
			data.put("uso", Helper.securedValueOfVariableOrElse(destinazioneUso, "n/d"));
			data.put("valore_usato", Helper.securedValueOfVariableOrElse(valore_usato, "n/d"));
			data.put("valore_nuovo", Helper.securedValueOfVariableOrElse(valore_nuovo, "n/d"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The string form comes from Helper.JSONFromDictionary, which receives the object even if
		// a put failed above.
		return Helper.JSONFromDictionary(data);
	}

	/**
	 * The result depends only on query_date: the MD5 of its ISO string. Records for different
	 * targhe queried at the same moment get the same identifier, and changing query_date through
	 * the setter changes it.
	 */
	public String getIdentifier() {

		return Helper.MD5(Helper.isoStringFromDate(query_date));

	}

	/**
	 * Each service constant except RSService_GarageUpdate has its own case; GarageUpdate falls to
	 * default and gets btn_empty, while RSService_Null gets btn_close. A null stype throws
	 * NullPointerException at the switch.
	 */
	public static int imageForServiceType(RSServiceType stype) {

		switch (stype) {

			case RSService_Rapido :

				return R.drawable.btn_rapido;

			case RSService_Libretto :

				return R.drawable.btn_libretto;

			case RSService_RCA :

				return R.drawable.btn_assicurazione;

			case RSService_Furto :

				return R.drawable.btn_furto;

			case RSService_Sinistri :

				return R.drawable.btn_sinistri;

			case RSService_Bollo :

				return R.drawable.btn_bollo;

			case RSService_Revisione :

				return R.drawable.btn_revisione;

			case RSService_Ambientale :

				return R.drawable.btn_ambientale;

			case RSService_Neopatentati :

				return R.drawable.btn_neopatentati;

			case RSService_Garage :

				return R.drawable.btn_garage;

			case RSService_Ricerche :

				return R.drawable.btn_ricerche;

			case RSService_Altro :

				return R.drawable.btn_terms;

			case RSService_Proprietario :

				return R.drawable.btn_proprietario;

			case RSService_Null :

				return R.drawable.btn_close;

			default :

				return R.drawable.btn_empty;

		}

	}

	/**
	 * Every current constant has a case, so default is reached only if a constant is added. The
	 * factories never store Furgone, so btn_autocarro appears only for a value passed in directly
	 * or set through setVehicle_type.
	 */
	public static int imageForVehicleType(RSVehicleType vtype) {

        switch (vtype) {
            case RSVehicle_Auto:
                return R.drawable.btn_autoveicolo;

            case RSVehicle_Furgone:
                return R.drawable.btn_autocarro;

            case RSVehicle_Moto:
                return R.drawable.btn_motoveicolo;

            case RSVehicle_Scooter:
                return R.drawable.btn_ciclomotore;

            case RSVehicle_Null:
                return R.drawable.btn_close;

            default:
                return R.drawable.btn_autoveicolo;

        }

	}
	
	/**
	 * Looks the label up by ordinal. Ordinals 0 to 3 give Auto, Furgone, Moto and Scooter;
	 * RSVehicle_Null has ordinal 4, fails the bounds test and returns Altro. The vtype argument is
	 * used, not this object's vehicle_type.
	 */
	public String nameForVehicleType(RSVehicleType vtype) {
		String name = "Altro";
		String[] names = { "Auto", "Furgone", "Moto", "Scooter" };
        if (vtype.ordinal() < names.length) {
            name = names[vtype.ordinal()];
        }
        return name;
    }

	/**
	 * Uses this instance's service_type. Every case overwrites the initial value, and default is
	 * reached only by RSService_Null, the one constant without a case, which gives Veicolo. Garage
	 * and GarageUpdate share one label, and a null service_type throws at the switch.
	 */
	public String nameForServiceType() {
		String name = "Il mio Garage";
		switch (service_type) {
			case RSService_Rapido :
				name = "Controllo Rapido";
				break;
			case RSService_Bollo :
				name = "Calcola Bollo";
				break;
			case RSService_RCA :
				name = "Controlla RCA";
				break;
			case RSService_Furto :
				name = "Controlla Furto";
				break;
			case RSService_Sinistri :
				name = "Cerca Sinistri";
				break;
			case RSService_Revisione :
				name = "Controlla Revisione";
				break;
			case RSService_Ambientale :
				name = "Classe Ambientale";
				break;
			case RSService_Neopatentati :
				name = "Adatta a Neopatentati";
				break;
			case RSService_Ricerche :
				name = "Le mie Ricerche";
				break;
			case RSService_Libretto :
				name = "Info Complete Libretto";
				break;
			case RSService_Proprietario :
				name = "Info Proprietario";
				break;
			case RSService_Altro :
				name = "Termini di Servizio";
				break;
			case RSService_Garage :
			case RSService_GarageUpdate :
				name = "Il mio Garage";
				break;
			default :
				name = "Veicolo";
				break;
		}
		return name;
	}

	/**
	 * Returns at once for a null info. Auto and Furgone logos come from the Loghi asset folder and
	 * every other type from LoghiMoto; each branch has its own placeholder drawable when the asset
	 * can't be loaded. The result is scaled to the view before it is set.
	 */
	public static void setupLogoWithInfoandImgLogo(InfoTarga info, ImageView img, Context parent) {
		if (info == null) {
			return;
		}
		// Makes the view's background transparent before the logo is drawn, so any earlier
		// background color doesn't show around the scaled image.
		img.setBackgroundColor(ContextCompat.getColor(parent, R.color.transparent));
		Bitmap makeImage;
		if ((info.vehicle_type == RSVehicleType.RSVehicle_Auto)
			|| (info.vehicle_type == RSVehicleType.RSVehicle_Furgone)) {
			// The asset name is marca with hyphens and spaces turned into underscores, then
			// lowercased: "Foo Bar-X" becomes "Loghi/foo_bar_x.png". The factory default "n/d"
			// yields "Loghi/n/d.png", and a null marca throws NullPointerException here.
			makeImage = getBitmapFromAsset(parent, ("Loghi/" + info.marca.replaceAll("-", "_").replaceAll(" ", "_").toLowerCase() + ".png"));
			// A missing or undecodable asset comes back as null, so the placeholder guarantees a
			// non-null bitmap for the resize step.
			if (makeImage == null) {
                makeImage = BitmapFactory.decodeResource(parent.getResources(), R.drawable.placeholder);
            }
		} else {
			// Moto, Scooter and Null all take this branch and use the same name rules under
			// LoghiMoto.
			makeImage = getBitmapFromAsset(parent, ("LoghiMoto/" + info.marca.replaceAll("-", "_").replaceAll(" ", "_").toLowerCase() + ".png"));
			if (makeImage == null) {
                makeImage = BitmapFactory.decodeResource(parent.getResources(), R.drawable.placeholder_moto);
            }
		}
		// Scaling reads the view's measured size, so before the view is measured both sizes are 0
		// and the target side is at most 0.
		img.setImageBitmap(resizedBitmapInImageView(makeImage, img));
	}

	/**
	 * Uses the same lookup and placeholder fallback as setupLogoWithInfoandImgLogo but returns the
	 * bitmap at its decoded size without scaling. It reads the info argument, not this instance,
	 * and returns null only when info is null.
	 */
	public Bitmap retrieveMakeImage(Context parent, InfoTarga info) {
		if (info == null) {
			return null;
		}
		Bitmap makeImage;
		if ((info.vehicle_type == RSVehicleType.RSVehicle_Auto)
			|| (info.vehicle_type == RSVehicleType.RSVehicle_Furgone)) {
			makeImage = getBitmapFromAsset(parent, ("Loghi/" + info.marca.replaceAll("-", "_").replaceAll(" ", "_").toLowerCase() + ".png"));
			if (makeImage == null) {
                makeImage = BitmapFactory.decodeResource(parent.getResources(), R.drawable.placeholder);
            }
		} else {
			makeImage = getBitmapFromAsset(parent, ("LoghiMoto/" + info.marca.replaceAll("-", "_").replaceAll(" ", "_").toLowerCase() + ".png"));
			if (makeImage == null) {
                makeImage = BitmapFactory.decodeResource(parent.getResources(), R.drawable.placeholder_moto);
            }
		}
		return makeImage;
	}

	/**
	 * Returns null when the asset can't be opened, after logging the IOException, or when
	 * BitmapFactory can't decode the stream. Both callers treat null as the signal to use a
	 * placeholder.
	 */
	private static Bitmap getBitmapFromAsset(Context parent, String strName) {

        AssetManager assetManager = parent.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

	/**
	 * Scales bm to a square whose side is the smaller of the view's width and height, each reduced
	 * by twice the left padding. For example, measured 200x150 with left padding 10 gives 180 and
	 * 130, so the side is 130. A 260x520 bitmap is then scaled by 0.5 and 0.25 to 130x130, so the
	 * aspect ratio isn't kept.
	 */
	private static Bitmap resizedBitmapInImageView(Bitmap bm, ImageView img) {
		Matrix matrix = new Matrix();
		int pdw = img.getMeasuredWidth() - img.getPaddingLeft() * 2;
		int pdh = img.getMeasuredHeight() - img.getPaddingLeft() * 2;
		int newIwidth = Math.min(pdw, pdh);
		newIwidth = Math.min(newIwidth, pdh);
		int newIheight = newIwidth;
		int iw = bm.getWidth();
		int ih = bm.getHeight();
		float scaleWidth = ((float) newIwidth) / iw;
		float scaleHeight = ((float) newIheight) / ih;
		// The matrix is applied by createBitmap below, turning the source size into the square
		// target size.
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = null;
		// A bitmap with zero width or height returns null, which setImageBitmap receives
		// unchanged. bm itself must be non-null because getWidth runs first.
		if ((iw > 0) && (ih > 0)) {
			resizedBitmap = Bitmap.createBitmap(bm, 0, 0, iw, ih, matrix, false);
		}
		return resizedBitmap;
	}

	public Date getBollo_scadenza() {
		return bollo_scadenza;
	}

	public Date getProp_when() {
		return prop_when;
	}

	public Date getQuery_date() {
		return query_date;
	}

	/**
	 * Gives epoch milliseconds as decimal text, so a date 1000 ms after the epoch gives "1000". It
	 * throws NullPointerException if query_date was set to null.
	 */
	public String getQuery_date_in_millis() {
		return String.valueOf(query_date.getTime());
	}

	public RSServiceType getService_type() {
		return service_type;
	}

	public Date getDataImmatricolazione1() {
		return dataImmatricolazione1;
	}

	public RSVehicleType getVehicle_type() {
		return vehicle_type;
	}

	public String getAllestimento() {
		return allestimento;
	}

	public Date getProp_dataNascita() {
		return prop_dataNascita;
	}

	public String getMarca() {
		return marca;
	}

	public String getModello() {
		return modello;
	}

	public String getProp_cf() {
		return prop_cf;
	}

	public Date getDataImmatricolazione2() {
		return dataImmatricolazione2;
	}

	public String getProp_cognome() {
		return prop_cognome;
	}

	public String getProp_eta() {
		return prop_eta;
	}

	public String getProp_nome() {
		return prop_nome;
	}

	public String getProp_nascita() {
		return prop_nascita;
	}

	public String getProp_residenza() {
		return prop_residenza;
	}

	public String getProp_sesso() {
		return prop_sesso;
	}

	public String getProp_tipo() {
		return prop_tipo;
	}

	public String getProvinciaImmatricolazione() {
		return provinciaImmatricolazione;
	}

	public Date getDataRadiazione() {
		return dataRadiazione;
	}

	/**
	 * Never returns null: a null targa, possible only through setTarga, reads as the empty string.
	 */
	public String getTarga() {
		return (targa != null ? targa : "");
	}

	public Date getBollo_when() {
		return bollo_when;
	}

	public Date getDataAcquisto() {
		return dataAcquisto;
	}

	public String getCavalli() {
		return cavalli;
	}

	public Date getFurto_data() {
		return furto_data;
	}

	public Date getFurto_update() {
		return furto_update;
	}

	public Date getFurto_when() {
		return furto_when;
	}

	public String getAlimentazione() {
		return alimentazione;
	}

	public Date getRca_when() {
		return rca_when;
	}

	public Date getRca_scadenza_copertura() {
		return rca_scadenza_copertura;
	}

	public Date getRca_scadenza_polizza() {
		return rca_scadenza_polizza;
	}

	public Date getRca_scadenza_premio() {
		return rca_scadenza_premio;
	}

	public String getKilowatt() {
		return kilowatt;
	}

	public Date getRev_scadenza() {
		return rev_scadenza;
	}

	public Date getRev_ultima() {
		return rev_ultima;
	}

	public Date getRev_when() {
		return rev_when;
	}

	public String getAmbient_classe() {
		return ambient_classe;
	}

	public String getBollo_costo() {
		return bollo_costo;
	}

	public String getBollo_regione() {
		return bollo_regione;
	}

	public String getBollo_sanzioni() {
		return bollo_sanzioni;
	}

	public JSONObject getSinistri() {
		return sinistri;
	}

	public String getCilindrata() {
		return cilindrata;
	}

	public String getDestinazioneUso() {
		return destinazioneUso;
	}

	public String getFurto_luogo() {
		return furto_luogo;
	}

	public String getFurto_sede() {
		return furto_sede;
	}

	public String getHpFiscali() {
		return hpFiscali;
	}

	/**
	 * Returns the class-wide version, which differs from getObjectVersion for objects created
	 * before a setJsonVersion call.
	 */
	public String getJsonVersion() {
		return jsonVersion;
	}

	public String getNeop_patente() {
		return neop_patente;
	}

	/**
	 * This is the version jsonString writes for this object.
	 */
	public String getObjectVersion() {
		return objectVersion;
	}

	public String getOmologazione() {
		return omologazione;
	}

	public String getPosti() {
		return posti;
	}

	public String getRca_compagnia() {
		return rca_compagnia;
	}

	public String getRca_polizza() {
		return rca_polizza;
	}

	public String getRev_km() {
		return rev_km;
	}

	public String getSuperbollo() {
		return superbollo;
	}

	public String getVehicle_category() {
		return vehicle_category;
	}

	public String getVehicle_class() {
		return vehicle_class;
	}

	public String getTelaio() {
		return telaio;
	}

	public String getValore_nuovo() {
		return valore_nuovo;
	}

	public String getValore_usato() {
		return valore_usato;
	}

	public boolean isProp_status() {
		return prop_status;
	}

	public boolean isRadiata() {
		return radiata;
	}

	public boolean isRimmatricolata() {
		return rimmatricolata;
	}

	public boolean isAmbient_status() {
		return ambient_status;
	}

	public boolean getBollo_status() {
		return bollo_status;
	}

	public boolean isFurto_status() {
		return furto_status;
	}

	public boolean isAssicurato() {
		return is_assicurato;
	}

	public boolean isBollato() {
		return is_bollato;
	}

	public boolean isRevisionato() {
		return is_revisionato;
	}

	public boolean isRubato() {
		return is_rubato;
	}

	public boolean isNeop_adatta() {
		return neop_adatta;
	}

	public boolean getNeop_status() {
		return neop_status;
	}

	public boolean getRca_status() {
		return rca_status;
	}

	public boolean isRev_esito() {
		return rev_esito;
	}

	public boolean isRev_status() {
		return rev_status;
	}

	public void setAllestimento(String allestimento) {
		this.allestimento = allestimento;
	}

	public void setDataImmatricolazione1(Date dataImmatricolazione1) {
		this.dataImmatricolazione1 = dataImmatricolazione1;
	}

	public void setDataAcquisto(Date dataAcquisto) {
		this.dataAcquisto = dataAcquisto;
	}

	public void setDataImmatricolazione2(Date dataImmatricolazione2) {
		this.dataImmatricolazione2 = dataImmatricolazione2;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public void setModello(String modello) {
		this.modello = modello;
	}

	public void setProp_cf(String prop_cf) {
		this.prop_cf = prop_cf;
	}

	public void setProp_cognome(String prop_cognome) {
		this.prop_cognome = prop_cognome;
	}

	public void setDataRadiazione(Date dataRadiazione) {
		this.dataRadiazione = dataRadiazione;
	}

	public void setProp_dataNascita(Date prop_dataNascita) {
		this.prop_dataNascita = prop_dataNascita;
	}

	public void setProp_eta(String prop_eta) {
		this.prop_eta = prop_eta;
	}

	public void setKilowatt(String kilowatt) {
		this.kilowatt = kilowatt;
	}

	public void setProp_nascita(String prop_nascita) {
		this.prop_nascita = prop_nascita;
	}

	public void setProp_nome(String prop_nome) {
		this.prop_nome = prop_nome;
	}

	public void setProp_residenza(String prop_residenza) {
		this.prop_residenza = prop_residenza;
	}

	public void setProp_sesso(String prop_sesso) {
		this.prop_sesso = prop_sesso;
	}

	public void setProp_status(boolean prop_status) {
		this.prop_status = prop_status;
	}

	public void setProp_tipo(String prop_tipo) {
		this.prop_tipo = prop_tipo;
	}

	public void setProp_when(Date prop_when) {
		this.prop_when = prop_when;
	}

	public void setProvinciaImmatricolazione(String provinciaImmatricolazione) {
		this.provinciaImmatricolazione = provinciaImmatricolazione;
	}

	/**
	 * Also changes getIdentifier's result and getQuery_date_in_millis, since both derive from this
	 * date.
	 */
	public void setQuery_date(Date query_date) {
		this.query_date = query_date;
	}

	/**
	 * Affects nameForServiceType and the ordinal that jsonString writes.
	 */
	public void setService_type(RSServiceType service_type) {
		this.service_type = service_type;
	}

	public void setRimmatricolata(boolean rimmatricolata) {
		this.rimmatricolata = rimmatricolata;
	}

	/**
	 * Stores the value as given, without the Helper.targaPulita step the factories apply, so the
	 * same input can be stored in two forms.
	 */
	public void setTarga(String targa) {
		this.targa = targa;
	}

	/**
	 * Unlike the factories, this doesn't fold Furgone into Auto, so it is the only way
	 * vehicle_type can hold RSVehicle_Furgone.
	 */
	public void setVehicle_type(RSVehicleType vehicle_type) {
		this.vehicle_type = vehicle_type;
	}

	public void setAlimentazione(String alimentazione) {
		this.alimentazione = alimentazione;
	}

	public void setRadiata(boolean radiata) {
		this.radiata = radiata;
	}

	public void setAmbient_classe(String ambient_classe) {
		this.ambient_classe = ambient_classe;
	}

	public void setAmbient_status(boolean ambient_status) {
		this.ambient_status = ambient_status;
	}

	public void setBollo_costo(String bollo_costo) {
		this.bollo_costo = bollo_costo;
	}

	public void setBollo_regione(String bollo_regione) {
		this.bollo_regione = bollo_regione;
	}

	public void setBollo_sanzioni(String bollo_sanzioni) {
		this.bollo_sanzioni = bollo_sanzioni;
	}

	public void setBollo_scadenza(Date bollo_scadenza) {
		this.bollo_scadenza = bollo_scadenza;
	}

	public void setBollo_status(boolean bollo_status) {
		this.bollo_status = bollo_status;
	}

	public void setBollo_when(Date bollo_when) {
		this.bollo_when = bollo_when;
	}

	public void setCavalli(String cavalli) {
		this.cavalli = cavalli;
	}

	public void setCilindrata(String cilindrata) {
		this.cilindrata = cilindrata;
	}

	public void setDestinazioneUso(String destinazioneUso) {
		this.destinazioneUso = destinazioneUso;
	}

	public void setFurto_data(Date furto_data) {
		this.furto_data = furto_data;
	}

	public void setFurto_luogo(String furto_luogo) {
		this.furto_luogo = furto_luogo;
	}

	public void setFurto_sede(String furto_sede) {
		this.furto_sede = furto_sede;
	}

	public void setHpFiscali(String hpFiscali) {
		this.hpFiscali = hpFiscali;
	}

	public void setFurto_status(boolean furto_status) {
		this.furto_status = furto_status;
	}

	public void setFurto_update(Date furto_update) {
		this.furto_update = furto_update;
	}

	public void setFurto_when(Date furto_when) {
		this.furto_when = furto_when;
	}

	public void setIs_assicurato(boolean is_assicurato) {
		this.is_assicurato = is_assicurato;
	}

	public void setIs_bollato(boolean is_bollato) {
		this.is_bollato = is_bollato;
	}

	public void setIs_revisionato(boolean is_revisionato) {
		this.is_revisionato = is_revisionato;
	}

	public void setIs_rubato(boolean is_rubato) {
		this.is_rubato = is_rubato;
	}

	/**
	 * An instance method that changes the static version for every later factory call on any
	 * instance; objects already built keep their own objectVersion.
	 */
	public void setJsonVersion(String jsonVersion) {
		InfoTarga.jsonVersion = jsonVersion;
	}

	public void setNeop_adatta(boolean neop_adatta) {
		this.neop_adatta = neop_adatta;
	}

	public void setNeop_patente(String neop_patente) {
		this.neop_patente = neop_patente;
	}

	public void setRca_compagnia(String rca_compagnia) {
		this.rca_compagnia = rca_compagnia;
	}

	public void setNeop_status(boolean neop_status) {
		this.neop_status = neop_status;
	}

	/**
	 * Changes the version that jsonString writes for this object only, leaving the shared
	 * jsonVersion untouched.
	 */
	public void setObjectVersion(String objectVersion) {
		this.objectVersion = objectVersion;
	}

	public void setOmologazione(String omologazione) {
		this.omologazione = omologazione;
	}

	public void setPosti(String posti) {
		this.posti = posti;
	}

	public void setRca_polizza(String rca_polizza) {
		this.rca_polizza = rca_polizza;
	}

	public void setRca_scadenza_copertura(Date rca_scadenza_copertura) {
		this.rca_scadenza_copertura = rca_scadenza_copertura;
	}

	public void setRca_scadenza_polizza(Date rca_scadenza_polizza) {
		this.rca_scadenza_polizza = rca_scadenza_polizza;
	}

	public void setRca_scadenza_premio(Date rca_scadenza_premio) {
		this.rca_scadenza_premio = rca_scadenza_premio;
	}

	public void setRca_status(boolean rca_status) {
		this.rca_status = rca_status;
	}

	public void setRca_when(Date rca_when) {
		this.rca_when = rca_when;
	}

	public void setRev_esito(boolean rev_esito) {
		this.rev_esito = rev_esito;
	}

	public void setRev_km(String rev_km) {
		this.rev_km = rev_km;
	}

	public void setRev_scadenza(Date rev_scadenza) {
		this.rev_scadenza = rev_scadenza;
	}

	public void setRev_status(boolean rev_status) {
		this.rev_status = rev_status;
	}

	public void setRev_ultima(Date rev_ultima) {
		this.rev_ultima = rev_ultima;
	}

	public void setRev_when(Date rev_when) {
		this.rev_when = rev_when;
	}

	/**
	 * The only way sinistri is set; the value isn't included in jsonString output.
	 */
	public void setSinistri(JSONObject sinistri) {
		this.sinistri = sinistri;
	}

	public void setSuperbollo(String superbollo) {
		this.superbollo = superbollo;
	}

	public void setTelaio(String telaio) {
		this.telaio = telaio;
	}

	public void setValore_nuovo(String valore_nuovo) {
		this.valore_nuovo = valore_nuovo;
	}

	public void setValore_usato(String valore_usato) {
		this.valore_usato = valore_usato;
	}

	public void setVehicle_category(String vehicle_category) {
		this.vehicle_category = vehicle_category;
	}

	public void setVehicle_class(String vehicle_class) {
		this.vehicle_class = vehicle_class;
	}

}
