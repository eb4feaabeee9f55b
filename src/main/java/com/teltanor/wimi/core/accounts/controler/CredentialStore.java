/*
 * Keeps the list of saved account credentials in memory and persists it through Hawk under the key
 * "Credentials". The list loads lazily: readers call load() while it is still null, and load falls
 * back to a JSON string in the "WIMI.PRO" shared preferences, migrating it into Hawk and blanking
 * the preference. Entries are matched with Credentials.equals, which in effect compares the wimi
 * field, and the most recent entry is chosen by lastUsed. setCurrentCredentials tracks the active
 * entry and resets XLinks and the socket handler when the active account changes.
 */
package com.teltanor.wimi.core.accounts.controler;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.WimiSocketHandler;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.requests.XLinks;
import com.teltanor.wimi.core.utils.Serialization;
import com.teltanor.wimi.util.AppLog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class CredentialStore {

    /**
     * Created on the first getInstance call.
     */
    private static CredentialStore INSTANCE = null;

    private final static String credKey = "Credentials";

    private Credentials.CredentialsList credentialsList;

    private Credentials currentCredentials;

    public static CredentialStore getInstance() {

        if(INSTANCE == null) {
            INSTANCE = new CredentialStore();
        }

        return INSTANCE;
    }

    public void save() {
        // Persists the whole in-memory list at once; changes to entries are lost on restart unless
        // this runs afterwards.
        Hawk.put(credKey, credentialsList);
    }

    public void load() {

        Context appContext = MainApplication.getAppContext();
        // Hawk data takes precedence; the preferences are read only when Hawk returns nothing.
        Credentials.CredentialsList credentialsInHawk = Hawk.get(credKey, null);
        if (credentialsInHawk != null) {
            AppLog.d(AppLog.LOG_ACCOUNTS, "Got accounts from Hawk");
            this.credentialsList = credentialsInHawk;
        }
        else if (appContext != null) {
            AppLog.d(AppLog.LOG_ACCOUNTS, "Cannot get accounts from Hawk retrying from preferences");
            try {
                SharedPreferences sp = appContext.getSharedPreferences("WIMI.PRO", Context.MODE_PRIVATE);
                String credentialListString = sp.getString("credentials", "");

                AppLog.d(AppLog.LOG_ACCOUNTS, "credential");

                // A stored value of two characters or fewer, such as "" or "{}", is treated as no
                // accounts.
                if (credentialListString.length() > 2) {
                    credentialsList = Serialization.gson.fromJson(credentialListString, Credentials.CredentialsList.class);
                    // Saving to Hawk and then blanking the preference makes the migration happen
                    // once, since the next load finds the data in Hawk.
                    save();

                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("credentials","");
                    editor.commit();

                } else {
                    credentialsList = null;
                }
            }
            catch (Exception e) {
                // Errors are only logged; credentialsList keeps whatever was assigned before the
                // failure, possibly null.
                AppLog.e(AppLog.LOG_ACCOUNTS,"Credentials.load()","Error loading credentials: " + e.getMessage());
            }
        }
    }

    public CredentialStore updateOrInsertAccount(Credentials credentials) {
        if (credentialsList == null) {
            load();
        }

        if (credentialsList == null) {
            credentialsList = new Credentials.CredentialsList();
        }

        if (credentialsList.credentials == null) {
            credentialsList.credentials = new ArrayList<>();
        }

        // Stamping lastUsed before insertion makes this entry the one getMostRecent picks.
        credentials.setLastUsed(System.currentTimeMillis());

        // remove drops the first entry equal to this one, which means the first with the same
        // wimi, so re-adding replaces it and moves it to the end; for example [A(wimi x), B(wimi
        // y)] plus A' with wimi x becomes [B, A'].
        credentialsList.credentials.remove(credentials);
        credentialsList.credentials.add(credentials);

        save();

        return this;
    }

    public void delete(Credentials credentials) {

        if ((credentialsList != null) && (credentialsList.credentials != null)) {
            credentialsList.credentials.remove(credentials);
            save();
        }
        else {
            // When nothing is loaded yet, it loads and retries so that the delete reaches the
            // persisted list.
            load();

            if ((credentialsList != null) && (credentialsList.credentials != null)) {
                credentialsList.credentials.remove(credentials);
                save();
            }
        }
    }

    public Credentials getMostRecent() {

        if (credentialsList == null) {
            load();
        }

        if ((credentialsList != null) && (credentialsList.credentials != null)) {

            // A single entry is returned whatever its lastUsed.
            if(credentialsList.credentials.size() == 1) {
                return credentialsList.credentials.get(0);
            }

            Long lastTime = 0L;
            int index = 0;
            int mostRecentIndex = -1;
            for (Credentials credentials : credentialsList.credentials) {

                // Strict > keeps the earliest of tied times, and an entry needs lastUsed above 0
                // to be picked; for example times [100, 300, 300] give index 1, and [0, 0] give
                // null.
                if (credentials.getLastUsed() > lastTime) {
                    lastTime = credentials.getLastUsed();
                    mostRecentIndex = index;
                }
                index++;
            }

            if (mostRecentIndex > -1) {
                return credentialsList.credentials.get(mostRecentIndex);
            }
        }

        return null;
    }

    public Credentials getCredentialsByWimiAccount(String wimiAccount) {

        if (credentialsList == null) {
            load();
        }

        if ((credentialsList != null) && (credentialsList.credentials != null)) {

            // A single entry is returned only when its wimi matches.
            if(credentialsList.credentials.size() == 1) {
                Credentials single = credentialsList.credentials.get(0);
                return (wimiAccount != null && wimiAccount.equals(single.getWimi())) ? single : null;
            }

            // Returns the first entry whose wimi equals the argument.
            for (Credentials credentials : credentialsList.credentials) {
                if (credentials.getWimi().equals(wimiAccount)) {
                    return credentials;
                }
            }
        }

        return null;
    }

    @Nullable
    public Credentials getCurrentCredentials() {
        if (currentCredentials == null) {
            setCurrentCredentials();
        }
        return currentCredentials;
    }

    public void setCurrentCredentials() {

        Credentials prevCredentials = currentCredentials;

        currentCredentials = getMostRecent();

        // The reset runs on the first non-null pick or when wimiID or userID differs from the
        // previous pick; a null pick clears the current account without a reset.
        if(currentCredentials != null &&
                (prevCredentials == null || !prevCredentials.getWimiID().equals(currentCredentials.getWimiID()) || !prevCredentials.getUserID().equals(currentCredentials.getUserID()))) {
            resetData();
        }
    }

    public static void resetData() {
        XLinks.resetInstance();
        WimiSocketHandler.reset();
    }

    public ArrayList<Credentials> getAll() {

        if (credentialsList == null) {
            load();
        }

        if (credentialsList == null) {
            credentialsList = new Credentials.CredentialsList();
        }

        if (credentialsList.credentials == null) {
            credentialsList.credentials = new ArrayList<>();
        }

        // Returns the live list, not a copy; changes made through it are persisted only when
        // save() runs.
        return credentialsList.credentials;
    }

    /**
     * Replaces the stored entries with the given list, kept by reference; with saveChanges false,
     * the change lives only in memory until the next save().
     */
    public void set(ArrayList<Credentials> allCredentials, boolean saveChanges) {

        if (credentialsList == null) {
            load();
        }

        if (credentialsList == null) {
            credentialsList = new Credentials.CredentialsList();
        }

        credentialsList.credentials = allCredentials;

        if (saveChanges) {
            save();
        }

    }
}
