/*
 * Keeps the pay plugin's local data in three SQLite files under the app's external files directory
 * "order": cached store products, pending purchase events and placed orders. Every data method
 * opens a fresh helper and database, does one operation and closes both, so no connection is kept
 * between calls. The data methods are static synchronized on DbService, so calls from different
 * threads run one at a time. PurchaseEventRecord adds events, reads them all and removes each one
 * after it is reported.
 */
package com.taltator.airisdk.plugins.googlepay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltator.airisdk.core.plugins.analytics.PurchaseEvent;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.plugins.googlepay.model.GetProductsEntity;
import com.taltator.airisdk.plugins.googlepay.model.OrderPayLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbService {

    /**
     * These are file names only. The helpers below join each one to the external "order" directory
     * to form a full path, so all three databases share that folder.
     */
    private static final String DB_ORDER = "order.db";
    private static final String DB_SDK_PRODUCT = "sdk_product.db";
    private static final String DB_PURCHASE_EVENT = "purchase_event.db";

    private DbService() {
    }

    /**
     * Creates a new helper on each call at version 1. The caller must close it, and each public
     * method does so after closing the database.
     */
    private static ProductDbHelper getProductDbHelper(Context context) {
        return new ProductDbHelper(context, context.getExternalFilesDir("order") + File.separator + DB_SDK_PRODUCT, null, 1);
    }

    private static PurchaseEventDbHelper getPurchaseEventDbHelper(Context context) {
        return new PurchaseEventDbHelper(context, context.getExternalFilesDir("order") + File.separator + DB_PURCHASE_EVENT, null, 1);
    }

    private static OrderDbHelper getOrderDbHelper(Context context) {
        return new OrderDbHelper(context, context.getExternalFilesDir("order") + File.separator + DB_ORDER, null, 1);
    }

    /**
     * Deletes every product row but leaves the file and the table in place.
     */
    public static synchronized void clearSdkProduct(Context context) {
        ProductDbHelper productDbHelper = getProductDbHelper(context);
        SQLiteDatabase db = productDbHelper.getWritableDatabase();
        db.delete(ProductDbHelper.TAB_NAME, null, new String[0]);
        db.close();
        productDbHelper.close();
    }

    /**
     * A null or empty list returns at once, so the existing cache is kept rather than wiped.
     */
    public static synchronized void replaceSdkProducts(Context context, List<GetProductsEntity.ProductsBean> productList) {
        if (productList == null || productList.size() == 0) {
            return;
        }

        ProductDbHelper productDbHelper = getProductDbHelper(context);
        SQLiteDatabase db = productDbHelper.getWritableDatabase();
        // The delete and the inserts run in one transaction. If any step throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back, leaving
        // the old products intact.
        db.beginTransaction();
        try {
            db.delete(ProductDbHelper.TAB_NAME, null, new String[0]);

            for (GetProductsEntity.ProductsBean productsBean : productList) {
                ContentValues values = new ContentValues();
                values.put(ProductDbHelper.KEY_PRODUCT_ID, productsBean.getProductId());
                values.put(ProductDbHelper.KEY_STORE_PRODUCT_ID, productsBean.getStoreProductId());
                values.put(ProductDbHelper.KEY_NAME, productsBean.getName());
                values.put(ProductDbHelper.KEY_DESCRIPTION, productsBean.getDescription());
                values.put(ProductDbHelper.KEY_PRICE, productsBean.getPrice());
                values.put(ProductDbHelper.KEY_CURRENCY_CODE, productsBean.getCurrencyCode());
                db.insert(ProductDbHelper.TAB_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        db.close();
        productDbHelper.close();
    }

    /**
     * Matches each requested id against the store product id column, not the internal product id.
     * Ids with no row are skipped, so the result keeps the input order but can be shorter: for
     * input [a, b, c] with only a and c cached, it returns two beans. Only the first matching row
     * per id is used.
     */
    public static synchronized ArrayList<GetProductsEntity.ProductsBean> querySdkProduct(Context context, ArrayList<String> productIdList) {
        ArrayList<GetProductsEntity.ProductsBean> dbResultProductList = new ArrayList<>(productIdList.size());
        ProductDbHelper productDbHelper = getProductDbHelper(context);
        SQLiteDatabase db = productDbHelper.getReadableDatabase();

        Iterator<String> iterator = productIdList.iterator();
        while (iterator.hasNext()) {
            Cursor cursor = db.query(ProductDbHelper.TAB_NAME, null, ProductDbHelper.KEY_STORE_PRODUCT_ID + "=?", new String[]{iterator.next()}, null, null, null);
            if (cursor.moveToFirst() == true) {
                GetProductsEntity.ProductsBean productsBean = new GetProductsEntity.ProductsBean();
                productsBean.setProductId(cursor.getString(cursor.getColumnIndex(ProductDbHelper.KEY_PRODUCT_ID)));
                productsBean.setStoreProductId(cursor.getString(cursor.getColumnIndex(ProductDbHelper.KEY_STORE_PRODUCT_ID)));
                productsBean.setName(cursor.getString(cursor.getColumnIndex(ProductDbHelper.KEY_NAME)));
                productsBean.setDescription(cursor.getString(cursor.getColumnIndex(ProductDbHelper.KEY_DESCRIPTION)));
                productsBean.setPrice(cursor.getDouble(cursor.getColumnIndex(ProductDbHelper.KEY_PRICE)));
                productsBean.setCurrencyCode(cursor.getString(cursor.getColumnIndex(ProductDbHelper.KEY_CURRENCY_CODE)));
                dbResultProductList.add(productsBean);
            }
            cursor.close();
        }

        db.close();
        productDbHelper.close();
        return dbResultProductList;

    }

    /**
     * Each event starts with count_index 0. Because orderId is UNIQUE, adding an event whose order
     * id is already stored makes insert return -1 without throwing, and the older row is kept.
     */
    public static synchronized void addPurchaseEvent(Context context, PurchaseEvent purchaseEvent) {
        PurchaseEventDbHelper purchaseEventDbHelper = getPurchaseEventDbHelper(context);
        SQLiteDatabase db = purchaseEventDbHelper.getWritableDatabase();

        //生成ContentValues对象 //key:列名，value:想插入的值
        ContentValues cv = new ContentValues();
        //往ContentValues对象存放数据，键-值对模式
        cv.put(PurchaseEventDbHelper.KEY_SKU_ID, purchaseEvent.getSkuId());
        cv.put(PurchaseEventDbHelper.KEY_ORDER_ID, purchaseEvent.getOrderId());
        cv.put(PurchaseEventDbHelper.KEY_EXTRA, purchaseEvent.getExtra());
        cv.put(PurchaseEventDbHelper.KEY_COUNT_INDEX, 0);
        cv.put(PurchaseEventDbHelper.KEY_UID, purchaseEvent.getUid());

        db.insert(PurchaseEventDbHelper.TAB_NAME, null, cv);
        db.close();
        purchaseEventDbHelper.close();
    }

    /**
     * Returns every stored event, or an empty list when the table has no rows; it never returns
     * null.
     */
    public static synchronized ArrayList<PurchaseEvent> queryAllPurchaseEvent(Context context) {
        ArrayList<PurchaseEvent> purchaseEventList = new ArrayList<>();
        PurchaseEventDbHelper purchaseEventDbHelper = getPurchaseEventDbHelper(context);
        SQLiteDatabase db = purchaseEventDbHelper.getReadableDatabase();
        Cursor cursor = db.query(PurchaseEventDbHelper.TAB_NAME, null, null, null, null, null, null);

        // moveToFirst runs before the count check, and the do-while reads the current row before
        // advancing, so a table with one row is still read exactly once.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            do {
                String skuId = cursor.getString(cursor.getColumnIndex(PurchaseEventDbHelper.KEY_SKU_ID));
                String orderId = cursor.getString(cursor.getColumnIndex(PurchaseEventDbHelper.KEY_ORDER_ID));
                String extra = cursor.getString(cursor.getColumnIndex(PurchaseEventDbHelper.KEY_EXTRA));
                String uid = cursor.getString(cursor.getColumnIndex(PurchaseEventDbHelper.KEY_UID));
                cursor.getInt(cursor.getColumnIndex(PurchaseEventDbHelper.KEY_COUNT_INDEX));
                purchaseEventList.add(new PurchaseEvent(uid, skuId, orderId, extra));
            } while (cursor.moveToNext() == true);
        }
        cursor.close();
        db.close();
        purchaseEventDbHelper.close();
        return purchaseEventList;
    }

    /**
     * Deletes by order id. An id that is not stored deletes nothing and raises no error.
     */
    public static synchronized void removePurchaseEvent(Context context, String orderId) {
        PurchaseEventDbHelper purchaseEventDbHelper = getPurchaseEventDbHelper(context);
        SQLiteDatabase db = purchaseEventDbHelper.getReadableDatabase();

        db.delete(PurchaseEventDbHelper.TAB_NAME, PurchaseEventDbHelper.KEY_ORDER_ID + "=? ", new String[]{orderId});
        db.close();
        purchaseEventDbHelper.close();
    }

    /**
     * replace inserts, or on conflict deletes the conflicting rows first. Since skuId is the
     * primary key and orderId is unique, a new order replaces any stored row with the same SKU or
     * order id, leaving at most one order per SKU.
     */
    public static synchronized void addOrder(Context context, OrderPayLoad orderPayLoad) {
        OrderDbHelper orderDbHelper = getOrderDbHelper(context);
        SQLiteDatabase db = orderDbHelper.getWritableDatabase();

        //生成ContentValues对象 //key:列名，value:想插入的值
        ContentValues cv = new ContentValues();
        //往ContentValues对象存放数据，键-值对模式
        cv.put(OrderDbHelper.KEY_SKU_ID, orderPayLoad.getSkuId());
        cv.put(OrderDbHelper.KEY_ORDER_ID, orderPayLoad.getOrderId());
        cv.put(OrderDbHelper.KEY_ORDER_ID_HASH, orderPayLoad.getOrderIdHash());
        cv.put(OrderDbHelper.KEY_EXTRA_DATA, orderPayLoad.getExtra());

        long replaceResult = db.replace(OrderDbHelper.TAB_NAME, null, cv);
        db.close();
        orderDbHelper.close();

        // A result of -1 means the write failed. The failure is only logged, and the caller gets
        // no signal.
        if (replaceResult == -1) {
            LogUtil.e("DbService addOrder error: " + orderPayLoad.toString());
        }

    }

    /**
     * Looks up an order by its hash and returns only the first matching row, or null when no row
     * matches.
     */
    public static synchronized OrderPayLoad queryLastOrder(Context context, String orderIdHash) {
        OrderDbHelper orderDbHelper = getOrderDbHelper(context);
        SQLiteDatabase db = orderDbHelper.getReadableDatabase();

        Cursor cursor = db.query(OrderDbHelper.TAB_NAME, null, OrderDbHelper.KEY_ORDER_ID_HASH + "=? ", new String[]{orderIdHash}, null, null, null);
        OrderPayLoad orderPayLoad = null;
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            String skuId = cursor.getString(cursor.getColumnIndex(OrderDbHelper.KEY_SKU_ID));
            String orderId = cursor.getString(cursor.getColumnIndex(OrderDbHelper.KEY_ORDER_ID));
            String extra = cursor.getString(cursor.getColumnIndex(OrderDbHelper.KEY_EXTRA_DATA));
            orderPayLoad = new OrderPayLoad(skuId, orderId, extra);
        }
        cursor.close();

        db.close();
        orderDbHelper.close();
        return orderPayLoad;
    }

    /**
     * Maps a numeric currency code to its letter code: 840 gives USD, 392 JPY, 156 CNY and 410
     * KRW. Any other value, such as 0, falls back to CNY.
     */
    public static String getCurrencyName(int currencyCode) {
        if (currencyCode == 840) {
            return "USD";
        } else if (currencyCode == 392) {
            return "JPY";
        } else if (currencyCode == 156) {
            return "CNY";
        } else if (currencyCode == 410) {
            return "KRW";
        }
        return "CNY";
    }
}
