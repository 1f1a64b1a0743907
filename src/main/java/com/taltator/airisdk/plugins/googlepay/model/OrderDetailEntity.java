/*
 * Order detail flags: whether the order has been delivered and whether it is a first purchase.
 * Both default to false until set.
 */
package com.taltator.airisdk.plugins.googlepay.model;

/**
 * OrderDetail	OrderDetail: 订单的数据特征结构
 */
public class OrderDetailEntity {
    /**
     * 是否已经发货。
     */
    private boolean Delivered;

    /**
     * 是否是首冲
     */
    private boolean FirstPurchase;


    public boolean isDelivered() {
        return Delivered;
    }

    public void setDelivered(boolean delivered) {
        Delivered = delivered;
    }

    public boolean isFirstPurchase() {
        return FirstPurchase;
    }

    public void setFirstPurchase(boolean firstPurchase) {
        FirstPurchase = firstPurchase;
    }
}
