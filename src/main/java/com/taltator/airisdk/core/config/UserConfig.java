package com.taltator.airisdk.core.config;

import android.text.TextUtils;

import com.taltator.airisdk.core.utils.SPUtils;

/**
 * The logged-in user, kept in the SDK's default SharedPreferences file
 * (one key per field), so CoreComponent.clearCache drops it.
 * getCurrentUser() reads the saved state each time; changes are kept by save() or loginUpdate().
 */
public class UserConfig {

    private static final String LOGIN_UID         = "loginUid";
    private static final String LOGIN_TOKEN       = "loginToken";
    private static final String LOGIN_PLATFORM    = "loginPlatform";
    private static final String LOGIN_USER_NAME   = "loginUserName";
    private static final String LOGIN_GUEST_UID   = "loginGuestUid";
    private static final String LOGIN_GUEST_TOKEN = "loginGuestToken";
    private static final String TALTATOR_USERNAME = "taltator_username";
    private static final String FACEBOOK_USERNAME = "facebook_username";
    private static final String GOOGLE_USERNAME   = "google_username";
    private static final String TWITTER_USERNAME  = "twitter_username";
    private static final String AMAZON_USERNAME   = "amazon_username";
    private static final String BIRTH             = "birth";
    private static final String GUEST_USER        = "guest_user";
    private static final String VIEW_ANNOUNCE     = "view_announce_";

    public String loginUid = "";
    public String loginToken = "";
    public int loginPlatform;
    public String loginUserName = "";
    public String loginGuestUid = "";
    public String loginGuestToken = "";
    public String taltator_username = "";
    public String facebook_username = "";
    public String google_username = "";
    public String twitter_username = "";
    public String amazon_username = "";
    public String birth = "";

    private boolean guestUser;

    private UserConfig() {
    }

    /**
     * @return the saved user (empty fields when nobody is logged in)
     */
    public static UserConfig getCurrentUser() {
        SPUtils sp = SPUtils.getInstance();
        UserConfig user = new UserConfig();
        user.loginUid = sp.getString(LOGIN_UID);
        user.loginToken = sp.getString(LOGIN_TOKEN);
        user.loginPlatform = sp.getInt(LOGIN_PLATFORM, 0);
        user.loginUserName = sp.getString(LOGIN_USER_NAME);
        user.loginGuestUid = sp.getString(LOGIN_GUEST_UID);
        user.loginGuestToken = sp.getString(LOGIN_GUEST_TOKEN);
        user.taltator_username = sp.getString(TALTATOR_USERNAME);
        user.facebook_username = sp.getString(FACEBOOK_USERNAME);
        user.google_username = sp.getString(GOOGLE_USERNAME);
        user.twitter_username = sp.getString(TWITTER_USERNAME);
        user.amazon_username = sp.getString(AMAZON_USERNAME);
        user.birth = sp.getString(BIRTH);
        user.guestUser = sp.getBoolean(GUEST_USER, false);
        return user;
    }

    public String getLoginUid() {
        return loginUid;
    }

    /**
     * Saves every field.
     */
    public void save() {
        SPUtils sp = SPUtils.getInstance();
        sp.put(LOGIN_UID, loginUid);
        sp.put(LOGIN_TOKEN, loginToken);
        sp.put(LOGIN_PLATFORM, loginPlatform);
        sp.put(LOGIN_USER_NAME, loginUserName);
        sp.put(LOGIN_GUEST_UID, loginGuestUid);
        sp.put(LOGIN_GUEST_TOKEN, loginGuestToken);
        sp.put(TALTATOR_USERNAME, taltator_username);
        sp.put(FACEBOOK_USERNAME, facebook_username);
        sp.put(GOOGLE_USERNAME, google_username);
        sp.put(TWITTER_USERNAME, twitter_username);
        sp.put(AMAZON_USERNAME, amazon_username);
        sp.put(BIRTH, birth);
        sp.put(GUEST_USER, guestUser);
    }

    /**
     * Saves the user after a login, re-checking whether it is a guest account.
     */
    public void loginUpdate() {
        guestUser = isGuestAccount();
        save();
    }

    /**
     * Clears the name linked for that platform (2 Twitter, 3 Facebook, 4 Taltator, 5 Google, 10 Amazon) and saves.
     */
    public void unlink(int platform) {
        switch (platform) {
            case 2:
                twitter_username = "";
                break;
            case 3:
                facebook_username = "";
                break;
            case 4:
                taltator_username = "";
                break;
            case 5:
                google_username = "";
                break;
            case 10:
                amazon_username = "";
                break;
            default:
                return;
        }
        checkGuestUser();
    }

    /**
     * @return whether the saved account is a guest one with nothing linked
     */
    public boolean isGuestUser() {
        return guestUser;
    }

    /**
     * Re-checks and saves whether this is a guest account with nothing linked.
     */
    public boolean checkGuestUser() {
        guestUser = isGuestAccount();
        save();
        return guestUser;
    }

    /**
     * Keeps the guest (device) account, e.g. after the cache was cleared.
     */
    public void saveGuestAccound(String uid, String token) {
        loginGuestUid = uid == null ? "" : uid;
        loginGuestToken = token == null ? "" : token;
        SPUtils sp = SPUtils.getInstance();
        sp.put(LOGIN_GUEST_UID, loginGuestUid);
        sp.put(LOGIN_GUEST_TOKEN, loginGuestToken);
    }

    /**
     * @return the updatedAt of the announcement when it was read, "" if never
     */
    public static String getViewAnnounce(String id) {
        return SPUtils.getInstance().getString(VIEW_ANNOUNCE + id, "");
    }

    public static void setViewAnnounce(String id, String updatedAt) {
        SPUtils.getInstance().put(VIEW_ANNOUNCE + id, updatedAt);
    }

    private boolean isGuestAccount() {
        return !TextUtils.isEmpty(loginUid)
                && TextUtils.equals(loginUid, loginGuestUid)
                && TextUtils.isEmpty(taltator_username)
                && TextUtils.isEmpty(facebook_username)
                && TextUtils.isEmpty(google_username)
                && TextUtils.isEmpty(twitter_username)
                && TextUtils.isEmpty(amazon_username);
    }
}
