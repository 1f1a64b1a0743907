/*
 * Request for setting order metadata: the order ID and an error description, stored by plain
 * setters without checks.
 */
package com.taltator.airisdk.plugins.googlepay.model;

public class SetOrderMetaReq {
    /**
     * 订单id
     */
    private String ID;
    /**
     * 错误信息描述
     */
    private String Error;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }
}
