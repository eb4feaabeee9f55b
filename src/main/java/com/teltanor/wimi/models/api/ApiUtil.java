package com.teltanor.wimi.models.api;

import com.teltanor.wimi.util.AppLog;

public class ApiUtil {

    private ApiUtil() {
    }

    /**
     * Logs the call about to be made. Returns true when the call must not be sent; no call is
     * held back, so it returns false.
     */
    public static boolean logAndCheckAccess(String apiTarget) {
        AppLog.d(AppLog.LOG_API, "API call: " + apiTarget);
        return false;
    }
}
