/*
 * Body carrying one BaseError, reachable both as a public field and through its getter and setter.
 */
package com.teltanor.wimi.core.data.wapi.models;

public class BaseBodyError {
    public BaseError error;

    public BaseBodyError() {
    }

    public BaseError getError() {
        return error;
    }

    public void setError(BaseError error) {
        this.error = error;
    }
}
