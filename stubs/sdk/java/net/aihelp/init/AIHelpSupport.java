// Stand-in for the AIHelp SDK's AIHelpSupport in this build. init checks its keys and finishes on the main
// thread, then runs the OnAIHelpInitializedCallback (also when the callback is set after init finished). The
// FAQ screen requests (showAllFAQSections, kept only once initialised, as the real SDK shows nothing before),
// the user info and the push token are kept in static fields a test reads instead of opening AIHelp's screens.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public final class AIHelpSupport {

    private static final String TAG = "AIHelp";
    private static final List<FaqConfig> SHOWN_FAQS = new ArrayList<>();

    private static String apiKey;
    private static String domain;
    private static String appId;
    private static boolean initialized;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static UserConfig userConfig;
    private static String pushToken;
    private static PushPlatform pushPlatform;

    private AIHelpSupport() {
    }

    public static void init(Context context, final String apiKey, final String domainName, final String appId) {
        if (context == null || isEmpty(apiKey) || isEmpty(domainName) || isEmpty(appId)) {
            Log.e(TAG, "AIHelp init: context, apiKey, domain and appId are required.");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnAIHelpInitializedCallback callback;
                synchronized (AIHelpSupport.class) {
                    AIHelpSupport.apiKey = apiKey;
                    AIHelpSupport.domain = domainName;
                    AIHelpSupport.appId = appId;
                    initialized = true;
                    callback = initializedCallback;
                }
                if (callback != null) {
                    callback.onAIHelpInitialized();
                }
            }
        });
    }

    public static void setOnAIHelpInitializedCallback(final OnAIHelpInitializedCallback callback) {
        boolean done;
        synchronized (AIHelpSupport.class) {
            initializedCallback = callback;
            done = initialized;
        }
        if (done && callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onAIHelpInitialized();
                }
            });
        }
    }

    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
        synchronized (AIHelpSupport.class) {
            pushToken = token;
            pushPlatform = platform;
        }
    }

    public static void showAllFAQSections(FaqConfig faqConfig) {
        synchronized (AIHelpSupport.class) {
            if (!initialized) {
                Log.w(TAG, "showAllFAQSections before init finished; ignored.");
                return;
            }
        }
        synchronized (SHOWN_FAQS) {
            SHOWN_FAQS.add(faqConfig);
        }
    }

    public static void updateUserInfo(UserConfig config) {
        synchronized (AIHelpSupport.class) {
            userConfig = config;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Test hook: whether init finished. */
    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** Test hook: the keys init was given (apiKey, domain, appId), or nulls. */
    public static synchronized String[] getInitKeys() {
        return new String[]{apiKey, domain, appId};
    }

    /** Test hook: every FAQ screen shown so far, oldest first. */
    public static List<FaqConfig> getShownFaqs() {
        synchronized (SHOWN_FAQS) {
            return Collections.unmodifiableList(new ArrayList<>(SHOWN_FAQS));
        }
    }

    /** Test hook: the last user info given to updateUserInfo, or null. */
    public static synchronized UserConfig getUserConfig() {
        return userConfig;
    }

    /** Test hook: the push token given to setPushTokenAndPlatform, or null. */
    public static synchronized String getPushToken() {
        return pushToken;
    }

    /** Test hook: the push platform given to setPushTokenAndPlatform, or null. */
    public static synchronized PushPlatform getPushPlatform() {
        return pushPlatform;
    }

    /** Test hook: not initialised, no callback, nothing shown or kept. */
    public static void reset() {
        synchronized (AIHelpSupport.class) {
            apiKey = null;
            domain = null;
            appId = null;
            initialized = false;
            initializedCallback = null;
            userConfig = null;
            pushToken = null;
            pushPlatform = null;
        }
        synchronized (SHOWN_FAQS) {
            SHOWN_FAQS.clear();
        }
    }
}
