/*
 * Keeps an in-memory copy of the saved plate searches (the rows of the "targa" table whose modello
 * is ">>RS1<<") in three linked forms: the raw rows newest first, the distinct formatted dates,
 * and a JSONObject mapping each date to a JSONArray of InfoTarga objects. The constructor loads
 * all three through caricaProprieta, and both delete methods keep them in step. Index-based
 * callers rely on the order of dateRicerche, the keys of infoRicerche and the order of dbRicerche
 * all matching, so that a (section, index) pair finds exactly one row.
 */
package it.renravia.veicolo.utility;

import android.content.Context;

import it.renravia.veicolo.database.DBManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RSRicerche {
    private final Context context;
    /**
     * Rows as DBManager returns them, sorted by "data" descending; a position in this list is the
     * absolute index that deleteInfoTarga(int, int) computes.
     */
    private ArrayList<JSONObject> dbRicerche;
    /**
     * Section titles in display order; each one is also a key of infoRicerche.
     */
    private ArrayList<String> dateRicerche;
    private JSONObject infoRicerche;

    public RSRicerche(Context ctx) {
        context = ctx;
        caricaProprieta();
    }

    //Inizializzo array con ricerche dal db e riordino per data
    private void caricaProprieta(){
        // dbRicerche must be filled first, because each of the other two is derived from it in a
        // single pass.
        dbRicerche = getListaRicerche();
        dateRicerche = getDateRicerche(dbRicerche);
        infoRicerche = getInfoRicerche(dbRicerche);
    }

    //Interroga il db cercando tutte le ricerche con il record 'modello' settato su '>>RS1<<'
    private ArrayList<JSONObject> getListaRicerche(){
        DBManager dbManager = new DBManager(context);
        return dbManager.leggiDaDB("targa","modello = ?",new String[]{">>RS1<<"},"data DESC");
    }

    //Ricaviamo tutte le date diverse presenti
    private ArrayList<String> getDateRicerche(ArrayList<JSONObject> list){
        ArrayList<String> result = new ArrayList<String>();
        // Only consecutive rows with the same formatted date are merged, so each date appears once
        // only because the query sorts by data, which saveInfoTarga fills from the same query
        // date.
        String lastData = "", data;
        for (JSONObject object : list) {
            data = Helper.prettyStringFromDate(getInfoRicerca(object).getQuery_date());
            if (!data.equals(lastData)) {
                result.add(data);
                lastData = data;
            }
        }
        return result;
    }

    //Ricaviamo tutti i boxes per le informazioni organizzandoli per data
    private JSONObject getInfoRicerche(ArrayList<JSONObject> list){
        JSONObject result = new JSONObject();
        JSONArray subList = new JSONArray();
        String lastData = "", data;
        // Rows sharing lastData accumulate in subList; when the date changes, the finished group
        // is stored under the previous date and a new array starts. For example, dates A, A, B
        // give {A: [i1, i2], B: [i3]}.
        for (JSONObject object : list) {
            InfoTarga info = getInfoRicerca(object);
            data = Helper.prettyStringFromDate(info.getQuery_date());
            if (!data.equals(lastData)) {
                if (subList.length() > 0) {
                    try {
                        result.put(lastData,subList);
                        subList = new JSONArray();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                lastData = data;
            }
            subList.put(info);
        }
        // Stores the last group, which the loop does not flush because no later date change
        // follows it.
        if (subList.length() > 0) {
            try {
                result.put(lastData,subList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            subList = new JSONArray();
        }
        return result;
    }

    //Crea un oggetto InfoTarga con le informazioni del record specificato
    private InfoTarga getInfoRicerca(JSONObject object) {
        // Returned unchanged if the row lacks modello or testo and getString throws.
        InfoTarga info = new InfoTarga();
        try {
            if (object.getString("modello").equals(">>RS1<<")) {
                info = InfoTarga.initWithJsonString(object.getString("testo"));
            } else {
                info = InfoTarga.init();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    //Salva l'oggetto InfoTarga nel DB settando il modello su '>>RS1<<'
    public void saveInfoTarga(InfoTarga infoTarga) {
        // A null argument writes nothing.
        if (infoTarga == null) return;
        JSONObject jo = new JSONObject();
        try {
            jo.put("numero_targa",infoTarga.getTarga());
            jo.put("data",infoTarga.getQuery_date_in_millis());
            jo.put("testo",infoTarga.jsonString());
            jo.put("modello",">>RS1<<");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DBManager dbManager = new DBManager(context);
        // Only writes; the cached lists are not reloaded here, so this instance does not show the
        // new row until it is rebuilt or deleteInfoTarga(JSONObject) reloads.
        dbManager.scriviSuDB("targa",jo);
    }

    public void deleteInfoTarga(JSONObject obj) {
        DBManager dbManager = new DBManager(context);
        dbManager.eliminaObjectDaDB("targa",obj);
        // Rebuilds all three structures from the database after the row is removed.
        caricaProprieta();
    }

    public void deleteInfoTarga(int index, int section) {
        // The two lists are copied and swapped in at the end, but jInfo below is the same object
        // as infoRicerche, so its put and remove change the field at once.
        ArrayList<JSONObject> lDB = new ArrayList<>(dbRicerche);
        ArrayList<String> lDate = new ArrayList<>(dateRicerche);
        JSONObject jInfo = infoRicerche;
        String key = lDate.get(section);
        ArrayList<InfoTarga> lInfo = new ArrayList<>();
        try {
            lInfo = jsonArrayToArrayList(jInfo.getJSONArray(key));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Throws IndexOutOfBoundsException if index is outside the section, including when the
        // group could not be read and lInfo stayed empty.
        lInfo.remove(index);
        //Converte l'indice nella sezione in indice assoluto nella lista del db
        for (int i = 0; i < section; i++) {
            try {
                // Adds the sizes of all earlier sections: with sections of 3, 2 and 4 entries,
                // section 2 index 1 becomes 3 + 2 + 1 = 6 in dbRicerche.
                index += jInfo.getJSONArray(lDate.get(i)).length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (lInfo.size()>0) {
            try {
                // Stored back as a JSONArray, as getInfoRicerche builds it, so the next delete can
                // read the group and count it in the offset above.
                JSONArray jArray = new JSONArray();
                for (InfoTarga info : lInfo)
                    jArray.put(info);
                jInfo.put(key, jArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // An emptied section loses both its key and its date title, so later section numbers
            // shift down by one.
            jInfo.remove(key);
            lDate.remove(section);
        }
        DBManager dbManager = new DBManager(context);
        // By the row's id: its "data" holds millis, which eliminaObjectDaDB's date lookup can't read.
        dbManager.deleteElementFromID("targa",lDB.get(index).optString("id"));
        lDB.remove(index);
        dbRicerche = new ArrayList<>(lDB);
        dateRicerche = new ArrayList<>(lDate);
        infoRicerche = jInfo;
    }

    private ArrayList<InfoTarga> jsonArrayToArrayList(JSONArray ja) {
        ArrayList<InfoTarga> list = new ArrayList<>();
        if (ja != null) {
            for (int i=0; i < ja.length(); i++) {
                try {
                    // The cast holds because getInfoRicerche and deleteInfoTarga put InfoTarga
                    // objects, not JSONObjects, into these arrays.
                    list.add((InfoTarga) ja.get(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }


    /**
     * Returns the held list itself, so changes made by the caller alter this instance's state.
     */
    public ArrayList<JSONObject> getDbRicerche() {
        return dbRicerche;
    }

    public ArrayList<String> getDateRicerche() {
        return dateRicerche;
    }

    public JSONObject getInfoRicerche() {
        return infoRicerche;
    }

    public void setDateRicerche(ArrayList<String> dateRicerche) {
        this.dateRicerche = dateRicerche;
    }

    public void setDbRicerche(ArrayList<JSONObject> dbRicerche) {
        this.dbRicerche = dbRicerche;
    }

    public void setInfoRicerche(JSONObject infoRicerche) {
        this.infoRicerche = infoRicerche;
    }
}
