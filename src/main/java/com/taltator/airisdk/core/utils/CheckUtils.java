package com.taltator.airisdk.core.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class CheckUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * @return whether s is a well-formed e-mail address
     */
    public static boolean checkEmail(String s) {
        // Null or empty gives false.
        return !TextUtils.isEmpty(s) && EMAIL.matcher(s).matches();
    }
}
