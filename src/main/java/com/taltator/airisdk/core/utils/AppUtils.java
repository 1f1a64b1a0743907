/*
 * Small app helpers: the language code to use, preferring the one the game set over the device
 * locale, and the app's display label.
 */
package com.taltator.airisdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.taltator.airisdk.core.config.SdkConfig;

import java.util.Locale;

public class AppUtils {

    /**
     * @return the language the game set (SdkConfig.setCPLanguage), else the device's
     */
    public static String getAppLanguage() {
        String language = SdkConfig.getCPLanguage();
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    /**
     * @return the app's label, "" if it has none
     */
    public static String getAppName(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // With neither a label resource nor a plain label, loadLabel would return the package
            // name, so "" is returned instead.
            if (info.labelRes == 0 && info.nonLocalizedLabel == null) {
                return "";
            }
            CharSequence label = info.loadLabel(context.getPackageManager());
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
