/*
 * Wraps the Play Billing client for in-app (INAPP) purchases and turns each billing result into
 * the SDK's own ResponseMod or LoginResponseMod callbacks. init builds the client and connects,
 * and the setup result reaches the optional connect listener through onBillingSetupFinished. pay
 * first looks up the product with querySkuDetailsAsync and then launches the billing flow, tagging
 * it with a hash of the order id. The purchase result comes back separately in onPurchasesUpdated,
 * which uses that hash to find the local order and reports to the listener stored by the last pay
 * call. checkHistoryOrderNeedConfirm and consumeAsync serve recovering and consuming earlier
 * purchases, and getErrorCode maps every billing response code.
 */
package com.taltator.airisdk.plugins.googlepay;

import android.app.Activity;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.LoginCallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.utils.DesTool;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.plugins.googlepay.db.DbService;
import com.taltator.airisdk.plugins.googlepay.model.OrderPayLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the connection listener and the purchase listener of the client it builds, so both
 * setup and purchase events arrive as callbacks on this object.
 */
public class GooglePayHelp implements BillingClientStateListener, PurchasesUpdatedListener {
    /**
     * Replaced by every init call; all queries, flows and consumes go through the current
     * instance.
     */
    private BillingClient billingClient;
    /**
     * May be null, as the no-argument constructor leaves it; in that case the setup outcome is
     * only logged.
     */
    private CallBack<Object> billingClientConnectListener;
    /**
     * Set by pay and read later by onPurchasesUpdated, so a second pay call before the first
     * result arrives redirects that result to the newer listener.
     */
    private LoginCallBack<List<Purchase>> payListener;

    /**
     * Connects at once, but with no connect listener, so nothing is notified of success or
     * failure.
     */
    public GooglePayHelp() {
        init(null);
    }

    /**
     * Registering this object with setListener is what routes purchase results to
     * onPurchasesUpdated.
     */
    public void init(CallBack<Object> billingClientConnectListener) {
        this.billingClientConnectListener = billingClientConnectListener;
        billingClient = BillingClient.newBuilder(GameApplication.getApplication())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // Connection is asynchronous; calls made before onBillingSetupFinished reports OK run
        // against a client that is not ready yet.
        connectToPlayBillingService();
    }

