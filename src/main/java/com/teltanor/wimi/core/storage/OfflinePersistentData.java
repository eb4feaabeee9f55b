package com.teltanor.wimi.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string values kept on the device across launches, for example the notification badge
 * ("notifications" / "badge"). Each group is one SharedPreferences file.
 */
public class OfflinePersistentData {

    private static final String PREFIX = "offline_";

    /**
     * Returns "" (never null) when nothing is stored under the key.
     */
    public static String load(Context context, String group, String key) {
        return prefs(context, group).getString(key, "");
    }

    public static void save(Context context, String group, String key, String value) {
        prefs(context, group).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context, String group) {
        return context.getSharedPreferences(PREFIX + group, Context.MODE_PRIVATE);
    }
}
