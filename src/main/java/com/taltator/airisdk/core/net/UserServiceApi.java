/*
 * Retrofit declaration of the user account endpoints. Each call is a JSON POST that takes the
 * Authorization header value and a request body. It returns a Call whose BaseResposeEntity wraps
 * the typed payload, so callers can enqueue it with an HttpCallBack to get status and Code
 * handling.
 */
package com.taltator.airisdk.core.net;

import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.model.BirthdaySetReq;
import com.taltator.airisdk.core.model.LoginEntity;
import com.taltator.airisdk.core.model.LoginReq;
import com.taltator.airisdk.core.model.LoginThirdReq;
import com.taltator.airisdk.core.model.NoBodyReq;
import com.taltator.airisdk.core.model.UserDetailEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserServiceApi {

    @Headers({"Content-Type: application/json"})
    @POST("/user/detail")
    Call<BaseResposeEntity<UserDetailEntity>> airisdk_detail(@Header("Authorization") String authorization, @Body NoBodyReq reqMod);

    @Headers({"Content-Type: application/json"})
    @POST("/user/link")
    Call<BaseResposeEntity<Object>> airisdk_link(@Header("Authorization") String authorization, @Body LoginReq reqMod);

    @Headers({"Content-Type: application/json"})
    @POST("/user/unlink")
    Call<BaseResposeEntity<Object>> airisdk_unlink(@Header("Authorization") String authorization, @Body LoginReq reqMod);

    @Headers({"Content-Type: application/json"})
    @POST("/user/login")
    Call<BaseResposeEntity<LoginEntity>> airisdk_login(@Header("Authorization") String authorization, @Body LoginReq reqMod);
    /**
     * Overload of the same /user/login endpoint. The body type passed, LoginReq or LoginThirdReq,
     * decides which JSON fields are sent.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/user/login")
    Call<BaseResposeEntity<LoginEntity>> airisdk_login(@Header("Authorization") String authorization, @Body LoginThirdReq reqMod);

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path rather
     * than the host root.
     */
    @Headers({"Content-Type: application/json"})
    @POST("user/cancel-destroy")
    Call<BaseResposeEntity<Object>> reborn(@Header("Authorization") String authorization, @Body NoBodyReq noBodyReq);

    @Headers({"Content-Type: application/json"})
    @POST("/user/destroy")
    Call<BaseResposeEntity<Object>> destroy(@Header("Authorization") String authorization, @Body NoBodyReq reqMod);

    /**
     * Unlike the other account calls, the reply payload here is a LoginEntity.UserInfoBean rather
     * than a full LoginEntity or a plain Object.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/user/gen-transcode")
    Call<BaseResposeEntity<LoginEntity.UserInfoBean>> transcodeRequest(@Header("Authorization") String authorization, @Body NoBodyReq reqMod);

    @Headers({"Content-Type: application/json"})
    @POST("/user/set")
    Call<BaseResposeEntity<Object>> setBirthday(@Header("Authorization") String authorization, @Body BirthdaySetReq birthdaySetReq);

}
