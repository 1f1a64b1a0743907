/*
 * Contract for a customer-service component that is set up with an activity, takes a push token,
 * and takes a FAQ request with version, server, role, purchase and tag details.
 */
package com.taltator.airisdk.core.plugins.third;

import android.app.Activity;

import java.util.ArrayList;

public interface ICustomerServiceComponent {

    //sdk初始化工作
    void init(Activity activity);

    void showAiHelpFAQs(Activity activity, String sdkVersion, String serverId, String roleUid, String roleName, String roleCreate, int purchase, ArrayList<String> userTags);

    void setFcmPushToken(String token);
}
