/*
 * Public holder for a Twitter ID, user name, token and secret; the empty-string defaults are
 * overwritten by the constructor, so null arguments stay null.
 */
package com.taltator.airisdk.plugins.twitter.login;

public class TWAuthBean {

    public String tw_id = "";
    public String tw_user = "";
    public String tw_token = "";
    public String tw_secret = "";

    public TWAuthBean(String tw_id, String tw_user, String tw_token, String tw_secret) {
        this.tw_id = tw_id;
        this.tw_user = tw_user;
        this.tw_token = tw_token;
        this.tw_secret = tw_secret;
    }
}
