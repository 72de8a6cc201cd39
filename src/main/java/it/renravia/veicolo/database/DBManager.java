/*
 * Reads and writes rows of the app's SQLite tables as JSONObjects keyed by column name, using the
 * DBCreator helper for database access. Reads go through query or rawQuery on the readable
 * database and copy each cursor row into a JSONObject. Writes and deletes take the writable
 * database, and most of them close it afterwards. A later call reopens it through the helper. A
 * row can be deleted by content: getObjectID finds its id from the plate number and the parsed
 * query date.
 */
package it.renravia.veicolo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class DBManager {

    private final DBCreator dbCreator;
    private final Context context;

    public DBManager(Context context) {
        dbCreator = new DBCreator(context);
        this.context = context;
    }

    /**
     * Learns the table's columns first and then selects them all, with optional filter, arguments
     * and ordering; every value is read with getString, so numbers come back as strings, and an
     * empty result gives an empty list.
     */
    public ArrayList<JSONObject> leggiDaDB(String tableName, String where, String[] items, String orderBy) {
        String[] colonne = getTableColumnNames(tableName);

        Cursor cursor = query(tableName, colonne, where, items, null, null, orderBy, null);
        ArrayList<JSONObject> results = new ArrayList<>();

        // On an empty cursor moveToFirst fails, which is why the count is checked before looping.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnNames().length; i++) {
                    try {
                        row.put(cursor.getColumnName(i), cursor.getString(i));
                    } catch (JSONException e) { e.printStackTrace(); }
                }

                results.add(row);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return results;
    }

    /**
     * Matches a row by numero_targa and by data, where the date string is parsed in UK locale and
     * Rome time and compared as epoch milliseconds; an unparseable date is searched as "0".
     */
    private int getObjectID(String table, JSONObject json) {
        String[] toReturn = new String[] { "id" };
        ArrayList<String> where = new ArrayList<>();

        try {
            where.add(json.getString("numero_targa"));

            Date queryDateParsed;
            String data = json.getString("data");
            SimpleDateFormat formatDate = new SimpleDateFormat("EEE MMM d HH:mm:ss zzz yyyy", Locale.UK);
            formatDate.setTimeZone(TimeZone.getTimeZone("Europe/Rome"));
            try { queryDateParsed = formatDate.parse(data); } catch (ParseException e) { e.printStackTrace(); queryDateParsed = null; }
            where.add(String.valueOf(queryDateParsed != null ? queryDateParsed.getTime() : 0));
        } catch (JSONException e) { e.printStackTrace(); }

        String whereStr = "numero_targa = ? AND data = ?";

        Cursor cursor = query(table, toReturn, whereStr, where.toArray(new String[0]), null, null, null, null);

        // Stays -1 when no row matches; if several match, the last row the cursor returns wins.
        int id = -1;
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                id = cursor.getInt(0);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return id;
    }

    /**
     * Returns every garage row, newest id first, with the id as an int and the other fields as
     * strings.
     */
    public ArrayList<JSONObject> getOldGarageElements() {
        String[] toReturn = new String[] {"id", "targa", "tipo", "marca", "modello", "rca", "bollo", "rev", "notifiche"};

        Cursor cursor = query("garage", toReturn, null, null, null, null, "id DESC", null);

        cursor.moveToFirst();
        ArrayList<JSONObject> results = new ArrayList<>(cursor.getCount());
        while (!cursor.isAfterLast()) {
            JSONObject dic = new JSONObject();
            try {
                dic.put("id", cursor.getInt(0));
                dic.put("targa", cursor.getString(1));
                dic.put("tipo", cursor.getString(2));
                dic.put("marca", cursor.getString(3));
                dic.put("modello", cursor.getString(4));
                dic.put("rca", cursor.getString(5));
                dic.put("bollo", cursor.getString(6));
                dic.put("rev", cursor.getString(7));
                dic.put("notifiche", cursor.getString(8));
            } catch (JSONException e) { e.printStackTrace(); }

            results.add(dic);

            cursor.moveToNext();
        }
        cursor.close();

        return results;
    }

    public ArrayList<JSONObject> getOldStorico() {
        String[] toReturn = new String[] { "targa", "data", "tipologia", "veicolo", "valore" };

        // data is a TEXT column, so the newest-first order is text order of the stored values.
        Cursor cursor = query("storico", toReturn, null, null, null, null,"data DESC", null);

        cursor.moveToFirst();
        ArrayList<JSONObject> results = new ArrayList<>(cursor.getCount());
        while (!cursor.isAfterLast()) {
            JSONObject dic = new JSONObject();
            try {
                dic.put("targa", cursor.getString(0));
                dic.put("data", cursor.getString(1));
                dic.put("tipologia", cursor.getString(2));
                dic.put("veicolo", cursor.getString(3));
                dic.put("valore", cursor.getString(4));
            } catch (JSONException e) { e.printStackTrace(); }

            results.add(dic);
            cursor.moveToNext();
        }
        cursor.close();

        return results;
    }

    public void scriviSuDB(String tableName, JSONObject data) {
        SQLiteDatabase db = dbCreator.getWritableDatabase();
        ContentValues contentValuesItems = new ContentValues();
        // Each key of data becomes a column and each value is stored as a string; data must have
        // at least one key, since names() gives null for an empty object.
        for (int j = 0; j < data.names().length(); j++) {
            try {
                contentValuesItems.put(data.names().getString(j), data.getString(data.names().getString(j)));
            } catch (JSONException e) { e.printStackTrace(); }
        }

        db.beginTransaction();
        try {
            db.insert(tableName, null, contentValuesItems);
            db.setTransactionSuccessful();
        } catch (Exception exception) {
            // Insert failures become an Error; finally still ends the transaction and closes the
            // database.
            throw new Error(exception.getMessage());
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void eliminaObjectDaDB(String table, JSONObject jsonObject) {
        // If nothing matches, id -1 is used, and since AUTOINCREMENT ids start at 1 no row is
        // removed.
        deleteElementFromID(table, getObjectID(table, jsonObject));
    }

    public void deleteElementFromID(String tableName, String id) {
        // Unlike the int overload below, this leaves the database open.
        dbCreator.getWritableDatabase().delete(tableName, "id = ?", new String[]{id});
    }

    private void deleteElementFromID(String tableName, int id) {
        SQLiteDatabase db = dbCreator.getWritableDatabase();
        db.delete(tableName, "id = ?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Every read opens the database through the helper, and the caller must close the returned
     * cursor.
     */
    private Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return dbCreator.getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    private Cursor rawQuery(String sql, String[] selectionArgs) {
        return dbCreator.getReadableDatabase().rawQuery(sql, selectionArgs);
    }

    public Cursor getTable(String table) {
        // Returns an open cursor over all rows, which the caller must close.
        return rawQuery("SELECT * FROM " + table, null);
    }

    private String[] getTableColumnNames(String name) {
        // Only the cursor's column metadata is used; no row is read.
        Cursor cursor = rawQuery("SELECT * FROM " + name, null);
        String[] toReturn = cursor.getColumnNames();
        cursor.close();

        return toReturn;
    }

    public boolean doesTableExists(String tableName) {
        SQLiteDatabase sqLiteDatabase = dbCreator.getReadableDatabase();

        // The table name is a bound argument here, unlike the other queries, which build SQL from
        // the name.
        Cursor cursor = sqLiteDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    public int getTableRecords(String name) {
        // Counts by selecting every row rather than using COUNT.
        Cursor cursor = rawQuery("SELECT * FROM " + name, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }

    public void recreateTable(String name) {
        // Opening the writable database first makes DBCreator's onOpen store the handle that
        // dropTable and createTable use; without it they could run on a closed or null handle.
        SQLiteDatabase db = dbCreator.getWritableDatabase();
        dbCreator.dropTable(name);
        dbCreator.createTable(name);
        db.close();
    }

    public void deleteTable(String name) {
        // Same order as recreateTable: open first so dropTable has a live handle, then close.
        SQLiteDatabase db = dbCreator.getWritableDatabase();
        dbCreator.dropTable(name);
        db.close();
    }
}
