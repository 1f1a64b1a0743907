package com.taltator.airisdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.taltator.airisdk.core.config.GameApplication;
import com.taltator.airisdk.core.config.MyActivityManager;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.plugins.core.CoreComponent;

import java.util.UUID;

public class DeviceUtils {

    /**
     * Own file: CoreComponent.clearCache does not clear it, so the device id outlives the cache.
     */
    private static final String FILE_NAME = "airisdk_device_info";
    private static final String DEVICE_ID = "device_id";

    /**
     * Makes the device id the first time (and marks the device new), then goes on.
     */
    public static void initDeviceId(Activity activity, CoreComponent.OnProcessCallback callback) {
        // init runs on the game's activity: it is the current one until another resumes
        MyActivityManager.getInstance().setCurrentActivity(activity);
        String deviceId = getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            SPUtils.getInstance(FILE_NAME).put(DEVICE_ID, deviceId);
            SdkConfig.setNewDevice(true);
        }
        if (callback != null) {
            callback.onProcessNext(deviceId);
        }
    }

    /**
     * @return the device id, "" before it is made
     */
    public static String getDeviceId() {
        if (GameApplication.getApplication() == null) {
            return "";
        }
        return SPUtils.getInstance(FILE_NAME).getString(DEVICE_ID, "");
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