    //连接GooglePlay服务，如果已经连接上，则不再连接，连接成功回调 onBillingSetupFinished
    private void connectToPlayBillingService() {
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        } else if (billingClientConnectListener != null) {
            // Reports success right away, without waiting for a callback, when the client is
            // already connected.
            billingClientConnectListener.onSuccess(new ResponseMod<>(0, "success", null));
        }
    }

    //先查询商品信息，在回调中调用 billingClient.launchBillingFlow 发起购买
    public void pay(final Activity activity, String productId, final String orderId, final String extraData, final LoginCallBack<List<Purchase>> payListener) {
        // Stored in a field because the result of launchBillingFlow reaches onPurchasesUpdated and
        // not this method.
        this.payListener = payListener;
        ArrayList<String> skuListOne = new ArrayList<>(1);
        skuListOne.add(productId);
        // Passing false makes the result map a pay result carrying EXTRA_DATA, which is reused on
        // the failure path below.
        querySkuDetailsAsync(false, extraData, skuListOne, new LoginCallBack<List<SkuDetails>>() {
            @Override
            public void onSuccess(LoginResponseMod<List<SkuDetails>> resultMod) {
                // A success with a null or empty list still ends up as a failure here, because
                // Play may return OK for an unknown product id.
                if (resultMod.data != null && resultMod.data.size() > 0) {
                    String uid = UserConfig.getCurrentUser().getLoginUid();
                    String obfuscatedAccountId = DesTool.md5(uid);
                    // The order id hash goes into the profile id of the flow; onPurchasesUpdated
                    // reads the same field back from the purchase to look up the local order.
                    String orderIdHash = DesTool.md5(orderId);
                    LogUtil.d(uid + "  " + obfuscatedAccountId + "  " + orderId + "  " + orderIdHash);
                    // Only one product id was requested, so only the first entry is used.
                    SkuDetails itemDetails = resultMod.data.get(0);
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(itemDetails)
                            .setObfuscatedAccountId(obfuscatedAccountId)
                            .setObfuscatedProfileId(orderIdHash)
                            .build();
                    // The return value is not checked; the outcome, including a cancel, is
                    // reported through onPurchasesUpdated.
                    billingClient.launchBillingFlow(activity, billingFlowParams);
                } else {
                    // The map from the query success already holds code 0; both keys are
                    // overwritten so the caller sees the failure.
                    resultMod.resultMap.put("R_CODE", ErrorCode.ERROR_GOOGLE_SDK_GETSKUS_FAILED);
                    resultMod.resultMap.put("R_MSG", "querySkuDetailsAsync response list is empty");
                    GooglePayHelp.this.payListener.onFail(new LoginResponseMod<>(ErrorCode.ERROR_GOOGLE_SDK_GETSKUS_FAILED, "querySkuDetailsAsync response list is empty", resultMod.resultMap, null));
                }
            }

            @Override
            public void onFail(LoginResponseMod<List<SkuDetails>> resultMod) {
                // Forwards the query failure unchanged but drops the SkuDetails data.
                GooglePayHelp.this.payListener.onFail(new LoginResponseMod<>(resultMod.code, resultMod.msg, resultMod.resultMap, null));
            }
        });

    }

    //调用GooglePlay服务，查询传入sku的商品信息
    public void querySkuDetailsAsync(final boolean isQueryOnly, String extraData, ArrayList<String> skuList, final LoginCallBack<List<SkuDetails>> listener) {
        final HashMap<String, Object> mapResult;
        // The query-only flag only picks which result template the map is built from; the query
        // itself is the same.
        if (isQueryOnly) {
            mapResult = ToUnityResult.buildQuerySkuDetailsResult();
        } else {
            mapResult = ToUnityResult.buildPayResult();
            mapResult.put("EXTRA_DATA", extraData);
        }
        // Fails synchronously, before touching the billing client, when no ids are given.
        if (skuList == null || skuList.size() == 0) {
            mapResult.put("R_CODE", ErrorCode.ERROR_GOOGLE_SDK_GETSKUS_FAILED);
            mapResult.put("R_MSG", "querySkuDetailsAsync 入参空");
            listener.onFail(new LoginResponseMod<List<SkuDetails>>(ErrorCode.ERROR_GOOGLE_SDK_GETSKUS_FAILED, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), ErrorCode.ERROR_GOOGLE_SDK_GETSKUS_FAILED), mapResult, null));
            return;
        }
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // Only in-app products are queried; subscription ids will not be found.
        builder.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mapResult.put("R_CODE", 0);
                    mapResult.put("R_MSG", " success ");
                    // The list passes through as received, including null or empty, so callers
                    // must check it themselves.
                    listener.onSuccess(new LoginResponseMod<List<SkuDetails>>(0, "success", mapResult, skuDetailsList));
                } else {
                    int errorCode = getErrorCode(billingResult.getResponseCode(), ErrorCode.ERROR_GOOGLE_SDK_GETSKUS_FAILED);
                    String info = "querySkuDetailsAsync失败， code:" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage();
                    mapResult.put("R_CODE", errorCode);
                    mapResult.put("R_MSG", info);
                    // R_MSG in the map keeps the raw billing code and debug message, while the
                    // response msg is the localized text for the mapped code.
                    listener.onFail(new LoginResponseMod<List<SkuDetails>>(errorCode, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), errorCode), mapResult, null));
                }
            }
        });
    }

    /**
     * 检查历史订单，如果有未确认的订单，会在此返回。
     *
     * @return 当前用户的历史订单列表。
     */
    public List<Purchase> checkHistoryOrderNeedConfirm() {
        // A synchronous call to the client; the list may be null and is returned as is, so callers
        // must handle null as well as empty.
        List<Purchase> purchaseList = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        if (purchaseList != null)
            LogUtil.d("checkHistoryOrderNeedConfirm: 发现  " + purchaseList.size() + "笔订单需要补单");
        else LogUtil.d("checkHistoryOrderNeedConfirm: 发现 0 笔订单需要补单");
        return purchaseList;
    }

    //消耗订单
    public void consumeAsync(Purchase purchase, final CallBack<Object> callBack) {
        // 创建一个异步调用对象用以消耗购买的商品，并传入一个消耗响应的监听器
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // The token in the callback is not used; success or failure is decided only by the
        // response code.
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    callBack.onSuccess(new ResponseMod<>(0, "success", null));
                } else {
                    // Example: ITEM_NOT_OWNED maps to ERROR_GOOGLE_ITEM_NOT_OWNED, and a code not
                    // in the switch falls back to ERROR_GOOGLE_CONSUME_FAILED.
                    int errorCode = getErrorCode(billingResult.getResponseCode(), ErrorCode.ERROR_GOOGLE_CONSUME_FAILED);
                    String info = "consumeAsync fail:" + billingResult.getResponseCode() + "  " + billingResult.getDebugMessage();
                    callBack.onFail(new ResponseMod<>(errorCode, info, null));
                }
            }
        });
    }

    //初始化GooglePlay服务时的回调
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        String info = "googlePay初始化结果: code: " + billingResult.getResponseCode() + ": " + billingResult.getDebugMessage();
        LogUtil.d(info);
        // With no listener, as after the no-argument constructor, the result is only logged.
        if (billingClientConnectListener == null) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingClientConnectListener.onSuccess(new ResponseMod<>(0, "success", null));
        } else {
            // info, with the raw code and debug message, is passed as the message instead of a
            // localized one.
            int errorCode = getErrorCode(billingResult.getResponseCode(), ErrorCode.ERROR_GOOGLE_CONNECT_FAILED);
            billingClientConnectListener.onFail(new ResponseMod<>(errorCode, info, null));
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Nothing reconnects here; a new connection happens only when init is called again, since
        // the connect method is reached only from init.
        LogUtil.e("googlePay服务断开, onBillingServiceDisconnected");
    }

    /**
     * 支付结果回调，按本地数据库中的订单信息返回支付结果。
     *
     * @param billingResult 支付结果。
     * @param purchases     用户购买后的商品信息。
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        String info = "code:" + billingResult.getResponseCode() + ":  " + billingResult.getDebugMessage();
        LogUtil.d("onPurchasesUpdated: " + info);
        if (purchases != null) {
            LogUtil.d("onPurchasesUpdated: " + purchases.size() + " 笔订单");
        }
        // Purchase updates with no pending pay call are logged and dropped.
        if (payListener == null) {
            return;
        }
        final HashMap<String, Object> mapResult = ToUnityResult.buildPayResult();
        // OK maps to 0, so this branch means a successful purchase; any other code goes to the
        // failure branch below.
        int errorCode = getErrorCode(billingResult.getResponseCode(), ErrorCode.ERROR_PAY_CHANNEL_FAIL);
        if (errorCode == 0) {
            boolean isInSuccess = false;
            // onSuccess fires once for every purchase that matches a local order, each time with
            // the whole purchase list, so the map holds the last match's ORDER_ID and EXTRA_DATA.
            for (Purchase purchase : purchases) {
                AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
                // A purchase without account identifiers cannot be tied to a local order and is
                // skipped.
                if (accountIdentifiers == null) {
                    continue;
                }
                String profileId = accountIdentifiers.getObfuscatedProfileId();
                // The profile id holds the order id hash that pay set, and it is the key into the
                // local order store.
                OrderPayLoad localOrderPayLoad = DbService.queryLastOrder(GameApplication.getApplication(), profileId);
                if (localOrderPayLoad == null) {
                    continue;
                }
                mapResult.put("ORDER_ID", localOrderPayLoad.getOrderId());
                mapResult.put("EXTRA_DATA", localOrderPayLoad.getExtra());
                mapResult.put("R_CODE", 0);
                mapResult.put("R_MSG", " success ");
                payListener.onSuccess(new LoginResponseMod<List<Purchase>>(0, " success ", mapResult, purchases));
                isInSuccess = true;
            }
            // Reached when the list had entries but none matched a local order; this is reported
            // as a channel failure.
            if (!isInSuccess) {
                mapResult.put("R_CODE", ErrorCode.ERROR_PAY_CHANNEL_FAIL);
                mapResult.put("R_MSG", "onPurchasesUpdated  list is empty");
                payListener.onFail(new LoginResponseMod<List<Purchase>>(ErrorCode.ERROR_PAY_CHANNEL_FAIL, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), ErrorCode.ERROR_PAY_CHANNEL_FAIL), mapResult, null));
            }
        } else {
            mapResult.put("R_CODE", errorCode);
            mapResult.put("R_MSG", "onPurchasesUpdated fail, " + info);
            payListener.onFail(new LoginResponseMod<List<Purchase>>(errorCode, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), errorCode), mapResult, null));
        }
    }

    //将GooglePlay的errorCode转换成我们映射的错误码，未知的返回默认错误码。
    private int getErrorCode(int googleErrorCode, int defaultTaltaTorErrorCode) {
        // Example: USER_CANCELED gives ERROR_GOOGLE_USER_CANCELED, and a response code not listed
        // in the switch returns the caller's default, such as ERROR_PAY_CHANNEL_FAIL from
        // onPurchasesUpdated.
        int taltaTorErrorCode;
        switch (googleErrorCode) {
            case BillingClient.BillingResponseCode.OK: {
                taltaTorErrorCode = 0;
            }
            break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_BILLING_UNAVAILABLE;
            }
            break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_SERVICE_TIMEOUT;
            }
            break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_FEATURE_NOT_SUPPORTED;
            }
            break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_SERVICE_DISCONNECTED;
            }
            break;
            case BillingClient.BillingResponseCode.USER_CANCELED: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_USER_CANCELED;
            }
            break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_SERVICE_UNAVAILABLE;
            }
            break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_ITEM_UNAVAILABLE;
            }
            break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_DEVELOPER_ERROR;
            }
            break;
            case BillingClient.BillingResponseCode.ERROR: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_FATAL_ERROR;
            }
            break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_ITEM_ALREADY_OWNED;
            }
            break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED: {
                taltaTorErrorCode = ErrorCode.ERROR_GOOGLE_ITEM_NOT_OWNED;
            }
            break;
            default:
                taltaTorErrorCode = defaultTaltaTorErrorCode;
        }
        return taltaTorErrorCode;
    }
}
