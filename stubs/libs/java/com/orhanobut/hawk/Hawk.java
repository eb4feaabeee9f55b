/*
 * Stand-in for the Hawk 1.x library (com.orhanobut.hawk), written from the app's calls: only the
 * members the app uses. Not the library's source.
 */
package com.orhanobut.hawk;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.security.GeneralSecurityException;

/**
 * Key-value store for objects: put turns the value into Gson JSON and stores it with its class
 * name ("class name" + '@' + JSON, encrypted when the builder asked for it), so get gives back an
 * object of the same class.
 */
public final class Hawk {

    private static final String TAG = "Hawk";
    private static final char SEPARATOR = '@';

    private static final Gson gson = new Gson();
    private static volatile Storage storage;
    private static volatile Encryption encryption;

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    static void setUp(Storage storage, Encryption encryption) {
        Hawk.storage = storage;
        Hawk.encryption = encryption;
    }

    /**
     * Stores value under key; a null value stores nothing. False when Hawk is not built yet or
     * the value cannot be written.
     */
    public static <T> boolean put(String key, T value) {
        Storage s = storage;
        if (s == null || key == null || value == null) {
            return false;
        }
        String text = value.getClass().getName() + SEPARATOR + gson.toJson(value);
        try {
            Encryption e = encryption;
            return s.put(key, e != null ? e.encrypt(text) : text);
        } catch (GeneralSecurityException ex) {
            Log.e(TAG, "cannot store " + key, ex);
            return false;
        }
    }

    /**
     * The value stored under key, or defaultValue when there is none or it cannot be read.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        Storage s = storage;
        if (s == null || key == null) {
            return defaultValue;
        }
        String stored = s.get(key);
        if (stored == null) {
            return defaultValue;
        }
        try {
            Encryption e = encryption;
            String text = e != null ? e.decrypt(stored) : stored;
            int separator = text.indexOf(SEPARATOR);
            if (separator < 0) {
                return defaultValue;
            }
            Class<?> type = Class.forName(text.substring(0, separator), true, Hawk.class.getClassLoader());
            return (T) gson.fromJson(text.substring(separator + 1), type);
        } catch (GeneralSecurityException | ClassNotFoundException | RuntimeException ex) {
            Log.e(TAG, "cannot read " + key, ex);
            return defaultValue;
        }
    }
}
