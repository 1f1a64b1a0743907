/*
 * Creates the SQLite table DbService uses as a local cache of store products, which are looked up
 * by store product id.
 */
package com.taltator.airisdk.plugins.googlepay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProductDbHelper extends SQLiteOpenHelper {

    public static final String TAB_NAME = "products";
    public static final String KEY_PRODUCT_ID = "productId";//我们的产品id
    public static final String KEY_STORE_PRODUCT_ID = "storeProductId";//谷歌商店的产品id
    public static final String KEY_NAME = "name";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_PRICE = "price";
    public static final String KEY_CURRENCY_CODE = "currencyCode";
    public static final String KEY_CONSUMABLE = "isConsumable";
    public static final String KEY_STORE_ID = "storeId";


    /**
     * _id is an autoincrementing key and product ids have no unique constraint, so repeated
     * inserts would duplicate products; replaceSdkProducts avoids this by deleting all rows first.
     * DbService writes and reads the six columns from productId through currencyCode.
     */
    private static final String CREATE_TAB =
            "CREATE  TABLE  IF  NOT  EXISTS " + TAB_NAME + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_PRODUCT_ID + " VARCHAR(255), " +
                    KEY_STORE_PRODUCT_ID + " VARCHAR(255), " +
                    KEY_NAME + " VARCHAR(255), " +
                    KEY_DESCRIPTION + " VARCHAR(255), " +
                    KEY_PRICE + " DOUBLE, " +
                    KEY_CURRENCY_CODE + " int, " +
                    KEY_CONSUMABLE + " int, " +
                    KEY_STORE_ID + " VARCHAR(255)" +
                    ")";

    /**
     * DbService passes a full file path as the name, which places the database under the external
     * files directory.
     */
    public ProductDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
     * DbService requests only version 1, so no upgrade path runs for its calls.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {


    }
}
