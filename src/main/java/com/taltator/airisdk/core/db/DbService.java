/*
 * Keeps a local SQLite table that maps error code strings to messages, stored in a file named
 * error_msg.db under the app's external "error" files directory. Each public method builds a new
 * helper, opens the database, does one operation, then closes the database and the helper. The
 * methods are static and synchronized on the class, so replacing, querying and cleaning never
 * overlap. Replacing swaps the whole table inside one transaction, querying returns the matching
 * row or null, and cleaning empties the table.
 */
package com.taltator.airisdk.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltator.airisdk.core.model.ErrorCodeEntity;

import java.io.File;
import java.util.ArrayList;

public class DbService {
    private static final String DB_ERROR_MSG = "error_msg.db";
    private DbService(){}

    /**
     * Version 1 is passed, so the helper's onCreate builds the table the first time a new database
     * file is opened.
     */
    private static ErrorMsgDbHelper getErrorMsgDbHelper(Context context){
        return new ErrorMsgDbHelper(context,context.getExternalFilesDir("error")+ File.separator+DB_ERROR_MSG,
                null,1);
    }

    public static synchronized void replaceSdkErrorMsg(Context context, ArrayList<ErrorCodeEntity.DataBean> errorCodeEntities){
        // A null or empty list returns at once and leaves the stored rows as they are, so an empty
        // list never wipes the table.
        if(errorCodeEntities ==null || errorCodeEntities.size() == 0) return;
        ErrorMsgDbHelper dbHelper =getErrorMsgDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete and all inserts commit together. If an exception is thrown,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows stay.
        db.beginTransaction();
        try {
            // A null where clause deletes every row while keeping the table itself.
            db.delete(ErrorMsgDbHelper.TAB_NAME,null,new String[0]);
            ContentValues values;
            for (ErrorCodeEntity.DataBean errorCodeEntity:errorCodeEntities){
                values = new ContentValues();
                values.put(ErrorMsgDbHelper.KEY_ERROR_CODE, errorCodeEntity.getCodestr());
                values.put(ErrorMsgDbHelper.KEY_ERROR_MSG, errorCodeEntity.getCodemessage());
                // insert returns -1 instead of throwing when a row breaks the UNIQUE code column.
                // For codes "A", "B", "A", the second "A" is dropped and the table commits with A
                // and B.
                db.insert(ErrorMsgDbHelper.TAB_NAME,null,values);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            // The exception is only printed, so the caller gets no signal that the replace was
            // rolled back.
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }
        db.close();
        dbHelper.close();
    }

    public static synchronized ErrorCodeEntity.DataBean queryErrorMsg(Context context,String  errorCode){
        ErrorMsgDbHelper dbHelper =getErrorMsgDbHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String where = ErrorMsgDbHelper.KEY_ERROR_CODE +"=?";
        // The code is bound as a query argument, and the null projection selects all columns,
        // including _id.
        Cursor cursor = db.query(ErrorMsgDbHelper.TAB_NAME,null,where,new String[]{errorCode},null,null,null);
        ErrorCodeEntity.DataBean errorCodeEntity = null;
        // UNIQUE on code means at most one row can match, and when none does the method returns
        // null.
        if(cursor.moveToFirst()){
            errorCodeEntity = new ErrorCodeEntity.DataBean();
            // Columns are looked up by name, so the result does not depend on their position in
            // the table.
            errorCodeEntity.setCodestr(cursor.getString(cursor.getColumnIndex(ErrorMsgDbHelper.KEY_ERROR_CODE)));
            errorCodeEntity.setCodemessage(cursor.getString(cursor.getColumnIndex(ErrorMsgDbHelper.KEY_ERROR_MSG)));
        }
        // The cursor is closed before the database that produced it.
        cursor.close();
        db.close();
        dbHelper.close();
        return errorCodeEntity;
    }

    public static synchronized void clean(Context context){
        ErrorMsgDbHelper dbHelper =getErrorMsgDbHelper(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Runs without a transaction, since it is a single statement.
        db.delete(ErrorMsgDbHelper.TAB_NAME,null,new String[0]);
        db.close();
        dbHelper.close();
    }
}
