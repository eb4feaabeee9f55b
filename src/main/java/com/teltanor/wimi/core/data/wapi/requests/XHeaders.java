package com.teltanor.wimi.core.data.wapi.requests;

import com.teltanor.wimi.BuildConfig;
import com.teltanor.wimi.util.InstallationDetails;

/**
 * Headers to send with requests
 */
public class XHeaders {

    /**
     * Header names and the JSON content type sent with requests.
     */
    public static class Base {
        /**
         * The content type key
         */
        public static final String CONTENT_TYPE_KEY = "Content-Type";
        /**
         * The content type value
         */
        public static final String CONTENT_TYPE_JSON_VALUE = "application/json";
        /**
         * The authorization key
         */
        public static final String AUTHORIZATION_KEY = "Authorization";
        /**
         * The wimi name key
         */
        public static final String X_WIMI_NAME_KEY = "X-Wimi-Name";
    }

    /**
     * Each *_HEADER constant is "Key: Value", for example "X-Wimi-AppType: AppMobileAndroid".
     */
    public static class AppInstance {
        /**
         * The app type key
         */
        public static final String APP_TYPE_KEY = "X-Wimi-AppType";
        /**
         * The app type value
         */
        public static final String APP_TYPE_VALUE = "AppMobileAndroid";
        /**
         * The app type header
         */
        public static final String APP_TYPE_HEADER = APP_TYPE_KEY + ": " + APP_TYPE_VALUE;
        /**
         * The app version key
         */
        public static final String APP_VERSION_KEY = "X-Wimi-Version";
        /**
         * The app version value
         */
        public static final String APP_VERSION_VALUE = BuildConfig.VERSION_NAME;
        /**
         * The app version header
         */
        public static final String APP_VERSION_HEADER = APP_VERSION_KEY + ": " + APP_VERSION_VALUE;
        /**
         * The app instance key
         */
        public static final String APP_INSTANCE_KEY = "X-Wimi-AppInstance";
        /**
         * The app instance value
         */
        public static final String APP_INSTANCE_VALUE = InstallationDetails.getUniquePsuedoID();
        /**
         * The app instance header
         */
        public static final String APP_INSTANCE_HEADER = APP_INSTANCE_KEY + ": " + APP_INSTANCE_VALUE;
    }
}
