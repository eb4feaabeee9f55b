/*
 * Stand-in for the Hawk 1.x library (com.orhanobut.hawk), written from the app's calls: only the
 * members the app uses. Not the library's source.
 */
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Storage in the app's SharedPreferences file "Hawk".
 */
final class SharedPreferencesStorage implements Storage {

    private final SharedPreferences preferences;

    SharedPreferencesStorage(Context context) {
        preferences = context.getSharedPreferences("Hawk", Context.MODE_PRIVATE);
    }

    @Override
    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    @Override
    public String get(String key) {
        return preferences.getString(key, null);
    }
}
