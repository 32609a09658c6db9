/*
 * Keeps saved voices in one SQLite table with an autoincrement id and the name and value as text
 * columns; the table is made the first time the database opens, as version 1. AddFile inserts a
 * row. GetFileNames and GetFileValues each run the same query through GetColumn, ordered by id, so
 * the two lists line up index by index as long as nothing is written between the calls. DeleteFile
 * removes every row with a matching name, so duplicate names go together.
 */
package com.evrifen.callvoicechanger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * One table of saved voices: each row a file name and its effect value as text (a sample rate,
 * or 10 / 20 for low / high pitch). Names and values come back in the order they were saved.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "SavedVoices.db";
    private static final String TABLE_FILES = "files";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";

    public MySQLiteHelper(Context context) {
        // Version 1 with no cursor factory; raising this number would call onUpgrade, which leaves
        // the table as it is.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids are never reused after a delete, so ordering by id keeps the order in
        // which voices were saved.
        db.execSQL("CREATE TABLE " + TABLE_FILES + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, " + KEY_VALUE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void AddFile(String name, String value) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, name);
        values.put(KEY_VALUE, value);
        getWritableDatabase().insert(TABLE_FILES, null, values);
    }

    public ArrayList<String> GetFileNames() {
        return GetColumn(KEY_NAME);
    }

    public ArrayList<String> GetFileValues() {
        return GetColumn(KEY_VALUE);
    }

    public void DeleteFile(String name) {
        getWritableDatabase().delete(TABLE_FILES, KEY_NAME + " = ?", new String[]{name});
    }

    private ArrayList<String> GetColumn(String column) {
        ArrayList<String> list = new ArrayList<String>();
        // Ordering by KEY_ID is what lets names and values from two separate calls pair up by
        // index.
        Cursor cursor = getReadableDatabase().query(TABLE_FILES, new String[]{column}, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            // Index 0 because the projection holds a single column; a stored null comes back as
            // null.
            list.add(cursor.getString(0));
        }
        cursor.close();
        return list;
    }
}
