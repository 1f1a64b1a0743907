// Stand-in for the AIHelp SDK's AIHelpSupport in this build. init finishes on the main thread, then runs the
// OnAIHelpInitializedCallback. The FAQ screen requests (showAllFAQSections) and the user info are kept in
// static fields a test reads instead of opening AIHelp's screens.
package net.aihelp.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public final class AIHelpSupport {

    private static final List<FaqConfig> SHOWN_FAQS = new ArrayList<>();

    private static boolean initialized;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static UserConfig userConfig;

    private AIHelpSupport() {
    }

    public static void init(Context context, String apiKey, String domainName, String appId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnAIHelpInitializedCallback callback;
                synchronized (AIHelpSupport.class) {
                    initialized = true;
                    callback = initializedCallback;
                }
                if (callback != null) {
                    callback.onAIHelpInitialized();
                }
            }
        });
    }

    public static synchronized void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
    }

    public static void setPushTokenAndPlatform(String token, PushPlatform platform) {
    }

    public static void showAllFAQSections(FaqConfig faqConfig) {
        synchronized (SHOWN_FAQS) {
            SHOWN_FAQS.add(faqConfig);
        }
    }

    public static synchronized void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    /** Test hook: whether init finished. */
    public static synchronized boolean isInitialized() {
        return initialized;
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

    /** Test hook: not initialised, no callback, nothing shown or kept. */
    public static void reset() {
        synchronized (AIHelpSupport.class) {
            initialized = false;
            initializedCallback = null;
            userConfig = null;
        }
        synchronized (SHOWN_FAQS) {
            SHOWN_FAQS.clear();
        }
    }
}
