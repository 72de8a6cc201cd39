package it.renravia.veicolo.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The history database: DBManager's rows and DBCreator's upgrade of an old install. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest
{
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void rowsAreReadAsStringsNewestFirstAndDeletedOnlyOnPlateAndDate() throws Exception
    {
        DBManager db = new DBManager(context);
        Date first = new Date(1709640000000L), second = new Date(1709726400000L);
        for (Date date : new Date[] {first, second})
        {
            db.scriviSuDB("targa", new JSONObject().put("numero_targa", "AB123CD").put("data", date.getTime()).put("modello", ">>RS1<<"));
        }
        ArrayList<JSONObject> rows = db.leggiDaDB("targa", "modello = ?", new String[] {">>RS1<<"}, "data DESC");
        assertEquals("1709726400000", rows.get(0).getString("data"));
        assertEquals(2, rows.size());

        // A row is found by plate and date together: date text that is no date, or another
        // plate on that date, deletes nothing.
        db.eliminaObjectDaDB("targa", new JSONObject().put("numero_targa", "AB123CD").put("data", "ieri"));
        db.eliminaObjectDaDB("targa", new JSONObject().put("numero_targa", "ZZ000ZZ").put("data", second));
        assertEquals(2, db.leggiDaDB("targa", null, null, null).size());
    }

    /** An old install: version 6 (storico, garage) or 2 (storico only), each with a row to migrate. */
    void oldInstall(int version)
    {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Veicolo.sqlite"), null);
        old.execSQL("CREATE TABLE storico ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, targa TEXT, tipologia TEXT, data TEXT, veicolo TEXT, valore TEXT )");
        old.execSQL("INSERT INTO storico (targa) VALUES ('AB123CD')");
        if (version == 6)
        {
            old.execSQL("CREATE TABLE garage ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, targa TEXT, tipo TEXT, notifiche TEXT, marca TEXT, modello TEXT, rca TEXT, bollo TEXT, rev TEXT )");
            old.execSQL("INSERT INTO garage (targa) VALUES ('AB123CD')");
        }
        old.setVersion(version);
        old.close();
    }

    @Test
    public void upgradeToSevenAddsTheHistoryTableAndKeepsOldDataForTheMigration()
    {
        context.getDatabasePath("Veicolo.sqlite").getParentFile().mkdirs();
        oldInstall(6);
        DBManager db = new DBManager(context);
        assertTrue(db.doesTableExists("targa"));
        assertEquals(1, db.getOldStorico().size());
        assertEquals(1, db.getOldGarageElements().size());

        // From 2 every step runs: storico is rebuilt (3), the garage added (4), targa added (7).
        context.deleteDatabase("Veicolo.sqlite");
        oldInstall(2);
        db = new DBManager(context);
        assertTrue(db.doesTableExists("targa") && db.doesTableExists("garage"));
        assertEquals(0, db.getOldStorico().size());
    }
}
