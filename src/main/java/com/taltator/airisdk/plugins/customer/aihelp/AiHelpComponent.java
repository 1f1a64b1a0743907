/*
 * Wraps the AIHelp customer-support SDK: init starts it from three app metadata values, and
 * showAiHelpFAQs opens the FAQ screen and then sends the player's profile to AIHelp. mInitFlag is
 * set only from AIHelp's initialized callback, and showAiHelpFAQs returns early until it is true,
 * so init must run first and succeed. The profile combines the caller's role details with the
 * current SDK login user's linked accounts.
 */
package com.taltator.airisdk.plugins.customer.aihelp;

import android.app.Activity;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.plugins.third.ICustomerServiceComponent;
import com.taltator.airisdk.core.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.aihelp.config.ConversationConfig;
import net.aihelp.config.FaqConfig;
import net.aihelp.config.UserConfig;
import net.aihelp.config.enums.ConversationIntent;
import net.aihelp.config.enums.PushPlatform;
import net.aihelp.config.enums.ShowConversationMoment;
import net.aihelp.init.AIHelpSupport;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AiHelpComponent implements ICustomerServiceComponent {

    private static volatile AiHelpComponent component = null;

    private AiHelpComponent() {}

    public static AiHelpComponent getInstance() {
        if (component == null) {
            synchronized (AiHelpComponent.class) {
                if (component == null) {
                    component = new AiHelpComponent();
                }
            }
        }
        return component;
    }

    /**
     * Written only by the initialized callback; a skipped or failed init leaves it false until a
     * later init succeeds, and until then showAiHelpFAQs does nothing.
     */
    private boolean mInitFlag = false;


    @Override
    public void init(Activity activity) {

        String apiKey = SdkConfig.getAppMateData("aihelp_apiKey");
        String domain = SdkConfig.getAppMateData("aihelp_domain");
        String appId = SdkConfig.getAppMateData("aihelp_appId");
        // If any of the three keys is missing or empty, AIHelp setup is skipped entirely.
        if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(appId)) {
            LogUtil.d( "AiHelpComponent init:  config is not set");
            return;
        }
        AIHelpSupport.init(activity, apiKey, domain, appId);
        AIHelpSupport.setOnAIHelpInitializedCallback(new OnAIHelpInitializedCallback() {
            @Override
            public void onAIHelpInitialized() {
                mInitFlag = true;
            }
        });
    }

    @Override
    public void setFcmPushToken(String token) {
        LogUtil.d("setPushToken: " + token);
        // The token is forwarded even before AIHelp has reported initialization, because this
        // method checks no flag.
        AIHelpSupport.setPushTokenAndPlatform(token, PushPlatform.FIREBASE);
    }

    @Override
    public void showAiHelpFAQs(Activity activity, String sdkVersion, String serverId, String roleUid, String roleName, String roleCreate, int purchase, ArrayList<String> userTags) {
        if (!mInitFlag) {
            return;
        }
        LogUtil.i("roleUid:" + roleUid);

        FaqConfig.Builder defaultConfigBuilder = new FaqConfig.Builder();
        ConversationConfig.Builder customConfigBuilder = new ConversationConfig.Builder();

        // The FAQ screen always offers a conversation entry, and that conversation opens in
        // human-support mode.
        defaultConfigBuilder.setShowConversationMoment(ShowConversationMoment.ALWAYS);
        customConfigBuilder.setConversationIntent(ConversationIntent.HUMAN_SUPPORT);
        defaultConfigBuilder.setConversationConfig(customConfigBuilder.build());
        AIHelpSupport.showAllFAQSections(defaultConfigBuilder.build());

        // serverId is appended to the caller's own list, so a list passed in repeatedly grows by
        // one entry per call.
        if (userTags != null) {
            userTags.add(serverId);
        }
        // For example, tags ["vip"] with serverId "s1" become "vip,s1"; a null list gives an empty
        // string, and the serverId is then not sent as a tag.
        String userTagsText = listToString(userTags, ",");
        JSONObject customData = buildCustomData();
        try {
            customData.put("role-uid", roleUid);
            customData.put("role-create", roleCreate);
            customData.put("sdk-version", sdkVersion);
            customData.put("purchase", purchase);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.i("firetoken:" + FirebaseInstanceId.getInstance().getToken());
        // The profile carries the current Firebase instance token as a FIREBASE push token,
        // alongside the role id, name, server id, tags and custom data.
        UserConfig userConfig = new UserConfig.Builder().setUserId(roleUid).setUserName(roleName)
                .setServerId(serverId).setUserTags(userTagsText)
                .setCustomData(customData.toString()).setPushPlatform(PushPlatform.FIREBASE)
                .setPushToken(FirebaseInstanceId.getInstance().getToken()).build();

        AIHelpSupport.updateUserInfo(userConfig);
    }

    /**
     * Returns an empty string for a null or empty list or a null separator. Otherwise it appends
     * the separator after each element and cuts one final character, so ["a","b"] with "," gives
     * "a,b".
     */
    private static String listToString(List<String> list, String separator) {
        if (list == null || list.size() == 0 || separator == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String str : list) {
            sb.append(str).append(separator);
        }
        return sb.substring(0, sb.length() - 1);
    }


    /**
     * Returns an empty JSON object when no user is logged in. Otherwise each name is concatenated
     * onto an empty string, so a null field is stored as the text "null", and link-apple is always
     * empty.
     */
    private static JSONObject buildCustomData() {
        JSONObject platformUidTags = new JSONObject();
        com.taltator.airisdk.core.config.UserConfig user = com.taltator.airisdk.core.config.UserConfig.getCurrentUser();
        if (user != null) {
            try {
                // 获取sdk_uid
                platformUidTags.put("sdk-uid", "" + user.loginUid);
                platformUidTags.put("link-fb", "" + user.facebook_username);
                platformUidTags.put("link-tw", "" + user.twitter_username);
                platformUidTags.put("link-taltator", "" + user.taltator_username);
                platformUidTags.put("link-gmail", "" + user.google_username);
                platformUidTags.put("link-apple", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return platformUidTags;
    }
}
