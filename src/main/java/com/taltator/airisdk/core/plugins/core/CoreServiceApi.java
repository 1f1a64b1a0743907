/*
 * Retrofit declarations for the four core backend endpoints. Each one is a JSON POST that takes an
 * Authorization header string and a request model as its body. Each returns its data wrapped in
 * BaseResposeEntity, whose Code field CoreService checks for 200.
 */
package com.taltator.airisdk.core.plugins.core;

import com.taltator.airisdk.core.model.AgreementEntity;
import com.taltator.airisdk.core.model.AgreementReq;
import com.taltator.airisdk.core.model.AnnounceEntity;
import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.model.ErrorCodeEntity;
import com.taltator.airisdk.core.model.ErrorCodeReq;
import com.taltator.airisdk.core.model.NoBodyReq;
import com.taltator.airisdk.core.model.SettingEntity;
import com.taltator.airisdk.core.model.SettingReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CoreServiceApi {
    /**
     * Startup configuration; its SettingEntity carries the app and store config.
     */
    @Headers("Content-Type: application/json")
    @POST("/common/config")
    Call<BaseResposeEntity<SettingEntity>> initAiriSdk(@Header("Authorization") String header, @Body SettingReq req);

    @Headers("Content-Type: application/json")
    @POST("/user/agreement")
    Call<BaseResposeEntity<AgreementEntity>> getUserAgreement(@Header("Authorization") String header, @Body AgreementReq req);

    @Headers("Content-Type: application/json")
    @POST("/common/announce")
    Call<BaseResposeEntity<AnnounceEntity>> getAnnounce(@Header("Authorization") String header, @Body NoBodyReq req);

    /**
     * Client error codes; an ErrorCodeReq with all set to 1 asks for the whole table.
     */
    @Headers("Content-Type: application/json")
    @POST("/common/client-code")
    Call<BaseResposeEntity<ErrorCodeEntity>> getCode(@Header("Authorization") String header, @Body ErrorCodeReq req);

}
