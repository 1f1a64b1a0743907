/*
 * Works out whether the device has come back exactly one day and exactly seven days after the
 * first day it was recorded, and reports each case once to the analytics plugin. checkKeep is the
 * only entry point. It keeps three values in the devices_config_info preference store: the
 * recorded day, and one flag per retention event. getDayTime does the calendar arithmetic on
 * yyyyMMdd strings, so it can roll over month and year ends. The first call only records the day
 * and reports nothing, and later calls never rewrite it.
 */
package com.taltator.airisdk.core.config;

import android.text.TextUtils;

import com.taltator.airisdk.core.plugins.PluginManage;
import com.taltator.airisdk.core.plugins.analytics.IAnalyticsComponent;
import com.taltator.airisdk.core.utils.LogUtil;
import com.taltator.airisdk.core.utils.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeviceKeep {
    public static final String FILE_NAME = "devices_config_info";
    private static final String LAST_DAY = "last_day";
    private static final String FULL_2D  = "full_2d";
    private static final String FULL_7D  = "full_7d";

    public static void checkKeep(String uid){
        // The fixed yyyyMMdd pattern with Locale.ROOT gives ASCII-digit strings, so a plain equals
        // against the dates built by getDayTime is enough.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        String today = simpleDateFormat.format(System.currentTimeMillis());

        String lastDay = getLastLoginDay();
        // Runs only while nothing is stored yet. The day is written once and never moved
        // afterwards, so the one-day and seven-day targets stay tied to the first recorded day.
        if (TextUtils.isEmpty(lastDay)){
            setLastLoginDay(today);
            return;
        }

        // Offset 1 is the next calendar day ("次日") and offset 7 is a week later. If getDayTime
        // fails to parse it returns "", which never equals today, so nothing is reported.
        String day2d = getDayTime(lastDay, 1);
        String day7d = getDayTime(lastDay, 7);
        LogUtil.d("设备留存: " + lastDay + " ... " + day2d + " ... " + day7d);

        if (isFull2D()){
            LogUtil.d("此设备次日留存已经匹配.");
        }else if (today.equals(day2d)){
            IAnalyticsComponent analytics = PluginManage.loadAnalyticsComponent();
            if (null != analytics){
                analytics.retention_2d(uid);
            }
            // The flag is set even when no analytics component loads, so a missed report is not
            // retried on a later launch.
            setFull2D(true);
        }

        if (isFull7D()){
            LogUtil.d("此设备7日留存已经匹配.");
        }else if (today.equals(day7d)){
            IAnalyticsComponent analytics = PluginManage.loadAnalyticsComponent();
            if (null != analytics){
                analytics.retention_7d(uid);
            }
            setFull7D(true);
        }
    }

    private static boolean isFull2D(){
        return SPUtils.getInstance(FILE_NAME).getBoolean(FULL_2D, false);
    }

    private static void setFull2D(boolean full){
        SPUtils.getInstance(FILE_NAME).put(FULL_2D, full);
    }

    private static boolean isFull7D(){
        return SPUtils.getInstance(FILE_NAME).getBoolean(FULL_7D, false);
    }

    private static void setFull7D(boolean full){
        SPUtils.getInstance(FILE_NAME).put(FULL_7D, full);
    }

    private static String getLastLoginDay(){
        return SPUtils.getInstance(FILE_NAME).getString(LAST_DAY);
    }

    private static void setLastLoginDay(String day){
        SPUtils.getInstance(FILE_NAME).put(LAST_DAY, day);
    }

    /**
     * Returns curDay moved by no days (negative moves back), in the same yyyyMMdd form. For
     * example, adding 7 to day 28 of a 30-day month gives day 5 of the next month. An empty or
     * null curDay, or text that fails to parse, yields "".
     */
    public static String getDayTime(String curDay,int no){
        String lastDay = "";
        if (!TextUtils.isEmpty(curDay)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            try {
                Date curTime = simpleDateFormat.parse(curDay);
                // Calendar and SimpleDateFormat both use the default time zone here, so parsing
                // and formatting stay consistent with each other.
                Calendar calendar = Calendar.getInstance();
                //把calendar的时间设为curTime的时间
                calendar.setTime(curTime);
                //把日期往后增加no天，正数往后推，负数往前推
                calendar.add(Calendar.DAY_OF_YEAR, no);
                //推算后的日期
                lastDay = simpleDateFormat.format(calendar.getTime());
            } catch (ParseException e) {
                LogUtil.e("解析时间出错。");
                lastDay = "";
            }
        }
        return lastDay;
    }
}
