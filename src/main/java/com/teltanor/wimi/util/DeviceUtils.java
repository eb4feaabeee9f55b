/*
 * Builds strings that describe the device, the user and the app build: a readable device name, a
 * user name from the first Google account, the app version and a build date. getAppInstanceValue
 * joins the device name, OS version and user name into one URL-encoded value. Failures in the
 * version and date lookups are logged under the analytics area and replaced by a fallback string.
 */
package com.teltanor.wimi.util;

import com.teltanor.wimi.BuildConfig;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.teltanor.wimi.core.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DeviceUtils {

    /**
     * Keeps the maker from appearing twice. With maker "abc" and model "abc 5", the model alone is
     * capitalized; with model "X5", the result is the capitalized maker, a space and "X5".
     * startsWith is case-sensitive, so maker "abc" with model "ABC 5" gives both.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return StringUtils.capitalize(model);
        } else {
            return StringUtils.capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Unlike ContactUtils.checkUsername, takes the first Google account without an email check and
     * returns "NoUsername" when there is none. split always yields at least one piece, so any
     * account gives the text before its first @, or the whole name when it has no @.
     */
    public static String getUsername(Context context) {
        //you can use any ACCOUNT_TYPE here if you want specific emails only
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        List<String> emailAddresses = new LinkedList<String>();

        for (Account account : accounts) {
            emailAddresses.add(account.name);
        }

        if (!emailAddresses.isEmpty() && emailAddresses.get(0) != null) {
            String[] userId = emailAddresses.get(0).split("@");
            if (userId.length > 0 && userId[0] != null) {
                return userId[0];
            }
        }
        return "NoUsername";
    }

    /**
     * The version name is URL-encoded for use in a URL; a failed package lookup gives "0.0.0"
     * instead.
     */
    public static String getAppVersion(Context context) {
        String version;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.e(AppLog.LOG_ANALYTICS,  "DeviceUtils", "getAppVersion-Error: " + e.getMessage() );
            version = "0.0.0";
        }
        return Uri.encode(version);
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Example: device "Phone X", Android "13" and user "jane" make "Phone X-13|jane" before
     * encoding, which then turns the space and the | into percent escapes.
     */
    public static String getAppInstanceValue(Context context) {
        return Uri.encode(getDeviceName() + "-" + getAndroidVersion() + "|" + getUsername(context));
    }

    /**
     * Formats the modification time of classes.dex inside the installed APK in the default short
     * date-time style. Any failure, including a missing entry that leaves ze null, is logged and
     * gives an empty string. The finally block closes the zip file even when formatting throws.
     */
    public static String buildDateOld(Context context) {
        String date;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zf = new ZipFile(ai.sourceDir);
            try {
                ZipEntry ze = zf.getEntry("classes.dex");
                long time = ze.getTime();
                date = SimpleDateFormat.getInstance().format(new Date(time));
            } finally {
                zf.close();
            }
        } catch (Exception e){
            AppLog.e(AppLog.LOG_ANALYTICS,  "DeviceUtils", "buildDate-error: " + e.getMessage() );
            date = "";
        }
        return date;
    }

    public static String buildDate(Context context){
        String date;
        try{
            // The build timestamp. toString() formats it in the device's default time zone,
            // so the text varies between devices.
            Date buildDate = new Date(BuildConfig.TIMESTAMP);
            date = buildDate.toString();
        }catch (Exception  e){
            AppLog.e(AppLog.LOG_ANALYTICS,  "DeviceUtils", "buildDate-error: " + e.getMessage() );
            date = "";
        }
        return date;
    }
}
