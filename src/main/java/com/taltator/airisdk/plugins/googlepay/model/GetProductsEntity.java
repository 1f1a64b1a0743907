/*
 * Product list returned by a product query: a BaseEntity subclass holding an ArrayList of
 * ProductsBean, each with a product ID, a store product ID, a name, a description, a price as a
 * double and a currency code.
 */
package com.taltator.airisdk.plugins.googlepay.model;

import com.taltator.airisdk.core.model.BaseEntity;

import java.util.ArrayList;

public class GetProductsEntity extends BaseEntity {


    /**
     * The class has no setter for this list; getProducts returns it as is, null while unset, and
     * callers can modify it in place.
     */
    private ArrayList<ProductsBean> List;

    public ArrayList<ProductsBean> getProducts() {
        return List;
    }

    public static class ProductsBean {
        /**
         * 应供商提供的productId
         */
        private String ID;

        /**
         * 商店产品id
         */
        private String StoreProductID;

        /**
         * 名字
         */
        private String Name;
        /**
         * 产品描述
         */
        private String Desc;
        /**
         * 价格
         */
        private double Price;
        /**
         * CurrencyCode : USD
         */
        private String CurrencyCode;

        /**
         * Accessor names differ from the fields: getProductId and setProductId use ID, the
         * store-product accessors use StoreProductID, and the description accessors use Desc.
         */
        public String getProductId() {
            return ID;
        }

        public void setProductId(String productId) {
            ID = productId;
        }

        public String getStoreProductId() {
            return StoreProductID;
        }

        public void setStoreProductId(String storeProductId) {
            StoreProductID = storeProductId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getDescription() {
            return Desc;
        }

        public void setDescription(String description) {
            Desc = description;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public String getCurrencyCode() {
            return CurrencyCode;
        }

        public void setCurrencyCode(String currencyCode) {
            CurrencyCode = currencyCode;
        }
    }
}
