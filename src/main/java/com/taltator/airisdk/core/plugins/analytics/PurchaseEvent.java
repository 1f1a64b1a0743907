/*
 * Holds one purchase's user id, SKU id, order id and extra text. The fields are set only in the
 * constructor and read through getters, and no checks are applied to them, so any of them may be
 * null.
 */
package com.taltator.airisdk.core.plugins.analytics;

public class PurchaseEvent {

    private String uid;//玩家的uid
    private String skuId;//物品的skuiD
    private String orderId;//订单号
    private String extra;//扩展字段

    public PurchaseEvent(String uid, String skuId, String orderId, String extra) {
        this.uid = uid;
        this.skuId = skuId;
        this.orderId = orderId;
        this.extra = extra;
    }

    public String getUid() {
        return uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getExtra() {
        return extra;
    }
}
