/*
 * Reads and writes key-value pairs in a named SharedPreferences file of the game's Application.
 * Each getInstance call makes a new wrapper that holds only the file name, and every read or write
 * looks the preferences up again, so the Application must be set before any call.
 */
package com.taltator.airisdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltator.airisdk.core.config.GameApplication;

/**
 * SharedPreferences of the game's Application, by file name.
 */
public class SPUtils {

    /**
     * The SDK's default file: the saved user and other session data.
     */
    public static final String DEFAULT_FILE_NAME = "airisdk_sp";

    private final String mName;

    private SPUtils(String name) {
        mName = name;
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_FILE_NAME);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    /**
     * If getApplication returns null this throws NullPointerException; nothing is cached, so each
     * call pays the lookup.
     */
    private SharedPreferences sp() {
        return GameApplication.getApplication().getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void put(String key, String value) {
        // apply() writes to disk in the background, but a following read already sees the new
        // value.
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Empties this file only; other files, such as the device-id file, keep their keys.
     */
    public void clear() {
        sp().edit().clear().apply();
    }
}
