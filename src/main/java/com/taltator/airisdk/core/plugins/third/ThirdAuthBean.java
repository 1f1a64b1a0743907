/*
 * Holds one authorization result: the uid, token and user name come from the constructor, and an
 * optional Twitter secret is set afterwards; each field is an empty string until it is assigned.
 */
package com.taltator.airisdk.core.plugins.third;

/**
 * 客户端第三方平台的--用户id和token
 */
public class ThirdAuthBean {
    public String third_uid = "";
    public String third_token = "";
    public String third_user = "";
    public String twitter_authSecret = "";

    /**
     * Blocks building an empty instance, so callers must supply the uid, token and user.
     */
    private ThirdAuthBean() {

    }

    public ThirdAuthBean(String thirdUid, String thirdToken, String thirdUser) {
        this.third_uid = thirdUid;
        this.third_token = thirdToken;
        this.third_user = thirdUser;

    }

    public void setTwitterAuthSecret(String twitterAuthSecret) {
        this.twitter_authSecret = twitterAuthSecret;
    }
}
