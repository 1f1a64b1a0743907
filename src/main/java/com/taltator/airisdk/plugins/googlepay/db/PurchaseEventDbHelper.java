/*
 * Creates the SQLite table that holds purchase events waiting to be reported to analytics, with
 * one row per order id.
 */
package com.taltator.airisdk.plugins.googlepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PurchaseEventDbHelper extends SQLiteOpenHelper {

    /**
     * DbService reaches this table only through this constant. Changing the string would point
     * queries at a table that existing database files do not have, because onCreate runs only when
     * a file is first created.
     */
    public static final String TAB_NAME = "purchase_evnet";
    public static final String KEY_SKU_ID = "skuId";
    public static final String KEY_UID = "uid";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_COUNT_INDEX = "count_index";
    public static final String KEY_ORDER_ID = "orderId";

    /**
     * Because orderId is UNIQUE, a second insert for the same order fails; removePurchaseEvent
     * also deletes by this column.
     */
    private static final String CREATE_TAB =
            "CREATE  TABLE  IF  NOT  EXISTS " + TAB_NAME + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_SKU_ID + " VARCHAR(255), " +
                    KEY_UID + " VARCHAR(255), " +
                    KEY_EXTRA + " VARCHAR(255), " +
                    KEY_COUNT_INDEX + " INTEGER, " +
                    KEY_ORDER_ID + " VARCHAR(255) UNIQUE" +
                    " )";

    public PurchaseEventDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 数据库首次被使用时，系统会调用该方法，可以进行表的初始化
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TAB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {


    }
}
