/*
 * Runs the Google Play purchase flow for the SDK and reports each outcome to the callback from
 * SdkCallBackManager. A purchase goes through the regional channel's pre-pay check, then Google
 * billing init, then a server product query and order creation, then the Google purchase and
 * server confirmation, and ends in a consume. Unconfirmed purchases that billing init finds are
 * confirmed ahead of a new order, both when paying and on resume. The one shared instance holds
 * the billing helper, the server service, the purchase-event recorder and the progress view that
 * these steps use.
 */
package com.taltator.airisdk.plugins.googlepay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.PayChannel;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.fragment.AgreementOtherFragment;
import com.taltator.airisdk.core.fragment.BackgroundAct;
import com.taltator.airisdk.core.fragment.OnFragmentDismissCallBack;
import com.taltator.airisdk.core.fragment.TipErrorFragment;
import com.taltator.airisdk.core.model.SdkCallBackManager;
import com.taltator.airisdk.core.net.CallBack;
import com.taltator.airisdk.core.net.LoginCallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.net.ResponseMod;
import com.taltator.airisdk.core.plugins.analytics.PurchaseEvent;
import com.taltator.airisdk.core.plugins.googlepay.IGooglePayComponent;
import com.taltator.airisdk.core.plugins.third.channel.ThirdChannelEn;
import com.taltator.airisdk.core.plugins.third.channel.ThirdChannelJp;
import com.taltator.airisdk.core.plugins.third.channel.ThirdChannelKr;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.core.utils.TipUtil;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.plugins.googlepay.db.DbService;
import com.taltator.airisdk.plugins.googlepay.model.ConfirmOrderEntity;
import com.taltator.airisdk.plugins.googlepay.model.CreateOrderEntity;
import com.taltator.airisdk.plugins.googlepay.model.GetProductsEntity;
import com.taltator.airisdk.plugins.googlepay.model.OrderPayLoad;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GooglePayComponent implements IGooglePayComponent {

    /**
     * Agreement type codes that showAgreement maps to agreement names passed to
     * AgreementOtherFragment.
     */
    public static final int AGREEMENT_FUND_SETTLEMENT = 0;
    public static final int AGREEMENT_SPECIFIC_COMMERCIAL = 1;
    public static final int AGREEMENT_REFUND_EXPLAIN = 2;
    public static final int AGREEMENT_REFUND = 3;

    /**
     * Lazily created shared instance. Its helpers are built once in init, so every caller uses the
     * same billing helper and event recorder.
     */
    private static GooglePayComponent googlePayComponent;

    private GooglePayHelp googlePayHelp;
    private PayService payService;
    private PurchaseEventRecord eventRecord;
    private TipUtil tipUtil;

    private GooglePayComponent() {
        init();
    }

    public static GooglePayComponent getInstance() {
        if (googlePayComponent == null) {
            googlePayComponent = new GooglePayComponent();
        }
        return googlePayComponent;
    }

    private void init() {
        payService = new PayService(GameApplication.getApplication());
        // The event recorder is built on the same PayService as the payment calls.
        eventRecord = new PurchaseEventRecord(payService);
        googlePayHelp = new GooglePayHelp();
        tipUtil = new TipUtil();
    }

    @Override
    public void pay(final Activity activity, final String productId, final String payNotifyUrl, final String extraData) {
        // pick the regional channel, which runs its own checks before paying
        (SdkConfig.isKrChannel() ? new ThirdChannelKr(activity)
                : SdkConfig.isJpChannel() ? new ThirdChannelJp(activity) : new ThirdChannelEn(activity))
                .beforePay(new CallBack<HashMap<String, Object>>() {
            @Override
            public void onSuccess(ResponseMod<HashMap<String, Object>> responseMod) {
                toPayInit(activity, productId, payNotifyUrl, extraData);
            }

            @Override
            public void onFail(final ResponseMod<HashMap<String, Object>> responseMod) {
                // An agreement-confirmation error is passed straight to the callback with no error
                // dialog. Any other failure shows a dialog first and reports only once the dialog
                // is dismissed.
                if (responseMod.code == ErrorCode.ERROR_NEED_CONFIRM_AGREMENT) {
                    SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
                    return;
                }
                TipErrorFragment.show(activity, responseMod.code, responseMod.msg, new OnFragmentDismissCallBack() {
                    @Override
                    public void onDismiss() {
                        SdkCallBackManager.getCallBack().onCallBack(responseMod.data);
                    }
                });
            }
        });
    }

    private void toPayInit(final Activity activity, final String productId, final String payNotifyUrl, final String extraData) {
        // The progress view shown here stays up across the async steps. Every failure path and the
        // confirm callbacks dismiss it.
        tipUtil.showProcessView(activity);
        googlePayHelp.init(new CallBack<Object>() {
            @Override
            public void onSuccess(ResponseMod<Object> responseMod) {

                //补单开始
                List<Purchase> purchaseList = googlePayHelp.checkHistoryOrderNeedConfirm();

                // Unconfirmed purchases win over the new request: when any exist they are
                // confirmed and the requested product is not bought in this call.
                if (purchaseList != null && purchaseList.size() > 0) {
                    confirmOrder(activity, purchaseList);
                    //补单结束
                } else {
                    createOrderBeforePay(activity, productId, payNotifyUrl, extraData);
                }
            }

            @Override
            public void onFail(final ResponseMod<Object> responseMod) {
                tipUtil.dismissProcessView(activity);
                // Init failure returns the base pay result with the billing code and message and
                // shows no dialog.
                HashMap<String, Object> result = ToUnityResult.buildPayResult();
                result.put("R_CODE", responseMod.code);
                result.put("R_MSG", responseMod.msg);
                SdkCallBackManager.getCallBack().onCallBack(result);
            }
        });
    }

    private void createOrderBeforePay(final Activity activity, final String productId, final String payNotifyUrl, final String extraData) {
        // Stops here, after checkExtra has already shown its repeat dialog, when extraData equals
        // the last value passed through.
        if (checkExtra(activity, extraData)) return;

        ArrayList<String> productIds = new ArrayList<>();
        productIds.add(productId);

        payService.querySdkProduct(activity, productIds, extraData, new LoginCallBack<ArrayList<GetProductsEntity.ProductsBean>>() {

            @Override
            public void onSuccess(LoginResponseMod<ArrayList<GetProductsEntity.ProductsBean>> responseMod) {

                // Uses the first product of the server reply, so the query is expected to return
                // at least one entry for the single requested id.
                GetProductsEntity.ProductsBean bean = responseMod.data.get(0);
                payService.createOrder(activity, bean.getProductId(), extraData, PayChannel.GOOGLEPLAY.getPayStore(), payNotifyUrl, new LoginCallBack<CreateOrderEntity>() {
                    @Override
                    public void onSuccess(LoginResponseMod<CreateOrderEntity> createOrderResponse) {

                        CreateOrderEntity.OrderEntity entity = createOrderResponse.data.getOrder();

                        // The order is saved locally before the Google purchase starts.
                        // confirmOrder later looks it up to recover the server order id and extra
                        // data for the purchase.
                        DbService.addOrder(activity, new OrderPayLoad(
                                entity.getStoreProductID(),
                                entity.getID(),
                                entity.getGameExtraData()
                        ));

                        startPay(activity, entity.getStoreProductID(), entity.getID(), entity.getGameExtraData());
                    }

                    @Override
                    public void onFail(final LoginResponseMod<CreateOrderEntity> createOrderResponse) {
                        tipUtil.dismissProcessView(activity);
                        // The callback gets the server's result map only after the user dismisses
                        // the error dialog.
                        TipErrorFragment.show(activity, createOrderResponse.code, createOrderResponse.msg,new OnFragmentDismissCallBack() {
                            @Override
                            public void onDismiss() {
                                SdkCallBackManager.getCallBack().onCallBack(createOrderResponse.resultMap);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(final LoginResponseMod<ArrayList<GetProductsEntity.ProductsBean>> responseMod) {
                tipUtil.dismissProcessView(activity);
                TipErrorFragment.show(activity, responseMod.code, responseMod.msg, new OnFragmentDismissCallBack() {
                    @Override
                    public void onDismiss() {
                        SdkCallBackManager.getCallBack().onCallBack(responseMod.resultMap);
                    }
                });
            }
        });
    }

    /**
     * Returns true and reports a repeat-order error when extraData equals the value stored by the
     * previous call. Otherwise it stores extraData and returns false. Only the immediately
     * previous value is compared: for calls with "A", "A", "B", "A", only the second is rejected.
     */
    private boolean checkExtra(Activity activity, final String extraData) {
        if (TextUtils.equals(extraData, SdkConfig.getExtraData())) {
            tipUtil.dismissProcessView(activity);
            TipErrorFragment.show(activity,
                    ErrorCode.ERROR_CRETAE_OREDER_REPEAT,
                    TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), ErrorCode.ERROR_CRETAE_OREDER_REPEAT),
                    new OnFragmentDismissCallBack() {
                        @Override
                        public void onDismiss() {
                            HashMap<String, Object> result = ToUnityResult.buildPayResult();
                            result.put("EXTRA_DATA", extraData);
                            result.put("R_CODE", ErrorCode.ERROR_CRETAE_OREDER_REPEAT);
                            result.put("R_MSG", "appstorepay Repeat");
                            SdkCallBackManager.getCallBack().onCallBack(result);
                        }
                    });
            return true;
        } else {
            // The stored value is the one the next call is compared against.
            SdkConfig.setExtraData(extraData);
        }
        return false;
    }

    /**
     * Starts the Google purchase for the store product id that createOrder returned. Purchases
     * from a successful flow go to confirmOrder.
     */
    private void startPay(final Activity activity, final String productId, final String orderId, final String extraData) {
        googlePayHelp.pay(activity, productId, orderId, extraData, new LoginCallBack<List<Purchase>>() {
            @Override
            public void onSuccess(LoginResponseMod<List<Purchase>> responseMod) {
                confirmOrder(activity, responseMod.data);
            }

            @Override
            public void onFail(final LoginResponseMod<List<Purchase>> responseMod) {
                tipUtil.dismissProcessView(activity);
                // Records the billing failure message on the server order before the dialog is
                // shown.
                payService.setOrderMeta(orderId, responseMod.msg);
                TipErrorFragment.show(activity, responseMod.code, responseMod.msg, new OnFragmentDismissCallBack() {
                    @Override
                    public void onDismiss() {
                        SdkCallBackManager.getCallBack().onCallBack(responseMod.resultMap);
                    }
                });
            }
        });
    }

    /**
     * Handles each purchase by its state and by whether a local order can be found for it.
     * Purchases with no account identifiers or no local order are consumed with empty order id and
     * extra, so no server confirm is made and no purchase event is recorded for them.
     */
    private void confirmOrder(final Activity activity, final List<Purchase> purchaseList) {
        for (final Purchase purchase : purchaseList) {

            AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();

            if (accountIdentifiers == null) {
                LogUtil.d("confirmOrder AccountIdentifiers is null " + purchase.getOriginalJson());
                consumeOrder(activity, purchase, "", "");
                continue;
            }

            final OrderPayLoad payLoad = DbService.queryLastOrder(activity, accountIdentifiers.getObfuscatedProfileId());

            if (payLoad == null) {
                LogUtil.d("confirmOrder OrderPayLoad is null " + purchase.getOriginalJson());
                consumeOrder(activity, purchase, "", "");
                continue;
            }

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                final String orderId = payLoad.getOrderId();
                final String extraData = payLoad.getExtra();
                // A completed purchase is confirmed on the server first and consumed only
                // afterwards.
                payService.confirmOrder(purchase, orderId, extraData,
                        new LoginCallBack<ConfirmOrderEntity>() {
                            @Override
                            public void onSuccess(LoginResponseMod<ConfirmOrderEntity> responseMod) {

                                tipUtil.dismissProcessView(activity);

                                // Consumes only after the server has accepted the confirmation,
                                // passing the real order id so the purchase event carries it.
                                consumeOrder(activity, purchase, orderId, extraData);

                                SdkCallBackManager.getCallBack().onCallBack(responseMod.resultMap);
                            }

                            @Override
                            public void onFail(final LoginResponseMod<ConfirmOrderEntity> responseMod) {
                                tipUtil.dismissProcessView(activity);
                                payService.setOrderMeta(orderId, responseMod.msg);

                                // On a network request error the purchase is left unconsumed, so
                                // it is not consumed before the server has confirmed it. Any other
                                // server error consumes it anyway.
                                if (responseMod.code != ErrorCode.ERROR_NET_REQUEST) {
                                    consumeOrder(activity, purchase, orderId, extraData);
                                }
                                TipErrorFragment.show(activity, responseMod.code, responseMod.msg, new OnFragmentDismissCallBack() {
                                    @Override
                                    public void onDismiss() {
                                        SdkCallBackManager.getCallBack().onCallBack(responseMod.resultMap);
                                    }
                                });
                            }
                        });
            } else {
                // A purchase that is not in the PURCHASED state is still consumed, reported as a
                // channel failure and logged to the server order meta.
                consumeOrder(activity, purchase, "", "");

                final String msg = TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), ErrorCode.ERROR_PAY_CHANNEL_FAIL);
                TipErrorFragment.show(activity, ErrorCode.ERROR_PAY_CHANNEL_FAIL, msg,new OnFragmentDismissCallBack() {
                    @Override
                    public void onDismiss() {
                        HashMap<String, Object> result = ToUnityResult.buildPayResult();
                        result.put("R_CODE", ErrorCode.ERROR_PAY_CHANNEL_FAIL);
                        result.put("R_MSG", msg);
                        // payLoad is final and non-null here, so the dismiss handler can read the
                        // extra data of the stored order.
                        result.put("EXTRA_DATA", payLoad.getExtra());
                        SdkCallBackManager.getCallBack().onCallBack(result);
                    }
                });

                LogUtil.d("confirmOrder PurchaseState is not pay " + purchase.getOriginalJson());
                payService.setOrderMeta(payLoad.getOrderId(), "confirmOrder PurchaseState is not pay " + purchase.getOriginalJson());
                // Ends the loop, so purchases after this one in the list are not handled in this
                // call.
                break;
            }
        }
    }

    /**
     * Consumes the purchase through the billing helper. The state is read before the async call,
     * and only a PURCHASED purchase records a purchase event once the consume succeeds.
     */
    private void consumeOrder(final Context context, final Purchase purchase, final String orderId, final String extraData) {
        final int state = purchase.getPurchaseState();
        googlePayHelp.consumeAsync(purchase, new CallBack<Object>() {
            @Override
            public void onSuccess(ResponseMod<Object> responseMod) {
                if (state != Purchase.PurchaseState.PURCHASED) {
                    return;
                }
                String uid = UserConfig.getCurrentUser().loginUid;
                // The event ties the current login uid and the purchase's sku to the server order
                // id and extra data. These are empty strings when no local order was found.
                PurchaseEvent purchaseEvent = new PurchaseEvent(uid, purchase.getSku(), orderId, extraData);
                eventRecord.recordPurchaseEvent(context, purchaseEvent);
            }

            @Override
            public void onFail(ResponseMod<Object> responseMod) {
                // The failure note is written only when a real order id exists. The empty-id calls
                // from confirmOrder skip it.
                if (!TextUtils.isEmpty(orderId)) {
                    payService.setOrderMeta(orderId, "google接口超时,订单消耗失败");
                }
            }
        });
    }

    @Override
    public void showAgreement(Activity activity, int type) {
        Bundle bundle = new Bundle();
        if (type == AGREEMENT_FUND_SETTLEMENT) {
            bundle.putString("OTHER_AGREEMENT", "fund_settlement_algorithm");
        } else if (type == AGREEMENT_SPECIFIC_COMMERCIAL) {
            bundle.putString("OTHER_AGREEMENT", "specific_commercial_transaction_act");
        } else if (type == AGREEMENT_REFUND_EXPLAIN) {
            bundle.putString("OTHER_AGREEMENT", "refund_instructions");
        } else if (type == AGREEMENT_REFUND) {
            bundle.putString("OTHER_AGREEMENT", "refund_agreement");
        }
        AgreementOtherFragment fragment = new AgreementOtherFragment();
        fragment.setArguments(bundle);
        BackgroundAct.showFragment(activity, fragment);
    }

    @Override
    public void querySkuDetails(Activity activity, String ids) {
        ArrayList<String> idList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(ids);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                idList.add(jsonArray.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        querySkuDetailsFromGooglePlay(activity, idList);
    }

    private void querySkuDetailsFromGooglePlay(final Activity activity, ArrayList<String> ids) {
        // Asks Google Play directly for the listed ids and turns each result into an ID, PRICE and
        // CURRENCY map.
        googlePayHelp.querySkuDetailsAsync(true, "", ids, new LoginCallBack<List<SkuDetails>>() {
            @Override
            public void onSuccess(LoginResponseMod<List<SkuDetails>> responseMod) {

                List<SkuDetails> skuDetailsList = responseMod.data;

                // When the result list is null nothing is reported to the callback.
                if (skuDetailsList != null) {

                    ArrayList<Map<String, String>> skuList = new ArrayList<>();
                    for (SkuDetails details : skuDetailsList) {

                        String skuId = details.getSku();
                        String price = details.getPrice();
                        String currency = details.getPriceCurrencyCode();
                        // Keeps only digits and dots, so a formatted price such as "$1,299.00"
                        // becomes "1299.00".
                        price = price.replaceAll("[^\\d.]", "");
                        // Replaces the ISO currency code with its symbol from java.util.Currency.
                        // The symbol depends on the default locale: "USD" gives "$" in a US locale
                        // but may give "US$" elsewhere.
                        currency = Currency.getInstance(currency).getSymbol();

                        Map<String, String> map = new HashMap<>(3);
                        map.put("ID", skuId);
                        map.put("PRICE", price);
                        map.put("CURRENCY", currency);
                        skuList.add(map);
                    }

                    // The list is added under R_SKUS to the result map the helper supplied, which
                    // then goes to the callback.
                    responseMod.resultMap.put("R_SKUS", skuList);
                    SdkCallBackManager.getCallBack().onCallBack(responseMod.resultMap);
                }
            }

            @Override
            public void onFail(final LoginResponseMod<List<SkuDetails>> responseMod) {
                TipErrorFragment.show(activity, responseMod.code, responseMod.msg, new OnFragmentDismissCallBack() {
                    @Override
                    public void onDismiss() {
                        SdkCallBackManager.getCallBack().onCallBack(responseMod.resultMap);
                    }
                });
            }
        });
    }

    @Override
    public void onResume(final Activity activity) {
        if (activity == null) {
            return;
        }
        googlePayHelp.init(new CallBack<Object>() {
            @Override
            public void onSuccess(ResponseMod<Object> responseMod) {
                //补单开始
                List<Purchase> purchaseList = googlePayHelp.checkHistoryOrderNeedConfirm();

                if (purchaseList != null && purchaseList.size() > 0) {
                    confirmOrder(activity, purchaseList);
                    //补单结束
                }
            }

            @Override
            public void onFail(ResponseMod<Object> responseMod) {

            }
        });

        // Sends recorded purchase events whatever the init outcome, since this call does not wait
        // on the init callback.
        eventRecord.sendAllPurchaseEvent(activity);
    }
}
