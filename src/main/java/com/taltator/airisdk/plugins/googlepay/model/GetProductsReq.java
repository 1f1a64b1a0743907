/*
 * Request for a product list, carrying only the store name to query.
 */
package com.taltator.airisdk.plugins.googlepay.model;

public class GetProductsReq {

    private String StoreName;

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }
}
