package com.taltator.airisdk.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtils {

    /**
     * @param format the date format
     * @param millis time in milliseconds
     * @return the formatted date
     */
    public static String longToString(SimpleDateFormat format, long millis) {
        return format.format(new Date(millis));
    }
}
