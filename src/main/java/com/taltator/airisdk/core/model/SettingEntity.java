/*
 * Holds store and app settings as public nested objects, with maps built on Gson's LinkedTreeMap
 * and a list of remote config entries.
 */
package com.taltator.airisdk.core.model;

import com.google.gson.internal.LinkedTreeMap;

import java.util.List;

public class SettingEntity {


    /**
     * Both the public fields and the getters give access, and either stays null when no value is
     * assigned.
     */
    public StoreConfig StoreConfig;
    public AppConfig AppConfig;


    public StoreConfig getStoreConfig() {
        return StoreConfig;
    }


    public AppConfig getAppConfig() {
        return AppConfig;
    }


    public static class StoreConfig {
        public List<RemoteConfig> REMOTE_CONFIG;
        public String APP_ANDROIDKEY;
        public int APP_FIRE;
        public int ADJUST_ENABLED;
        public int ADJUST_ISDEBUG;
        /**
         * This is a boxed Double, so unlike the int flags it can be null.
         */
        public Double APP_BIRTHSET_ENABLED;
        public String ADJUST_APPID;
        /**
         * LinkedTreeMap keeps its entries in insertion order.
         */
        public LinkedTreeMap<String, String> ADJUST_EVENTTOKENS;
        public String ADJUST_CHARGEEVENTTOKEN;
        public String TWITTER_KEY;
        public String TWITTER_SECRET;
        public String FACEBOOK_SECRET;
        public String FACEBOOK_APPID;
        public LinkedTreeMap<String, Object> amazon;
        public String FACEBOOK_CLIENTTOKEN;
        public String GoogleClientID;

    }

    public static class RemoteConfig {
        public String config_key;
        public String event_name;
    }

    public static class AppConfig {
        /**
         * The initializer runs whenever the object is built through its constructor, so "en"
         * remains unless something writes the field afterwards.
         */
        public String APP_GL = "en";
        public int APP_DEBUG;

        public String USER_AGREEMENT;
        public String FILE_DOMAIN;
        public AdjustInitScript APP_ADJUST_INIT_SCRIPT;
    }

    public static class AdjustInitScript {
        public LinkedTreeMap<String, String> android;
    }
}
