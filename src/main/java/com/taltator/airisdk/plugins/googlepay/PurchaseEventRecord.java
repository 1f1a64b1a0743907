/*
 * Reports purchases to the analytics component only after they are stored locally, then retries
 * every stored event. For each event it asks PayService for the product matching the event's SKU
 * and then for the order detail. Only when both callbacks succeed does it report the purchase,
 * upload a price-tier event on the EN channel, and delete the stored row by order id. Events whose
 * lookups fail stay stored for the next sendAllPurchaseEvent call.
 */
package com.taltator.airisdk.plugins.googlepay;

import android.content.Context;

import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.net.LoginCallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.analytics.IAnalyticsComponent;
import com.taltator.airisdk.core.plugins.analytics.PurchaseEvent;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.plugins.googlepay.db.DbService;
import com.taltator.airisdk.plugins.googlepay.model.GetProductsEntity;
import com.taltator.airisdk.plugins.googlepay.model.OrderDetailEntity;

import java.util.ArrayList;

public class PurchaseEventRecord {

    /**
     * Used for both the product lookup and the order lookup, and set only through the public
     * constructor.
     */
    private PayService payService;

    private PurchaseEventRecord() {
    }

    public PurchaseEventRecord(PayService payService) {
        this.payService = payService;

    }

    /**
     * Saving before sending means the event is kept if analytics is absent or a lookup fails. It
     * is then sent together with any older pending events.
     */
    public void recordPurchaseEvent(Context context, PurchaseEvent purchaseEvent) {
        DbService.addPurchaseEvent(context, purchaseEvent);
        sendAllPurchaseEvent(context);
    }

    public void sendAllPurchaseEvent(Context context) {
        // With no analytics component, nothing is read or requested, and stored events wait for a
        // later call.
        if (PluginManage.loadAnalyticsComponent() == null) {
            return;
        }
        ArrayList<PurchaseEvent> purchaseEvents = DbService.queryAllPurchaseEvent(context);
        int eventSize = purchaseEvents.size();
        LogUtil.i("发现待统计的支付事件总数: " + eventSize);
        if (eventSize == 0) {
            return;
        }
        for (PurchaseEvent purchaseEvent : purchaseEvents) {
            eventSend(context, purchaseEvent);
        }

    }

    private void eventSend(Context context, PurchaseEvent purchaseEvent) {
        if (PluginManage.loadAnalyticsComponent() == null) {
            return;
        }

        ArrayList<String> productIds = new ArrayList<>(1);
        productIds.add(purchaseEvent.getSkuId());
        // The SKU is passed as a one-element list. Each product returned starts its own
        // order-detail lookup, so a response with no products leaves the event stored.
        payService.querySdkProduct(context, productIds, "", new LoginCallBack<ArrayList<GetProductsEntity.ProductsBean>>() {
            @Override
            public void onSuccess(LoginResponseMod<ArrayList<GetProductsEntity.ProductsBean>> loginResponseMod) {
                for (GetProductsEntity.ProductsBean productsBean : loginResponseMod.data) {
                    orderDetail(context, purchaseEvent, productsBean);
                }

            }

            @Override
            public void onFail(LoginResponseMod<ArrayList<GetProductsEntity.ProductsBean>> loginResponseMod) {

            }
        });
    }

    private void orderDetail(Context context, PurchaseEvent purchaseEvent, GetProductsEntity.ProductsBean productsBean) {
        payService.getOrderDetail(context, purchaseEvent.getOrderId(), "", new LoginCallBack<OrderDetailEntity>() {
            @Override
            public void onSuccess(LoginResponseMod<OrderDetailEntity> loginResponseMod) {
                IAnalyticsComponent analyticsComponent = PluginManage.loadAnalyticsComponent();
                if (analyticsComponent == null) {
                    return;
                }
                // The flag is inverted for the analytics call: a first purchase is passed as 0 and
                // any repeat purchase as 1.
                boolean is_first_purchase = loginResponseMod.data.isFirstPurchase();
                double price = productsBean.getPrice();
                analyticsComponent.purchase(purchaseEvent.getUid(),
                        purchaseEvent.getOrderId(),
                        productsBean.getCurrencyCode(),
                        String.valueOf(price),
                        purchaseEvent.getExtra(),
                        is_first_purchase ? 0 : 1);

                // Tiers use the product price from the lookup. From 4.99 up to but not including
                // 9.99 is junior, from 9.99 up to 49.99 is medium, and 49.99 and above is senior.
                // For example, 9.99 gives Charge_medium, and 1.99 sends no tier event.
                if (SdkConfig.isEnChannel()) {
                    if (price >= 4.99 && price < 9.99) {
                        analyticsComponent.eventUpload("Charge_junior", "");
                    } else if (price >= 9.99 && price < 49.99) {
                        analyticsComponent.eventUpload("Charge_medium", "");
                    } else if (price >= 49.99) {
                        analyticsComponent.eventUpload("Charge_senior", "");
                    }
                }


                // Removal happens only here, after a successful report, so an event leaves storage
                // only once it has been passed to analytics.
                DbService.removePurchaseEvent(context, purchaseEvent.getOrderId());
                LogUtil.i("数据埋点: sku: " + purchaseEvent.getSkuId() + "  order: " + purchaseEvent.getOrderId());
            }

            @Override
            public void onFail(LoginResponseMod<OrderDetailEntity> loginResponseMod) {

            }
        });
    }
}
