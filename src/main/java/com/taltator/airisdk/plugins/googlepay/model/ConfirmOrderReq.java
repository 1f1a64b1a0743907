/*
 * Request body for confirming an order: it carries the order ID, the purchase receipt and a
 * raw-data string, each exposed through a plain getter and setter pair with no checks.
 */
package com.taltator.airisdk.plugins.googlepay.model;

/**
 * 确认订单
 */
public class ConfirmOrderReq {

    /**
     * 订单id
     */
    private String ID;
    /**
     * 购买商品 receipt
     */
    private String Receipt;

    private String RawData;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getReceipt() {
        return Receipt;
    }

    public void setReceipt(String receipt) {
        Receipt = receipt;
    }

    public String getRawData() {
        return RawData;
    }

    public void setRawData(String rawData) {
        RawData = rawData;
    }
}
