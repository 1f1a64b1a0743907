/*
 * Turns Retrofit replies into two abstract outcomes: a parsed BaseResposeEntity for a usable
 * reply, or an error code with a message. onResponse checks the HTTP status first. For status 200
 * it also reads the body's Code field, which can report account, device, IP and project errors. A
 * 401 or 403 clears the core component's cache. It then shows an error dialog through whichever UI
 * host the constructor stored, and logging out waits until that dialog is dismissed. Failures that
 * happen before any reply arrives go through the Throwable overload.
 */
package com.taltator.airisdk.core.net;

import android.app.Activity;

import com.taltator.airisdk.core.TaltaTorSDK;
import com.taltator.airisdk.core.config.ErrorCode;
import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.fragment.FragmentOperateCallBack;
import com.taltator.airisdk.core.fragment.OnFragmentDismissCallBack;
import com.taltator.airisdk.core.fragment.TipErrorFragment;
import com.taltator.airisdk.core.model.BaseResposeEntity;
import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.core.CoreComponent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallBack<T> implements Callback<T> {

    /**
     * Set by the fragment-host constructor. When present, the 401/403 path hides its progress
     * view, shows the dialog through it, and closes all fragments after logout.
     */
    private FragmentOperateCallBack fragmentOperate;
    /**
     * Used for the 401/403 dialog only when fragmentOperate is null. The no-argument constructor
     * leaves both unset, so that path then clears the cache but shows no dialog and never logs
     * out.
     */
    private Activity activity;

    public HttpCallBack() {

    }

    public HttpCallBack(FragmentOperateCallBack fragmentOperate) {
        this.fragmentOperate = fragmentOperate;
    }

    public HttpCallBack(Activity activity) {
        this.activity = activity;
    }

    /**
     * Receives the parsed body only for a 200 reply with a non-null body whose Code matches none
     * of the listed cases.
     */
    public abstract void onResponse(BaseResposeEntity baseResposeEntity);

    /**
     * Gets the mapped code and message for every other outcome, except 401 and 403, which end in
     * the dialog instead.
     */
    public abstract void onFailure(int code, String msg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            BaseResposeEntity baseRespose = null;
            // Stays -1, with an empty message, when no case sets it. For example, a 404 or a 200
            // with a null body ends as onFailure(-1, "").
            int code = -1;
            String message = "";
            switch (response.code()) {
                case 400:
                    //请求参数错误
                    code = ErrorCode.ERROR_APP_PARAM;
                    message = "TThe client requested an error in the parameters";
                    break;
                case 401:
                    code = ErrorCode.ERROR_APP_TOKEN;
                    message = "Request Unauthorized";
                    // falls through: 401 is handled like 403
                case 403:
                    // For a 401 the code is already ERROR_APP_TOKEN, so this keeps the 401 code
                    // and message; only a real 403 gets ERROR_APP_TOKEN_EXPIRED.
                    if (code != ErrorCode.ERROR_APP_TOKEN) {
                        code = ErrorCode.ERROR_APP_TOKEN_EXPIRED;
                        message = "Token Authorization failure Error";
                    }
                    // The cache is cleared before any dialog appears, and even when no UI host is
                    // set.
                    final CoreComponent component = PluginManage.loadCoreComponent();
                    component.clearCache(false, false);
                    // Copied into a final local so the anonymous dismiss listeners can capture it.
                    final String finalMsg = message;
                    if (fragmentOperate != null) {
                        fragmentOperate.dismissProgressView();
                        // Logout waits until the user dismisses the dialog. The dialog text comes
                        // from queryErrorMsg for the code; message is only passed to logOut.
                        TipErrorFragment.show(fragmentOperate, code, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), new OnFragmentDismissCallBack() {
                            @Override
                            public void onDismiss() {
                                component.logOut(finalMsg);
                                fragmentOperate.closeAllFragment();
                            }
                        });
                    } else if (activity != null) {
                        TipErrorFragment.show(activity, code, TaltaTorSDK.queryErrorMsg(GameApplication.getApplication(), code), new OnFragmentDismissCallBack() {
                            @Override
                            public void onDismiss() {
                                component.logOut(finalMsg);
                            }
                        });
                    }

                    // Returns without calling onFailure, so subclasses never get a callback for
                    // 401 or 403.
                    return;
                case 500:
                    //内部错误
                    code = ErrorCode.ERROR_SERVER;
                    message = "Server Error";
                    break;

                case 502:
                    //不在服务白名单中
                    code = ErrorCode.ERROR_SERVER_WHITELIST;
                    message = "Not in the server whitelist";
                    break;
                case 200:
                    // The cast relies on the Retrofit body being a BaseResposeEntity. If it is
                    // not, the ClassCastException is caught below and reported with status 200.
                    baseRespose = (BaseResposeEntity) response.body();
                    if (baseRespose != null) {
                        // A 200 can still carry a business error in the body. Each listed Code
                        // becomes a failure with the same code and a fixed message.
                        switch (baseRespose.Code) {
                            case ErrorCode.ERROR_UID_BAN:
                                code = ErrorCode.ERROR_UID_BAN;
                                message = "the UID has been banned";
                                break;
                            case ErrorCode.ERROR_USER_DELETE_TOTAL:
                                code = ErrorCode.ERROR_USER_DELETE_TOTAL;
                                message = "The user is logged out";
                                break;
                            case ErrorCode.ERROR_USER_DEVICE_LOCKED:
                                code = ErrorCode.ERROR_USER_DEVICE_LOCKED;
                                message = "device number is banned";
                                break;
                            case ErrorCode.ERROR_IP_BAN:
                                code = ErrorCode.ERROR_IP_BAN;
                                message = "IP access is restricted";
                                break;
                            case 300200:
                                code = 300200;
                                message = "The project does not exist";
                                break;
                            case 300201:
                                code = 300201;
                                message = "The Project upgrade maintenance";
                                break;
                            case 300202:
                                code = 300202;
                                message = "The project is offline";
                                break;
                            default:
                                // Any other body Code goes to the subclass as a normal response.
                                this.onResponse(baseRespose);
                                return;
                        }
                    }
            }
            onFailure(code, message);
        } catch (Exception e) {
            // Any exception in the mapping, including one thrown from a subclass callback, is
            // reported with the HTTP status as the code.
            onFailure(response.code(), e.getMessage());
        }

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Failures with no reply at all use ERROR_NET_REQUEST and the throwable's message.
        onFailure(ErrorCode.ERROR_NET_REQUEST, t.getMessage());
    }
}
