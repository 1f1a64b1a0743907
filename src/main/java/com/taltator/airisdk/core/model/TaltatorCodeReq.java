/*
 * A request model holding one Account value, set through setAccount.
 */
package com.taltator.airisdk.core.model;

public class TaltatorCodeReq {

    private String Account;

    public void setAccount(String Account) {
        this.Account = Account;
    }
}
