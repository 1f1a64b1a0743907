/*
 * Google auth result type that passes account id, ID token and email straight to ThirdAuthBean.
 */
package com.taltator.airisdk.plugins.google.email.login;

import com.taltator.airisdk.core.plugins.third.ThirdAuthBean;

public class GoogleAuthBean extends ThirdAuthBean {

    public GoogleAuthBean(String openId, String idToken,String email) {
        super(openId,idToken,email);
    }
}
