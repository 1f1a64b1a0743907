/*
 * Keeps one SDK callback in a static field shared by all callers in the class loader.
 */
package com.taltator.airisdk.core.model;

import com.taltator.airisdk.core.TaltaTorSDK;

public class SdkCallBackManager {
    private static TaltaTorSDK.SdkCallBack sdkCallBack;


    /**
     * Returns null until setCallBack is called, and each later set replaces the previous callback.
     */
    public static TaltaTorSDK.SdkCallBack getCallBack() {
        return sdkCallBack;
    }

    public static void setCallBack(TaltaTorSDK.SdkCallBack call) {
        sdkCallBack = call;
    }

}
