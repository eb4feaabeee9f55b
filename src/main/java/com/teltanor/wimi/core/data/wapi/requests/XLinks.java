package com.teltanor.wimi.core.data.wapi.requests;

import android.content.Context;
import android.net.Uri;

import com.teltanor.wimi.MainApplication;
import com.teltanor.wimi.core.accounts.controler.CredentialStore;
import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.utils.Constants;
import com.teltanor.wimi.core.utils.Constants;
import com.teltanor.wimi.util.AppLog;

/**
 * Handles the different urls endpoints
 */
public class XLinks {

    /**
     * Environment used
     */
    public int environmentUsed = 0;

    /**
     * Base path/URL to route all next requests
     */
    public String endpointAPI;

    /**
     * Endpoint for APIv2 for json mode
     */
    public String endpointV2API;

    public static final String WAPI_ENDPOINT = "/";

    /**
     * Url for API v2
     */
    public String urlV2API;

    /**
     * URL for the custom image of a company
     */
    public String urlCustomImage;

    /**
     * URL to the wimi SocketIO
     */
    public String urlSocketIO;

    /**
     * URL to the wimi SocketIO Path
     */
    public String socketUrlPath;

    /**
     * Wapi Files endpoint
     */
    public String urlFilesAPI;

    /**
     * Where to download a file
     */
    public String urlDownloadFilesAPI;

    /**
     * Endpoint for APIv2 for v2 Files access
     */
    public String endpointV2APIFiles;

    /**
     * Endpoint for Files to share file
     */
    public String endpointV2APIFileShare;

    /**
     * Endpoint for API
     */
    public String urlAPI;

    /**
     * Endpoint for document preview
     */
    public String urlDocumentPreview;

    /**
     * Endpoint for logging in using saml
     */
    public String urlSAML;

    /**
     * Endpoint for comm chat
     */
    public String urlCommChat;

    /**
     * Endpoint for communication airtime
     */
    public String urlCommAirTime;

    /**
     * Platform Mode used by the user.
     */
    public int platformMode;

    /**
     * Scheme used for MFA
     */
    public String mfaScheme;

    /**
     * Shared instance, built lazily by getInstance() and kept until resetInstance().
     */
    public static XLinks INSTANCE;

    /**
     * Create the endpoints.
     */
    public XLinks() {
        environmentUsed = 0;
        platformMode = 0;
        socketUrlPath = null;
    }

    /**
     * Get the instance, creating it if needed.
     *
     * @return The instance
     */
    public static XLinks getInstance() {
        if (INSTANCE == null) {
            Credentials credentials = CredentialStore.getInstance().getCurrentCredentials();
            if (credentials != null) {
                INSTANCE = new XLinks();
                INSTANCE.createEndpointURLs(credentials);
            } else {
                INSTANCE = new XLinks();
                AppLog.e(AppLog.LOG_ACCOUNTS, "ERROR: credentials null, use temporary credentials instead.");
                INSTANCE.createEndpointURLs(credentials);
            }
        }
        return INSTANCE;
    }

    /**
     * Call this when credentials change so the next getInstance() rebuilds the URLs from the
     * current credentials.
     */
    public static void resetInstance() {
        INSTANCE = null;
    }

    /**
     * Get a new instance using temporary credentials
     *
     * @return The XLinks instance
     */
    public static XLinks temporaryInstance(Credentials credentials) {
        // This instance is not cached and leaves INSTANCE untouched.
        XLinks xLinks = new XLinks();
        xLinks.createEndpointURLs(credentials);
        return xLinks;
    }

    /**
     * Create the endpoint and URLs.
     *
     * @param credentials the User credentials
     */
    public void createEndpointURLs(Credentials credentials) {
        createEndpointURLs(MainApplication.getAppContext(), credentials);
    }

