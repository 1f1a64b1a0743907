/*
 * Holds the credentials returned by the get-auth call, namely user id, token and account name.
 * AuthService reads them to build a ThirdAuthBean.
 */
package com.taltator.airisdk.plugins.taltator.auth;

public class TaltatorAuthEntity {
    /**
     * The accessor names differ from the field names. A field-based JSON mapper such as Gson
     * matches the keys UID, Token and Account, not the getTaltator accessor names.
     */
    private String UID;
    private String Token;
    private String Account;

    public String getTaltatorUID() {
        return UID;
    }
    public void setTaltatorUID(String UID) {
        this.UID = UID;
    }

    public String getTaltatorToken() {
        return Token;
    }
    public void setTaltatorToken(String token) {
        this.Token = token;
    }

    public String getTaltatorAccount() {
        return Account;
    }
    public void setTaltatorAccount(String account) {
        this.Account = account;
    }
}
