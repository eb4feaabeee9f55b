package com.teltanor.wimi.core.data.wapi.requests;

/**
 * Wapi versions to send in header
 */
public class XAPIVersions {
    /**
     * The wapi API version
     */
    public static final String WAPI_VERSION = "1.2";
}
