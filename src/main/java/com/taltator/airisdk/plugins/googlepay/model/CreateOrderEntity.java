/*
 * Result of creating an order: a BaseEntity subclass wrapping one nested OrderEntity. That entity
 * holds the server order ID, creation time, store name, store product ID and the game's
 * pass-through extra data. Accessors only store and return values, and getOrder returns null until
 * setOrder is called.
 */
package com.taltator.airisdk.plugins.googlepay.model;

import com.taltator.airisdk.core.model.BaseEntity;

public class CreateOrderEntity extends BaseEntity {


    private OrderEntity Order;

    public void setOrder(OrderEntity order) {
        Order = order;
    }

    public OrderEntity getOrder() {
        return Order;
    }


    /**
     * Plain holder with no validation; every String field stays null until its setter runs.
     */
    public static class OrderEntity {

        /**
         * Creation time as a long; the code gives no unit and does no conversion.
         */
        private long CreatedAt;
        /**
         * Game ：透传信息
         */
        private String GameExtraData;
        /**
         * ID : Server ：订单id
         */
        private String ID;
        /**
         * StoreName : Store ：Store名字
         */
        private String StoreName;
        /**
         * StoreProductID : Store：product_id
         */
        private String StoreProductID;

        public long getCreatedAt() {
            return CreatedAt;
        }

        public void setCreatedAt(long createdAt) {
            CreatedAt = createdAt;
        }

        public String getGameExtraData() {
            return GameExtraData;
        }

        public void setGameExtraData(String gameExtraData) {
            GameExtraData = gameExtraData;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        public String getStoreProductID() {
            return StoreProductID;
        }

        public void setStoreProductID(String storeProductID) {
            StoreProductID = storeProductID;
        }
    }
}
