/*
 * Client for the SDK's payment server: creates orders, confirms Google Play purchases, records
 * order errors, fetches order details and lists products. Each request object is serialized to
 * JSON to build the auth header, then sent through the Retrofit API created in the constructor.
 * The reply is handled in an HttpCallBack whose onFailure serves both transport errors and mapped
 * server error codes. Product lookups go through the local database first, and that cache is
 * emptied every time a PayService is constructed.
 */
package com.taltator.airisdk.plugins.googlepay;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.base.BaseService;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.PayChannel;
import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.net.HttpCallBack;
import com.taltator.airisdk.core.net.LoginCallBack;
import com.taltator.airisdk.core.net.LoginResponseMod;
import com.taltator.airisdk.core.utils.GsonUtils;
import com.taltator.airisdk.core.utils.ThreadUtils;
import com.taltator.airisdk.core.utils.ToUnityResult;
import com.taltator.airisdk.plugins.googlepay.db.DbService;
import com.taltator.airisdk.plugins.googlepay.model.ConfirmOrderEntity;
import com.taltator.airisdk.plugins.googlepay.model.ConfirmOrderReq;
import com.taltator.airisdk.plugins.googlepay.model.CreateOrderEntity;
import com.taltator.airisdk.plugins.googlepay.model.CreateOrderReq;
import com.taltator.airisdk.plugins.googlepay.model.GetProductsEntity;
import com.taltator.airisdk.plugins.googlepay.model.GetProductsReq;
import com.taltator.airisdk.plugins.googlepay.model.OrderDetailEntity;
import com.taltator.airisdk.plugins.googlepay.model.OrderDetailReq;
import com.taltator.airisdk.plugins.googlepay.model.SetOrderMetaEntity;
import com.taltator.airisdk.plugins.googlepay.model.SetOrderMetaReq;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The retrofit2 instance and the getHeaderAuth and postLog helpers used here come from
 * BaseService.
 */
public class PayService extends BaseService {

    /**
     * Set only by the public constructor; the private one leaves it null.
     */
    private PayServiceApi payServiceApi;

    private PayService() {
    }

    /**
     * Clearing the product cache here means the first querySdkProduct after construction always
     * fetches the list from the server.
     */
    public PayService(Context context) {
        payServiceApi = retrofit2.create(PayServiceApi.class);
        DbService.clearSdkProduct(context);
    }

