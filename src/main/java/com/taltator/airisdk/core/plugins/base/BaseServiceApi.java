/*
 * Declares a Retrofit POST endpoint that sends a LogEntity as a JSON body to /common/log, with the
 * caller's Authorization value as a request header.
 */
package com.taltator.airisdk.core.plugins.base;

import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.model.LogEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface BaseServiceApi {

    @Headers({"Content-Type: application/json"})
    @POST("/common/log")
    Call<BaseResposeEntity<Object>> postLog(@Header("Authorization") String Authorization, @Body LogEntity body);

}
