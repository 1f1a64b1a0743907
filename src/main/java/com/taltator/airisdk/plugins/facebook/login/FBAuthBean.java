package com.taltator.airisdk.plugins.facebook.login;

import com.taltator.airisdk.core.plugins.third.ThirdAuthBean;

/**
 * The Facebook variant of ThirdAuthBean. It passes all three values straight to the parent.
 */
public class FBAuthBean extends ThirdAuthBean {
    /**
     * @param authId   uid
     * @param token    登录Token
     * @param nickName nickName
     */
    public FBAuthBean(String authId, String token, String nickName) {
        super(authId, token, nickName);
    }
}
