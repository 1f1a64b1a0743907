/*
 * Login request of five strings: type, open id, token, user name and secret, each null until its
 * setter runs.
 */
package com.taltator.airisdk.core.model;

public class LoginReq {

    private String Type;
    private String OpenID;
    private String Token;
    private String UserName;
    private String Secret;

    public String getType() {
        return Type;
    }

    /**
     * The parameters are lower-case, so plain assignment reaches the capitalised fields without
     * this.
     */
    public void setType(String type) {
        Type = type;
    }

    public String getOpenID() {
        return OpenID;
    }

    public void setOpenID(String openID) {
        OpenID = openID;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSecret() {
        return Secret;
    }

    public void setSecret(String secret) {
        Secret = secret;
    }
}