    //创建订单请求
    public void createOrder(final Context context, String productId, final String extraData, String payStore, String notifyURL, final LoginCallBack<CreateOrderEntity> callBack) {
        // Every outcome of this call, success or failure, is written into this one map before the
        // callback runs.
        final HashMap<String, Object> mapResult = ToUnityResult.buildPayResult();
        CreateOrderReq createOrderReq = new CreateOrderReq();
        createOrderReq.setProductId(productId);
        createOrderReq.setExtraData(extraData);
        createOrderReq.setNotifyURL(notifyURL);
        // The auth header is derived from this JSON, so it must be built from the same request
        // object that is sent.
        String requestJsonInfo = GsonUtils.gsonToString(createOrderReq);
        payServiceApi.create_order(getHeaderAuth(requestJsonInfo), createOrderReq).enqueue(new HttpCallBack<BaseResposeEntity<CreateOrderEntity>>() {
            @Override
            public void onResponse(BaseResposeEntity baseResposeEntity) {
                int code = baseResposeEntity.Code;
                try {
                    // Server code 200 means success; any other code is treated as an application
                    // error.
                    if (code == 200) {
                        CreateOrderEntity createOrderEntity = (CreateOrderEntity) baseResposeEntity.Data;
                        mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG", " success ");
                        callBack.onSuccess(new LoginResponseMod<>(0, " success ", mapResult, createOrderEntity));
                    } else {
                        String errorInfo;
                        // Known server codes keep their value with a fixed message, while any
                        // other code becomes -1 and is also sent to the server log.
                        switch (code) {
                            case ErrorCode.ERROR_PAY_BIRTH: {
                                code = ErrorCode.ERROR_PAY_BIRTH;
                                errorInfo = "failed to create order - user birthday not set";
                            }
                            break;
                            case ErrorCode.ERROR_PAY_MAXPAY: {
                                code = ErrorCode.ERROR_PAY_MAXPAY;
                                errorInfo = "failed to create order - User's monthly recharge has exceeded the protection limit";
                            }
                            break;
                            case ErrorCode.ERROR_PAY_PRODUCT: {
                                code = ErrorCode.ERROR_PAY_PRODUCT;
                                errorInfo = "failed to create order - Order information is incorrect / item does not exist";
                            }
                            break;
                            case ErrorCode.ERROR_PAY_CHANNEL: {
                                code = ErrorCode.ERROR_PAY_CHANNEL;
                                errorInfo = "failed to create order - Incorrect order information / payment channel does not exist";
                            }
                            break;
                            default:
                                code = -1;
                                errorInfo = "unknown error";
                                postLog(true, "order/create error code:" + baseResposeEntity.Code);
                                break;
                        }
                        // Reuses the transport failure handler, so server errors and network
                        // errors reach the caller in the same form.
                        onFailure(code, errorInfo);
                    }
                } catch (Exception e) {
                    // Catches errors while reading Data, such as a failed cast, and reports them
                    // with the original server code.
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG", errorInfo);
                // The caller gets a localized message for the code, and R_MSG in the map keeps the
                // detailed English text.
                callBack.onFail(new LoginResponseMod<>(code, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult, null));
            }
        });
    }

    //上传订单的错误信息，结果不做处理
    public void setOrderMeta(String orderID, String errorInfo) {
        // The result is ignored in both callbacks, so failures to record the error are silent.
        SetOrderMetaReq setOrderMetaReq = new SetOrderMetaReq();
        setOrderMetaReq.setID(orderID);
        setOrderMetaReq.setError(errorInfo);
        String requestJsonInfo = GsonUtils.gsonToString(setOrderMetaReq);
        payServiceApi.set_order_meta(getHeaderAuth(requestJsonInfo), setOrderMetaReq).enqueue(new HttpCallBack<BaseResposeEntity<SetOrderMetaEntity>>() {
            @Override
            public void onResponse(BaseResposeEntity baseResposeEntity) {
            }

            @Override
            public void onFailure(int code, String errorInfo) {
            }
        });
    }

    //实际支付成功情况下的 服务端验证订单请求
    public void confirmOrder(Purchase purchase, String orderID, final String extraData, final LoginCallBack<ConfirmOrderEntity> callBack) {
        final HashMap<String, Object> mapResult = ToUnityResult.buildPayResult();
        // Set up before the request so that both success and failure results carry the order id
        // and extra data.
        mapResult.put("ORDER_ID", orderID);
        mapResult.put("EXTRA_DATA", extraData);
        ConfirmOrderReq confirmOrderReq = new ConfirmOrderReq();
        confirmOrderReq.setID(orderID);
        // The purchase signature is sent as the receipt and the purchase's original JSON as the
        // raw data, and the server verifies them together.
        confirmOrderReq.setReceipt(purchase.getSignature());
        confirmOrderReq.setRawData(purchase.getOriginalJson());
        String requestJsonInfo = GsonUtils.gsonToString(confirmOrderReq);
        payServiceApi.confirm_order(getHeaderAuth(requestJsonInfo), confirmOrderReq).enqueue(new HttpCallBack<BaseResposeEntity<ConfirmOrderEntity>>() {
            @Override
            public void onResponse(BaseResposeEntity baseResposeEntity) {
                int code = baseResposeEntity.Code;

                try {
                    if (code == 200) {
                        ConfirmOrderEntity confirmOrderEntity = (ConfirmOrderEntity) baseResposeEntity.Data;
                        mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG", " success ");
                        callBack.onSuccess(new LoginResponseMod<>(0, " success ", mapResult, confirmOrderEntity));
                    } else {
                        String errorInfo;
                        switch (code) {
                            case ErrorCode.ERROR_PAY_RECEPTDATA: {
                                code = ErrorCode.ERROR_PAY_RECEPTDATA;
                                errorInfo = "order confirm is error";
                            }
                            break;
                            // This literal code is folded into ERROR_PAY_RECEPTDATA, with its own
                            // message.
                            case 200151: {
                                code = ErrorCode.ERROR_PAY_RECEPTDATA;
                                errorInfo = "payment receipt verification failed";
                            }
                            break;
                            case ErrorCode.ERROR_PAY_REQUEST: {
                                code = ErrorCode.ERROR_PAY_REQUEST;
                                errorInfo = "illegal purchase request (user token error, order, goods do not exist, etc.)";
                            }
                            break;
                            case ErrorCode.ERROR_GOOGLE_CONFIRM_FREQUENCE: {
                                code = ErrorCode.ERROR_GOOGLE_CONFIRM_FREQUENCE;
                                errorInfo = "Frequent order confirmation requests";
                            }
                            break;
                            default:
                                code = -1;
                                errorInfo = "unknown error";
                                postLog(true, "order/confirm error code:" + baseResposeEntity.Code);
                                break;
                        }
                        // Example: an unlisted code such as 500 becomes -1 with "unknown error",
                        // after the original code is posted to the log.
                        onFailure(code, errorInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG", errorInfo);
                callBack.onFail(new LoginResponseMod<>(code, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), mapResult, null));
            }
        });
    }


    //获取商品详情,内置先查询数据库，没有再向http获取全部商品详情，并放到本地数据库
    public void querySdkProduct(final Context context, final ArrayList<String> skuArray, final String extraData, final LoginCallBack<ArrayList<GetProductsEntity.ProductsBean>> callBack) {
        final HashMap<String, Object> mapResult = ToUnityResult.buildPayResult();
        mapResult.put("EXTRA_DATA", extraData);
        // Runs on a pooled background thread because the cache lookup hits the database; a cache
        // hit calls back on that thread.
        ThreadUtils.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<GetProductsEntity.ProductsBean> dataList = DbService.querySdkProduct(context, skuArray);
                // Any cached match counts as success, so asking for two ids with one cached
                // returns only that one without going to the server.
                if (dataList.size() > 0) {
                    mapResult.put("R_CODE", 0);
                    mapResult.put("R_MSG", " success ");
                    callBack.onSuccess(new LoginResponseMod<>(0, " success ", mapResult, dataList));
                    return;
                }
                GetProductsReq getProductsReq = new GetProductsReq();
                // Requests the whole product list for the Google Play store, not just the asked
                // ids, so one fetch fills the cache.
                getProductsReq.setStoreName(PayChannel.GOOGLEPLAY.getPayStore());
                String requestJsonInfo = GsonUtils.gsonToString(getProductsReq);
                payServiceApi.get_products(getHeaderAuth(requestJsonInfo), getProductsReq).enqueue(new HttpCallBack<BaseResposeEntity<GetProductsEntity>>() {
                    @Override
                    public void onResponse(BaseResposeEntity baseResposeEntity) {
                        int code = baseResposeEntity.Code;
                        try {
                            if (code == 200) {
                                GetProductsEntity getProductsEntity = (GetProductsEntity) baseResposeEntity.Data;
                                final ArrayList<GetProductsEntity.ProductsBean> productsList = getProductsEntity.getProducts();
                                // An empty server list is reported as a missing product, not as a
                                // server error.
                                if (productsList == null || productsList.size() == 0) {
                                    onFailure(ErrorCode.ERROR_PAY_PRODUCT, "failed to create order - Order information is incorrect / item does not exist");
                                    return;
                                }
                                // Replaces the cache and then queries it again, so the result
                                // holds only the asked ids that the server actually returned.
                                DbService.replaceSdkProducts(context, productsList);
                                ArrayList<GetProductsEntity.ProductsBean> dataList = DbService.querySdkProduct(context, skuArray);
                                if (dataList.size() == 0) {
                                    onFailure(ErrorCode.ERROR_PAY_PRODUCT, "failed to create order - Order information is incorrect / item does not exist");
                                } else {
                                    mapResult.put("R_CODE", 0);
                                    mapResult.put("R_MSG", " success ");
                                    callBack.onSuccess(new LoginResponseMod<>(0, " success ", mapResult, dataList));
                                }
                            } else {
                                // Every non-200 code collapses to -1, and the original code is
                                // only kept in the posted log line.
                                code = -1;
                                onFailure(code, "unknown error");
                                postLog(true, "order/products error code:" + baseResposeEntity.Code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFailure(code, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorInfo) {
                        mapResult.put("R_CODE", code);
                        mapResult.put("R_MSG", errorInfo);
                        // The localized message comes from the context passed in rather than the
                        // application context.
                        callBack.onFail(new LoginResponseMod<>(code, TaltaTorSDK.queryErrorMsg(context, code), mapResult, null));
                    }
                });
            }
        });

    }


    //获取订单详情信息
    public void getOrderDetail(final Context context, String orderID, final String extraData, final LoginCallBack<OrderDetailEntity> callBack) {
        // The order id and extra data are in the map before the request, so both outcomes return
        // them to the caller.
        final HashMap<String, Object> mapResult = ToUnityResult.buildPayResult();
        mapResult.put("ORDER_ID", orderID);
        mapResult.put("EXTRA_DATA", extraData);
        OrderDetailReq orderDetailReq = new OrderDetailReq();
        orderDetailReq.setID(orderID);
        String requestJsonInfo = GsonUtils.gsonToString(orderDetailReq);
        payServiceApi.order_detail(getHeaderAuth(requestJsonInfo), orderDetailReq).enqueue(new HttpCallBack<BaseResposeEntity<OrderDetailEntity>>() {
            @Override
            public void onResponse(BaseResposeEntity baseResposeEntity) {
                int code = baseResposeEntity.Code;
                try {
                    if (code == 200) {
                        OrderDetailEntity orderDetailEntity = (OrderDetailEntity) baseResposeEntity.Data;
                        mapResult.put("R_CODE", 0);
                        mapResult.put("R_MSG", " success ");
                        callBack.onSuccess(new LoginResponseMod<>(0, " success ", mapResult, orderDetailEntity));
                    } else {
                        // Unlike create and confirm, there is no per-code mapping here; every
                        // server error becomes -1.
                        code = -1;
                        onFailure(code, "unknown error");
                        postLog(true, "order/detail error code:" + baseResposeEntity.Code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(code, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String errorInfo) {
                mapResult.put("R_CODE", code);
                mapResult.put("R_MSG", errorInfo);
                callBack.onFail(new LoginResponseMod<>(code, TaltaTorSDK.queryErrorMsg(context, code), mapResult, null));
            }
        });
    }
}
