/*
 * Robolectric tests of InfoTarga's saved JSON and of the factories the app builds its searches
 * with. The round-trip test starts from ALL, a template of every key jsonString writes, fills it
 * with values that differ key by key, reads it through initWithJsonString, writes it out again and
 * compares field by field. The factory test checks plate cleaning, the folding of Furgone into
 * Auto, and which source wins when a plate or type is given twice.
 */
package it.renravia.veicolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.renravia.veicolo.utility.Helper;
import it.renravia.veicolo.utility.InfoTarga;
import it.renravia.veicolo.utility.InfoTarga.RSServiceType;
import it.renravia.veicolo.utility.InfoTarga.RSVehicleType;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * InfoTarga's saved form (history rows, garage keys, RS1 "jit") and the factories the app builds
 * its searches with.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoTargaTest
{
    // Every key jsonString writes: s a text, d a date, b a flag.
    private static final String ALL = "{targa:AB123CD,vehicle_type:2,service_type:5,vehicle_category:s,vehicle_class:s,query_date:d,"
            + "marca:s,modello:s,allestimento:s,proprietario:{when:d,status:b,tipo:s,nome:s,cognome:s,cf:s,eta:s,sesso:s,nascita:s,"
            + "residenza:s,dataNascita:d},immatricolazione1:d,immatricolazione2:d,rimmatricolata:b,provincia:s,acquisto:d,radiata:b,"
            + "radiazione:d,kilowatt:s,cavalli:s,hpFiscali:s,cilindrata:s,alimentazione:s,assicurazione:{when:d,status:b,is_assicurato:b,"
            + "compagnia:s,polizza:s,scadenza_copertura:d,scadenza_premio:d,scadenza_polizza:d},furto:{when:d,status:b,is_rubato:b,data:d,"
            + "sede:s,luogo:s,update:d},bollo:{when:d,status:b,is_bollato:b,scadenza:d,costo:s,superbollo:s,sanzioni:s,regione:s},"
            + "revisione:{when:d,status:b,is_revisionato:b,esito:b,scadenza:d,ultima:d,chilometri:s},ambientale:{status:b,classe:s},"
            + "neopatentati:{status:b,adatta:b,patente:s},posti:s,telaio:s,omologazione:s,uso:s,valore_usato:s,valore_nuovo:s}";

    /**
     * Counter shared by every fill call, nested ones included, so no two keys get the same suffix
     * or date; JUnit makes a new instance for each test, so it starts at 0 each time.
     */
    private int n;

    /** Gives each text and date a value of its own, so a field read under another key shows. */
    private JSONObject fill(JSONObject json) throws Exception
    {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); )
        {
            String key = keys.next();
            Object v = json.get(key);
            n++;
            // n is raised before recursing, so keys inside nested objects keep counting. For a
            // date, n = 1 gives 1700000000000 + 86401000 ms; the step is one day plus one second,
            // so neighbouring dates differ in both day and time.
            if (v instanceof JSONObject) { fill((JSONObject) v); }
            else if ("s".equals(v)) { json.put(key, key + n); }
            else if ("d".equals(v)) { json.put(key, Helper.appleStringFromDate(new Date(1700000000000L + n * 86401000L))); }
            else if ("b".equals(v)) { json.put(key, true); }
        }
        return json;
    }

    /**
     * Lengths are compared at every level, so a key that actual has and expected lacks also fails;
     * values are then compared key by key, recursing into nested objects.
     */
    private static void assertSame(JSONObject expected, JSONObject actual) throws Exception
    {
        assertEquals(expected.length(), actual.length());
        for (Iterator<String> keys = expected.keys(); keys.hasNext(); )
        {
            String key = keys.next();
            if (expected.get(key) instanceof JSONObject) { assertSame(expected.getJSONObject(key), actual.getJSONObject(key)); }
            else { assertEquals(key, expected.get(key), actual.get(key)); }
        }
    }

    @Test
    public void jsonStringAndInitWithJsonStringKeepEveryField() throws Exception
    {
        // ALL uses the lenient syntax org.json accepts, with unquoted keys and values.
        JSONObject saved = fill(new JSONObject(ALL));
        JSONObject again = new JSONObject(InfoTarga.initWithJsonString(saved.toString()).jsonString());
        // These two keys are not in the template, so they are dropped before comparing.
        again.remove("version");
        again.remove("error");
        assertSame(saved, again);
    }

    @Test
    public void factoriesCleanThePlateAndFoldFurgone() throws Exception
    {
        // Floored to the whole second, so a query date whose milliseconds are dropped still passes
        // the lower bound.
        long before = System.currentTimeMillis() / 1000 * 1000;
        InfoTarga fresh = InfoTarga.init();
        assertTrue(fresh.getQuery_date().getTime() >= before && fresh.getQuery_date().getTime() <= System.currentTimeMillis());
        assertEquals(RSServiceType.RSService_Rapido, fresh.getService_type());
        assertEquals("", fresh.getTarga());

        // Home's search: the typed plate is cleaned, Furgone searches as Auto, no data yet.
        InfoTarga search = InfoTarga.initWithTargaAndVehicleTypeAndServiceType("ab 123-cd", RSVehicleType.RSVehicle_Furgone, RSServiceType.RSService_Bollo);
        // The factory strips spaces and hyphens and upper-cases: "ab 123-cd" becomes "AB123CD".
        assertEquals("AB123CD", search.getTarga());
        assertEquals(RSVehicleType.RSVehicle_Auto, search.getVehicle_type());
        assertEquals(RSServiceType.RSService_Bollo, search.getService_type());
        // Before any result, text fields read "n/d" and dates are null.
        assertEquals("n/d", search.getMarca());
        assertNull(search.getBollo_scadenza());

        // "targa" wins over "numeroTarga"; a saved Furgone reads back as Auto; the arguments win
        // over the JSON in the migration's factory.
        assertEquals("XY1", InfoTarga.initWithJsonString("{numeroTarga:'xy 1'}").getTarga());
        InfoTarga both = InfoTarga.initWithJsonString("{numeroTarga:XY1,targa:ZZ9,vehicle_type:1,service_type:3}");
        assertEquals("ZZ9", both.getTarga());
        assertEquals(RSVehicleType.RSVehicle_Auto, both.getVehicle_type());
        assertEquals(RSServiceType.RSService_Furto, both.getService_type());
        // The JSON says plate ZZ9, while the arguments give AA1 and Moto; the object keeps the
        // arguments.
        InfoTarga given = InfoTarga.initWithJsonStringAndTargaAndVehicleTypeAndServiceType("{targa:ZZ9,vehicle_type:3}", "AA1", RSVehicleType.RSVehicle_Moto, RSServiceType.RSService_RCA);
        assertEquals("AA1", given.getTarga());
        assertEquals(RSVehicleType.RSVehicle_Moto, given.getVehicle_type());
        assertEquals(RSServiceType.RSService_RCA, given.getService_type());
    }
}
