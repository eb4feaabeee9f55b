/*
 * Stand-in for the Hawk 1.x library (com.orhanobut.hawk), written from the app's calls: only the
 * members the app uses. Not the library's source.
 */
package com.orhanobut.hawk;

import android.content.Context;

/**
 * Settings of Hawk, given through Hawk.init(context)...build().
 */
public class HawkBuilder {

    /**
     * MEDIUM encrypts every stored value with a key derived from the password.
     */
    public enum EncryptionMethod {
        MEDIUM
    }

    private final Context context;
    private EncryptionMethod encryptionMethod;
    private String password;
    private Storage storage;

    HawkBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Storage newSharedPrefStorage(Context context) {
        return new SharedPreferencesStorage(context);
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod encryptionMethod) {
        this.encryptionMethod = encryptionMethod;
        return this;
    }

    public HawkBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public HawkBuilder setStorage(Storage storage) {
        this.storage = storage;
        return this;
    }

    /**
     * Makes these settings the ones Hawk.put and Hawk.get use. Without a storage the values go to
     * the SharedPreferences storage; MEDIUM needs a password.
     */
    public void build() {
        Storage s = storage != null ? storage : newSharedPrefStorage(context);
        Encryption encryption = null;
        if (encryptionMethod == EncryptionMethod.MEDIUM) {
            if (password == null || password.isEmpty()) {
                throw new IllegalStateException("Hawk: EncryptionMethod.MEDIUM needs a password");
            }
            encryption = new Encryption(password, context.getPackageName());
        }
        Hawk.setUp(s, encryption);
    }
}
