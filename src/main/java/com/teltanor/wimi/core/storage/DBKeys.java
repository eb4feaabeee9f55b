/*
 * Builds cache key strings by joining with dashes the app version code, a fixed "0", the account's
 * wimi value, a user identifier and a type, with variants that append one or two extra segments.
 * Every method except the two-argument base reads the current credentials from CredentialStore.
 */
package com.teltanor.wimi.core.storage;

import com.teltanor.wimi.BuildConfig;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;

public class DBKeys {

    /**
     * Computed once when the class loads, so every key made by one process carries the same
     * version code.
     */
    private static final String APPCODE = Integer.toString(BuildConfig.VERSION_CODE);

    public static String getDBKeyBase( String type ) {
        Credentials credentials = CredentialStore.getInstance().getCurrentCredentials();
        // A null user ID becomes 0 here, while the overload below uses the login instead. With
        // version code 42, wimi 5, user ID 17 and type "file", the key is "42-0-5-17-file".
        return APPCODE + "-" + "0" + "-" + credentials.getWimi() + "-" +
                Integer.toString( credentials.getUserID() != null ? credentials.getUserID() : 0 ) + "-" + type;
    }
    public static String getDBKeyBase( String type, Credentials credentials ) {
        return APPCODE + "-" + "0" + "-" + credentials.getWimi() + "-" +
                (credentials.getUserID() != null ? Integer.toString( credentials.getUserID() ) : credentials.getLogin()) + "-" + type;
    }

    public static String getDBKeyBase1Int(String type, Integer eid ) {
        // Integer.toString unboxes eid, so a null eid throws NullPointerException; the same holds
        // for the Integer arguments of the variants below.
        return getDBKeyBase( type ) + "-" + Integer.toString( eid );
    }

    public static String getDBKeyBase1String( String type, String eid ) {
        return getDBKeyBase( type ) + "-" + eid;
    }


    public static String getDBKeyBase1String1Int( String type, String eid, Integer idx ) {
        return getDBKeyBase( type ) + "-" + eid + "-" + Integer.toString( idx );
    }

    public static String getDBKeyBase2Int( String type, Integer eid, Integer idx ) {
        return getDBKeyBase( type ) + "-" + Integer.toString( eid ) + "-" + Integer.toString( idx );
    }

}
