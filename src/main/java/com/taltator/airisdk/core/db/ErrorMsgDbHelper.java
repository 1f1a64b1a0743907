/*
 * Defines the error-message table and opens the database through SQLiteOpenHelper, with the file
 * name or path supplied by the caller. onCreate runs only when a new database file is first
 * opened.
 */
package com.taltator.airisdk.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ErrorMsgDbHelper extends SQLiteOpenHelper {
    public static final String TAB_NAME = "error_msg";

    public static final String KEY_ERROR_CODE = "code";
    public static final String KEY_ERROR_MSG = "msg";

    /**
     * IF NOT EXISTS makes the statement harmless if the table is already there, and UNIQUE on code
     * makes a second insert of the same code fail.
     */
    private static final String CREATE_TAB = "CREATE  TABLE  IF  NOT  EXISTS "
            + TAB_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_ERROR_CODE + " VARCHAR(255) UNIQUE, "+KEY_ERROR_MSG+" TEXT)";

    public ErrorMsgDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TAB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
