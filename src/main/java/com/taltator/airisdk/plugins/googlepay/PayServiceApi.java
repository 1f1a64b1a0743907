/*
 * Declares the Retrofit endpoints the pay plugin calls on its order server. Each method builds a
 * POST to a path under /order/ with a JSON body and an Authorization header supplied by the
 * caller. It returns a Call whose response is parsed into BaseResposeEntity, wrapped around an
 * entity type specific to that endpoint. No request is sent until the Call is executed or
 * enqueued.
 */
package com.taltator.airisdk.plugins.googlepay;

import com.taltator.airisdk.core.model.BaseResposeEntity;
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface PayServiceApi {
    /**
     * The Content-Type is fixed by the annotation, but the Authorization value comes from the
     * caller, so every call must pass the complete header value itself, token included.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/order/create")
    Call<BaseResposeEntity<CreateOrderEntity>> create_order(@Header("Authorization") String authorization, @Body CreateOrderReq req);

    @Headers({"Content-Type: application/json"})
    @POST("/order/confirm")
    Call<BaseResposeEntity<ConfirmOrderEntity>> confirm_order(@Header("Authorization") String authorization, @Body ConfirmOrderReq req);

    @Headers({"Content-Type: application/json"})
    @POST("/order/products")
    Call<BaseResposeEntity<GetProductsEntity>> get_products(@Header("Authorization") String authorization, @Body GetProductsReq req);

    @Headers({"Content-Type: application/json"})
    @POST("/order/detail")
    Call<BaseResposeEntity<OrderDetailEntity>> order_detail(@Header("Authorization") String authorization, @Body OrderDetailReq req);

    @Headers({"Content-Type: application/json"})
    @POST("/order/set-error")
    Call<BaseResposeEntity<SetOrderMetaEntity>> set_order_meta(@Header("Authorization") String authorization, @Body SetOrderMetaReq req);

}
