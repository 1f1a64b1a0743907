/*
 * Retrofit declarations for the two email-verification calls. send-code asks the server to send a
 * code to an account. get-auth exchanges an account and code for credentials parsed as
 * TaltatorAuthEntity. Both post JSON and take their Authorization header value from the caller.
 */
package com.taltator.airisdk.plugins.taltator.auth;

import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.model.TaltatorAuthReq;
import com.taltator.airisdk.core.model.TaltatorCodeReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthNetServiceApi {
    @POST("/taltator/send-code")
    @Headers("Content-Type: application/json")
    Call<BaseResposeEntity<Object>> taltator_auth_request(@Header("Authorization") String token, @Body TaltatorCodeReq req);

    @POST("/taltator/get-auth")
    @Headers("Content-Type: application/json")
    Call<BaseResposeEntity<TaltatorAuthEntity>> taltator_auth_submit(@Header("Authorization") String token, @Body TaltatorAuthReq req);
}
