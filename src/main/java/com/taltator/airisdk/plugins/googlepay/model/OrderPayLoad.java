/*
 * Holds a SKU ID, an order ID and an extra string, all fixed at construction, plus a lazily
 * computed hash of the order ID from DesTool.md5.
 */
package com.taltator.airisdk.plugins.googlepay.model;

import android.text.TextUtils;

import com.taltator.airisdk.core.utils.DesTool;

public class OrderPayLoad {

    private String skuId;
    private String orderId;
    private String extra;
    private String orderIdHash;

    private OrderPayLoad() {
    }

    public OrderPayLoad(String skuId, String orderId, String extra) {
        this.skuId = skuId;
        this.orderId = orderId;
        this.extra = extra;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Computes the hash on the first call and caches it; if the result is empty, the check fails
     * again and it is recomputed on every call.
     */
    public String getOrderIdHash() {
        if (TextUtils.isEmpty(orderIdHash)) {
            orderIdHash = DesTool.md5(orderId);
        }
        return orderIdHash;
    }

    @Override
    public String toString() {
        // The cached hash is left out of the string form.
        return "OrderPayLoad{" +
                "skuId='" + skuId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
