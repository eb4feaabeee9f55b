package com.teltanor.wimi.models;

/**
 * An error found on the client (for example an empty or too long name), shown by
 * ErrorUtils.errHandleDialog with the reason as message.
 */
public class ErrorResponseModel {

    private final boolean error;
    private final Error errorDetail;

    public ErrorResponseModel(boolean error, Error errorDetail) {
        this.error = error;
        this.errorDetail = errorDetail;
    }

    public Error getError() {
        return errorDetail;
    }

    public static class Error {
        private final int code;
        private final String reason;

        public Error(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        public String getReason() {
            return reason;
        }
    }
}
