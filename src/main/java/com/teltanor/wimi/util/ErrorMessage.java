package com.teltanor.wimi.util;

/**
 * An error to show to the user: a title (error) and its explanation (message).
 */
public class ErrorMessage {
    private String error;
    private String message;

    public ErrorMessage(String error, String message) {
        this.error = error;
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}
