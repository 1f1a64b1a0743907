package com.taltator.airisdk.core.model;

/**
 * A LoginReq with the ja check-account flag.
 */
public class LoginThirdReq extends LoginReq {

    private int CheckAccount;

    public void setCheckAccount(int checkAccount) {
        CheckAccount = checkAccount;
    }
}
