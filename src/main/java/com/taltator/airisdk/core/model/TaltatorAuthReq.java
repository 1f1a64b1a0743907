/*
 * Request of two strings, Account and Code, each null until set. The setters use this. because
 * their parameters shadow the fields.
 */
package com.taltator.airisdk.core.model;

public class TaltatorAuthReq {

    private String Account;
    private String Code;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
}
