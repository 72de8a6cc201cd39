/*
 * Creates and migrates the app's SQLite database of saved plates, search history and garage
 * entries through SQLiteOpenHelper. A fresh install gets all three tables at once. An older
 * version runs one step per version number, where each step creates a table or drops and recreates
 * one, which discards that table's rows. Every callback stores the database it receives in
 * mDataBase. dropTable and createTable run on that stored handle, so they only work once the
 * helper has opened the database.
 */
package it.renravia.veicolo.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DBCreator extends SQLiteOpenHelper {

    private static final String DB_NAME = "Veicolo.sqlite";
    /**
     * Raising this runs onUpgrade with the old and new numbers, so every new schema change needs a
     * matching case there.
     */
    private static final int DB_VERSION = 7;

    private String DB_PATH = null;
    private final Context myContext;
    private SQLiteDatabase mDataBase;

    DBCreator(Context c) {
        super(c, DB_NAME, null, DB_VERSION);
        this.myContext = c;

        DB_PATH = myContext.getFilesDir().getPath() + myContext.getPackageName() + "/databases/";
    }

    // Create tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Stored for dropTable and createTable, which take no database argument.
        mDataBase = db;

        try {
            Log.v("createDB", "I will create the tables now");

            // Targa
            db.execSQL("CREATE TABLE targa ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, numero_targa TEXT, data TEXT, testo TEXT, modello TEXT )");

            // Storico
            db.execSQL("CREATE TABLE storico ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, targa TEXT, tipologia TEXT, data TEXT, veicolo TEXT, valore TEXT )");

            // Garage
            db.execSQL("CREATE TABLE garage ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, targa TEXT, tipo TEXT, notifiche TEXT, marca TEXT, modello TEXT, rca TEXT, bollo TEXT, rev TEXT )");
        } catch (SQLiteException e) {
            e.printStackTrace();
            // Rethrown so that opening the database fails instead of carrying on without tables.
            throw e;
        }

        Log.v("createDB", "DONE!");
    }

    // Upgrade tables
    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        mDataBase = db;

        if (oldVersion < newVersion) {
            // Every step from oldVersion + 1 up to newVersion runs in turn, so a jump from 2 to
            // 7 runs the cases 3 to 7.
            for (int version = oldVersion + 1; version <= newVersion; version++) {
                // Versions 1 and 2, and any number above 7, have no step and change nothing.
                switch (version) {
                    // Dropping and recreating storico empties the search history.
                    case 3:
                        try {
                            dropTable("storico");
                            createTable("storico");
                        } catch (SQLException e) { throw new Error(e.getMessage()); }
                        break;
                    // Adds the garage table that versions before 4 lacked.
                    case 4:
                        try {
                            createTable("garage");
                        } catch (SQLException e) { throw new Error(e.getMessage()); }
                        break;
                    // Steps 5 and 6 each drop and recreate garage, so the user's garage entries
                    // are lost.
                    case 5:
                        try {
                            dropTable("garage");
                            createTable("garage");
                        } catch (SQLException e) { throw new Error(e.getMessage()); }
                        break;
                    case 6:
                        try {
                            dropTable("garage");
                            createTable("garage");
                        } catch (SQLException e) { throw new Error(e.getMessage()); }
                        break;
                    // dropTable swallows its own errors, so only a createTable failure reaches
                    // these catches, where it becomes an Error that stops the upgrade.
                    case 7:
                        try {
                            createTable("targa");
                        } catch (SQLException e) { throw new Error(e.getMessage()); }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        mDataBase = db;
    }

    @Override
    public synchronized void close() {
        // Closes the handle kept from the last callback before the helper releases its own.
        if (mDataBase != null)
            mDataBase.close();

        super.close();
    }

    void dropTable(String table) {
        // IF EXISTS makes dropping an absent table a no-op; other failures are logged and ignored.
        String query = "DROP TABLE IF EXISTS " + table;

        try {
            mDataBase.execSQL(query);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    void createTable(String table) {
        String query = "";

        // The statements match onCreate, so upgraded and fresh databases end up with the same
        // columns; any other name leaves the query empty.
        switch(table) {
            case "targa":
                query = "CREATE TABLE targa ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, numero_targa TEXT, data TEXT, testo TEXT, modello TEXT )";
                break;
            case "storico":
                query = "CREATE TABLE storico ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, targa TEXT, tipologia TEXT, data TEXT, veicolo TEXT, valore TEXT )";
                break;
            case "garage":
                query = "CREATE TABLE garage ( id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, targa TEXT, tipo TEXT, notifiche TEXT, marca TEXT, modello TEXT, rca TEXT, bollo TEXT, rev TEXT )";
                break;
        }

        try {
            mDataBase.execSQL(query);
        } catch (SQLiteException e) {
            e.printStackTrace();
            // Rethrown, unlike in dropTable, so callers learn that a table could not be created.
            throw e;
        }
    }
}
