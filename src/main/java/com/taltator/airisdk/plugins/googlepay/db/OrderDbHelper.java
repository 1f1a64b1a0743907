/*
 * Creates the SQLite table DbService uses to keep placed orders, with one table keyed by SKU.
 */
package com.taltator.airisdk.plugins.googlepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderDbHelper extends SQLiteOpenHelper {

    public static final String TAB_NAME = "orderInfo";
    public static final String KEY_SKU_ID = "skuId";
    public static final String KEY_EXTRA_DATA = "extra";
    public static final String KEY_ORDER_ID = "orderId";
    public static final String KEY_ORDER_ID_HASH = "orderIdHash";

    /**
     * skuId is the primary key and orderId is UNIQUE, so the table holds at most one row per SKU
     * and per order id. orderIdHash has no constraint and is the lookup key for queryLastOrder.
     */
    private static final String CREATE_TAB =
            "CREATE  TABLE  IF  NOT  EXISTS " + TAB_NAME + " (" +
                    KEY_SKU_ID + " VARCHAR(255) PRIMARY KEY, " +
                    KEY_EXTRA_DATA + " VARCHAR(255), " +
                    KEY_ORDER_ID_HASH + " VARCHAR(32), " +
                    KEY_ORDER_ID + " VARCHAR(255) UNIQUE" +
                    " )";

    public OrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 数据库首次被使用时，系统会调用该方法，可以进行表的初始化
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TAB);
    }

    /**
     * DbService always opens this helper at version 1, so its calls never reach this hook.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {


    }
}
