/*
 * Each public builder is a one-line call to one of two private build methods, which start a fresh
 * map with FUNCTION set and, for the platform variant, PLATFORM as well.
 */
package com.taltator.airisdk.core.utils;

import java.util.HashMap;

/**
 * Builds the map each result reaches the game in. FUNCTION names the call it answers;
 * login, link and unlink results carry the PLATFORM too. Callers add R_CODE, R_MSG and the values.
 */
public class ToUnityResult {

    /**
     * Map keys; the values under them come from the constants below and the platform argument.
     */
    public static final String FUNCTION = "FUNCTION";
    public static final String PLATFORM = "PLATFORM";

    /**
     * Values put under FUNCTION; each equals its constant's name, and each builder below uses
     * exactly one of them.
     */
    public static final String INIT = "INIT";
    public static final String LOGIN = "LOGIN";
    public static final String LINK = "LINK";
    public static final String UNLINK = "UNLINK";
    public static final String TRANSCODE = "TRANSCODE";
    public static final String DELETE_ACCOUNT = "DELETE_ACCOUNT";
    public static final String REBORN_ACCOUNT = "REBORN_ACCOUNT";
    public static final String BIRTHDAY = "BIRTHDAY";
    public static final String CLEAR_CACHE = "CLEAR_CACHE";
    public static final String LOGOUT = "LOGOUT";
    public static final String SYSTEM_SHARE = "SYSTEM_SHARE";
    public static final String PAY = "PAY";
    public static final String QUERY_SKU_DETAILS = "QUERY_SKU_DETAILS";
    public static final String TALTATOR_REQUEST = "TALTATOR_REQUEST";

    /**
     * A new map on every call, so entries a caller adds never leak into another result.
     */
    private static HashMap<String, Object> build(String function) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(FUNCTION, function);
        return map;
    }

    /**
     * The int is autoboxed, so a reader finds an Integer under PLATFORM; buildLoginResult(4) gives
     * a map with FUNCTION "LOGIN" and PLATFORM 4.
     */
    private static HashMap<String, Object> build(String function, int platform) {
        HashMap<String, Object> map = build(function);
        map.put(PLATFORM, platform);
        return map;
    }

    public static HashMap<String, Object> buildInitResult() {
        return build(INIT);
    }

    public static HashMap<String, Object> buildLoginResult(int platform) {
        return build(LOGIN, platform);
    }

    public static HashMap<String, Object> buildLinkResult(int platform) {
        return build(LINK, platform);
    }

    public static HashMap<String, Object> buildUnlinkResult(int platform) {
        return build(UNLINK, platform);
    }

    public static HashMap<String, Object> buildTranscodeResult() {
        return build(TRANSCODE);
    }

    public static HashMap<String, Object> buildDeleteAccountResult() {
        return build(DELETE_ACCOUNT);
    }

    public static HashMap<String, Object> buildRebornAccountResult() {
        return build(REBORN_ACCOUNT);
    }

    public static HashMap<String, Object> buildBirthdayResult() {
        return build(BIRTHDAY);
    }

    public static HashMap<String, Object> buildClearCacheResult() {
        return build(CLEAR_CACHE);
    }

    /**
     * The method says LogoutAccount, but the value it stores is LOGOUT.
     */
    public static HashMap<String, Object> buildLogoutAccountResult() {
        return build(LOGOUT);
    }

    public static HashMap<String, Object> buildSystemShareResult() {
        return build(SYSTEM_SHARE);
    }

    public static HashMap<String, Object> buildPayResult() {
        return build(PAY);
    }

    public static HashMap<String, Object> buildQuerySkuDetailsResult() {
        return build(QUERY_SKU_DETAILS);
    }

    public static HashMap<String, Object> buildTaltatorReqResult() {
        return build(TALTATOR_REQUEST);
    }
}
