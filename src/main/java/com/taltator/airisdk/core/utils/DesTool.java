package com.taltator.airisdk.core.utils;

public class DesTool {

    /**
     * @return the lowercase hex MD5 of s
     */
    public static String md5(String s) {
        return MessageDigestUtils.md5(s);
    }
}
