package com.teltanor.wimi.core.data.wapi.models;

import java.io.Serializable;

/**
 * Sent as header.auth. Both fields stay null, and are left out of the JSON, except on the
 * password login, which fills them through the chained setters.
 */
public class BaseAuth implements Serializable {

    public String login;
    public String password;

    public BaseAuth() {
    }

    /**
     * Returns this so the password setter can follow in the same chain.
     */
    public BaseAuth setLogin(String login) {
        this.login = login;
        return this;
    }

    public BaseAuth setPassword(String password) {
        this.password = password;
        return this;
    }
}
