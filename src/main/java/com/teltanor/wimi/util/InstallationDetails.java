package com.teltanor.wimi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.teltanor.wimi.MainApplication;

import java.util.UUID;

/**
 * Facts about this installation of the app: its own id (made on first launch and kept), the app
 * version, and a device id derived from the build properties.
 */
public class InstallationDetails {

    private static final String PREFS_NAME = "installation";
    private static final String KEY_INSTALLATION_ID = "installation_id";

    private final String installationId;
    private final String versionName;

    /**
     * Throws PackageManager.NameNotFoundException when the app's own package cannot be read.
     */
    public InstallationDetails(MainApplication application) throws PackageManager.NameNotFoundException {
        SharedPreferences prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALLATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALLATION_ID, id).apply();
        }
        installationId = id;
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        versionName = info.versionName;
        AppLog.d(AppLog.LOG_ANALYTICS, "InstallationDetails", "installation " + installationId + ", version " + versionName);
    }

    /**
     * An id of the device made from its build properties: the same on every launch and for
     * every app on the same device model and build.
     */
    public static String getUniquePsuedoID() {
        String properties = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER
                + Build.MODEL + Build.PRODUCT + Build.HARDWARE + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(properties.getBytes()).toString();
    }
}
