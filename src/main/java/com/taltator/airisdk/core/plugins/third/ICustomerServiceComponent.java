package com.taltator.airisdk.core.plugins.third;

import android.app.Activity;

import java.util.ArrayList;

public interface ICustomerServiceComponent {

    //sdk初始化工作
    void init(Activity activity);

    void showAiHelpFAQs(Activity activity, String appId, String serverId, String uid, String roleId, String nickName, int vipLevel, ArrayList<String> quickquestion);

    void setFcmPushToken(String token);
}
