package com.teltanor.wimi.util;

public class Config {
    public static final boolean debugEnabled = false;
    public final static boolean enableCalendar  = false;
    public final static boolean enableMultiPlatform  = false;

    public static String appCode = Integer.toString(300080823);
    public static String appVersion = "3.8.8";
    public static String appToken = "YOUR_APP_TOKEN";
    public static String appType = "AppMobileAndroid";


    /**
     * Process-wide mutable flags. Being static, they reset to false whenever the process restarts.
     */
    public static boolean changedAccount = false;
    public static boolean reloadProjects = false;
    public static boolean reloadTasksList = false;
    public static boolean reloadTaskLists = false;


}
