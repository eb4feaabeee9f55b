/*
 * Models one saved account: login data, session and API token, numeric identifiers, and profile
 * fields for display. Instances are serializable and are stored inside a CredentialsList by the
 * credential store. equals decides which entries count as the same account when the store removes
 * or replaces entries. compareTo orders entries by lastUsed, newest first.
 */
package com.teltanor.wimi.core.accounts.models;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class Credentials implements Serializable, Comparable {

    public String login;
    public String password;
    public String wimi;
    /**
     * Epoch milliseconds of last use, read by the store's most-recent search and by compareTo.
     * Both argument-taking constructors default it to the current time when it is null; the
     * no-argument constructor leaves it null.
     */
    public Long lastUsed;

    public String customDomain;
    public String session;
    public String apiToken;

    public int environmentUsed = 0;
    public Integer userID, wimiID, lastWorkspaceUsed, customImageId, companyCustomImageID;
    public Boolean ssoEnabled = false;
    public Boolean internalSSOLoginEnabled = false;
    public String firstName, lastName, name, companyName, initials;

    public Credentials() {}

    /**
     * Copies the fields one by one; customDomain, companyName and companyCustomImageID are not
     * copied and stay null in the new object.
     */
    public Credentials(Credentials fromCredential) {
        login = fromCredential.login;
        password = fromCredential.password;
        wimi = fromCredential.wimi;
        lastUsed = fromCredential.lastUsed != null ? fromCredential.lastUsed : System.currentTimeMillis();
        environmentUsed = fromCredential.environmentUsed;
        session = fromCredential.session;
        apiToken = fromCredential.apiToken;
        userID = fromCredential.userID;
        wimiID = fromCredential.wimiID;
        customImageId = fromCredential.customImageId;
        firstName = fromCredential.firstName;
        lastName = fromCredential.lastName;
        name = fromCredential.name;
        initials = fromCredential.initials;
        lastWorkspaceUsed = fromCredential.lastWorkspaceUsed;
        ssoEnabled = fromCredential.ssoEnabled;
        internalSSOLoginEnabled = fromCredential.internalSSOLoginEnabled;
    }

    /**
     * Parameter order differs from field order: wimi comes before login and password, and
     * tempApiToken fills apiToken. The int userID and wimiID are boxed into the Integer fields, so
     * these two are never null here.
     */
    public Credentials(String wimi,
                       String login,
                       String password,
                       int environmentUsed,
                       String session,
                       Long lastUsed,
                       String tempApiToken,
                       int userID,
                       int wimiID,
                       Integer customImageId,
                       String firstName,
                       String lastName,
                       String name,
                       String initials,
                       Integer lastWorkspaceUsed,
                       Boolean ssoEnabled,
                       Boolean internalSSOLoginEnabled) {
        this.login = login;
        this.password = password;
        this.wimi = wimi;
        this.lastUsed = lastUsed != null ? lastUsed : System.currentTimeMillis();
        this.environmentUsed = environmentUsed;
        this.session = session;
        this.apiToken = tempApiToken;
        this.userID = userID;
        this.wimiID = wimiID;
        this.customImageId = customImageId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.name = name;
        this.initials = initials;
        this.lastWorkspaceUsed = lastWorkspaceUsed;
        this.ssoEnabled = ssoEnabled;
        this.internalSSOLoginEnabled = internalSSOLoginEnabled;
    }

    @Override
    public boolean equals(Object o) {

        Credentials other = ((Credentials)o);

        // Both true branches also require equal wimi, and the last line returns wimi equality, so
        // whenever it returns, the result matches getWimi().equals(other.getWimi()); the login,
        // environment and userID tests do not change it. For example, the same wimi with different
        // logins gives true.
        if (getLogin() != null && other.getLogin() != null) {

            if (getEnvironmentUsed() == other.getEnvironmentUsed() && getWimi().equals(other.getWimi()) && getLogin().equals(other.getLogin())) {
                return true;
            }
            else if (getUserID() != null && other.getUserID() != null
                    && getEnvironmentUsed() == other.getEnvironmentUsed() && getWimi().equals(other.getWimi()) && getUserID().equals(other.getUserID())) {
                return true;
            }
        }

        return getWimi().equals(other.getWimi());
    }

    @Override
    public int compareTo(@NonNull Object o) {
         // Arguments are reversed, so a larger lastUsed sorts first: this=200 and other=100 give
         // Long.compare(100, 200) = -1, placing this before other.
         return Long.compare(((Credentials)o).getLastUsed(), getLastUsed());
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWimi() {
        return wimi;
    }

    public void setWimi(String wimi) {
        this.wimi = wimi;
    }

    public Long getLastUsed() {
        return this.lastUsed;
    }

    public void setLastUsed(Long lastUsed) {
        this.lastUsed = lastUsed;
    }

    public int getEnvironmentUsed() {
        return environmentUsed;
    }

    public void setCustomDomain(String customDomain) {
        this.customDomain = customDomain;
    }

    public String getCustomDomain() {
        return this.customDomain;
    }

    public void setEnvironmentUsed(int environmentUsed) {
        this.environmentUsed = environmentUsed;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    public Integer getCustomImageId() {
        return customImageId;
    }

    public void setCustomImageId(Integer customImageId) {
        this.customImageId = customImageId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public Integer getLastWorkspaceUsed() {
        return lastWorkspaceUsed;
    }

    public void setLastWorkspaceUsed(Integer lastWorkspaceUsed) {
        this.lastWorkspaceUsed = lastWorkspaceUsed;
    }

    public Boolean getSsoEnabled() {
        return ssoEnabled;
    }

    public void setSsoEnabled(Boolean ssoEnabled) {
        this.ssoEnabled = ssoEnabled;
    }

    public Boolean getInternalSSOLoginEnabled() {
        return internalSSOLoginEnabled;
    }

    public void setInternalSSOLoginEnabled(Boolean internalSSOLoginEnabled) {
        this.internalSSOLoginEnabled = internalSSOLoginEnabled;
    }

    public Integer getWimiID() {
        return wimiID;
    }

    public void setWimiID(Integer wimiID) {
        this.wimiID = wimiID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Integer getCompanyCustomImageID() {
        return companyCustomImageID;
    }

    public void setCompanyCustomImageID(Integer companyCustomImageID) {
        this.companyCustomImageID = companyCustomImageID;
    }

    /**
     * Wrapper that the store puts into Hawk; its credentials list may be null after loading, and
     * the store replaces a null list with an empty one before adding.
     */
    public static class CredentialsList implements Serializable {
        public ArrayList<Credentials> credentials;
    }
}
