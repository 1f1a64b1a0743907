/*
 * Request for an order's details, identified only by its order ID.
 */
package com.taltator.airisdk.plugins.googlepay.model;

public class OrderDetailReq {
    /**
     * 订单id
     */
    private String ID;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
