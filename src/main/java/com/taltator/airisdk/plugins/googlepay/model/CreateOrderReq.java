/*
 * Request for creating an order: the product ID to buy, free-form extra data from the caller such
 * as a server ID, and the URL to notify. Setters store values without checks.
 */
package com.taltator.airisdk.plugins.googlepay.model;

public class CreateOrderReq {


    /**
     * 应供商提供的productId
     */
    private String ProductId;

    /**
     * 用户制定订单的比如服务器id等等
     */
    private String ExtraData;
    /**
     * 通知callbackUrl
     */
    private String NotifyURL;

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }


    public String getExtraData() {
        return ExtraData;
    }

    public void setExtraData(String extraData) {
        ExtraData = extraData;
    }

    public String getNotifyURL() {
        return NotifyURL;
    }

    public void setNotifyURL(String notifyURL) {
        NotifyURL = notifyURL;
    }
}