    /**
     * Create the endpoint and URLs.
     *
     * @param context     the application context
     * @param credentials the User credentials
     */
    public void createEndpointURLs(Context context, Credentials credentials) {
        // Any exception is logged and swallowed. Fields set before the failure keep their new
        // values, and the rest keep their old ones.
        try {
            if (credentials == null) {
                AppLog.e(AppLog.LOG_ACCOUNTS, "ERROR: credentials null.");
                return;
            }
            String domain = credentials.getCustomDomain();
            if (domain != null && domain.length() > 0 && (credentials.getEnvironmentUsed() == Constants.Platform.PROD_TYPE_ID || credentials.getEnvironmentUsed() == Constants.Platform.QA_TYPE_ID)) {
                if (domain.contains("wimi")) {
                    endpointAPI = "https://api" + domain;
                } else {
                    // The wimi name is percent-encoded before it becomes part of the host.
                    endpointAPI = "https://" + Uri.encode(credentials.getWimi()) + domain + "/api/";
                }
                // The image id is appended after "id=", as getImageURL does.
                urlCustomImage = "https://" + Uri.encode(credentials.getWimi()) + domain + "/ui/custom-image.php?id=";

                if (domain.contains("wimi")) {
                    urlSocketIO = "https://ws" + domain;
                } else {
                    urlSocketIO = "https://" + Uri.encode(credentials.getWimi()) + domain + "/";
                }
                urlFilesAPI = "https://" + Uri.encode(credentials.getWimi()) + domain + "/api.files/";
                urlDownloadFilesAPI = "https://" + Uri.encode(credentials.getWimi()) + domain + "/files/download.php";
                urlAPI = "https://" + Uri.encode(credentials.getWimi()) + domain + "/api/";
                urlDocumentPreview = "https://" + Uri.encode(credentials.getWimi()) + domain + "/preview.php";
                urlCommChat = "https://" + Uri.encode(credentials.getWimi()) + domain + "/chat";
                urlCommAirTime = "https://" + Uri.encode(credentials.getWimi()) + domain + "/airtime";
                // Callers append the wimi name after "wimi=".
                urlSAML = "https://subscribe" + domain + "/oauth/sso.php?action=verify&app_type=AppMobileAndroid&wimi=";

                // Custom domains without "wimi" use the /ws/socket.io/ path
                int environmentUsed = credentials.getEnvironmentUsed();

                // environmentUsed here is the local value read from credentials, not the field,
                // which keeps its constructor value of 0. Inside this branch the length and
                // environment checks are already true, so only contains("wimi") decides.
                if (domain.contains("wimi") || domain.length() <= 0 || ( (environmentUsed != Constants.Platform.PROD_TYPE_ID ) && (environmentUsed != Constants.Platform.QA_TYPE_ID))) {
                    socketUrlPath = null;
                } else {
                    socketUrlPath = "/ws/socket.io/";
                }

                // The match is exact and case-sensitive; every other domain gets "wimimfa".
                switch (domain) {
                    case ".wimiqa.io":
                        mfaScheme = "wimiqamfa";
                        break;
                    case ".wimidev2.io":
                    case ".wimidev.io":
                        mfaScheme = "wimidevmfa";
                        break;
                    default:
                        mfaScheme = "wimimfa";
                }

            } else {
                // The four V2 fields are set only in this branch. With a custom domain they keep
                // their previous values, which is null on a new instance.
                mfaScheme = "wimimfa";
                endpointV2API = "https://" + Uri.encode(credentials.getWimi()) + Constants.getPlatformLink(credentials.getEnvironmentUsed());
                urlV2API = "https://" + Uri.encode(credentials.getWimi()) + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/appli/mobile/v2.php";
                endpointV2APIFiles = "https://" + Uri.encode(credentials.getWimi()) + ".files" + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/appli/mobile/v2.php";
                endpointV2APIFileShare = "https://" + Uri.encode(credentials.getWimi()) + ".files" + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/download.php";
                endpointAPI = "https://api" + Constants.getPlatformLink(credentials.getEnvironmentUsed());
                urlCommChat = "https://" + Uri.encode(credentials.getWimi()) + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/chat";
                urlCommAirTime = "https://" + Uri.encode(credentials.getWimi()) + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/airtime";
                urlCustomImage = "https://" + Uri.encode(credentials.getWimi()) + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/ui/custom-image.php?id=";
                urlSocketIO = "https://ws" + Constants.getPlatformLink(credentials.getEnvironmentUsed());
                urlFilesAPI = "https://api.files" + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/";
                urlDownloadFilesAPI = "https://" + Uri.encode(credentials.getWimi()) + ".files" + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/download.php";
                urlAPI = "https://api" + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/";
                urlDocumentPreview = "https://" + Uri.encode(credentials.getWimi()) + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/preview.php";
                urlSAML = "https://subscribe" + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/oauth/sso.php?action=verify&app_type=AppMobileAndroid&wimi=";

                // Cleared so that a socket path from an earlier custom-domain build does not carry
                // over.
                socketUrlPath = null;
            }
        } catch (Exception e) {
            AppLog.e(AppLog.LOG_ACCOUNTS, "Error while creating the platform links! Error: " + e.getMessage());
        }
    }

    /**
     * Get the URL of a custom image.
     *
     * @param customImageID the image id, 0 if null
     * @return the image URL, or an empty string if no image URL is known
     */
    public String getImageURL(Integer customImageID) {
        if (customImageID == null) {
            // A null id is sent as 0, giving ".../custom-image.php?id=0".
            customImageID = 0;
        }
        if (urlCustomImage == null) {
            return "";
        }
        return urlCustomImage + Integer.toString(customImageID);
    }

    /**
     * Get the base URL of an account.
     *
     * @param credentials the account credentials
     * @return the account URL
     */
    public static String getAccountURL(Credentials credentials) {
        // Unlike createEndpointURLs, the custom domain is used here whatever the environment.
        if (credentials.getCustomDomain() != null && credentials.getCustomDomain().length() > 0) {
            return "https://" + Uri.encode(credentials.getWimi()) + credentials.getCustomDomain();
        } else {
            return "https://" + Uri.encode(credentials.getWimi()) + Constants.getPlatformLink(credentials.getEnvironmentUsed());
        }
    }

    /**
     * Get the URL of the company custom image of an account.
     *
     * @param credentials the account credentials
     * @return the image URL
     */
    public static String getAccountImageURL(Credentials credentials) {
        String newPath;
        if (credentials.getCustomDomain() != null && credentials.getCustomDomain().length() > 0) {
            newPath = "https://" + Uri.encode(credentials.getWimi()) + credentials.getCustomDomain() + "/ui/custom-image.php?id=";
        } else {
            newPath = "https://" + Uri.encode(credentials.getWimi()) + Constants.getPlatformLink(credentials.getEnvironmentUsed()) + "/ui/custom-image.php?id=";
        }
        // A null company image id is sent as 0.
        return newPath + (credentials.getCompanyCustomImageID() != null ? credentials.getCompanyCustomImageID() : 0);
    }
}
