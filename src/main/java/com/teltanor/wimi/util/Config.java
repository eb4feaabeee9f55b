/*
 * Holds app-wide switches and identifiers in static fields: constant feature flags, version
 * strings read from the generated BuildConfig, and mutable reload and account-change flags that
 * any code can set and read.
 */
package com.teltanor.wimi.util;

import com.teltanor.wimi.BuildConfig;

public class Config {
    public static final boolean debugEnabled = false;
    public final static boolean enableCalendar  = false;
    public final static boolean enableMultiPlatform  = false;

    public static String appCode = Integer.toString(BuildConfig.VERSION_CODE);
    public static String appVersion = BuildConfig.VERSION_NAME;
    public static String appToken = "YOUR_APP_TOKEN";
    public static String appType = "AppMobileAndroid";


    public static boolean changedAccount = false;
    public static boolean reloadProjects = false;
    public static boolean reloadTasksList = false;
    public static boolean reloadTaskLists = false;


}
