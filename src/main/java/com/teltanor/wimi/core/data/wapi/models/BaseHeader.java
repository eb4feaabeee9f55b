/*
 * Builds the header block attached to requests: API version, app token, routing target and message
 * key, session token, and nested auth, identification and app-instance objects. Every constructor
 * sets app_token from Config.appToken and creates fresh auth and app-instance objects, and
 * api_version is fixed at field initialisation. The constructors differ only in identification and
 * routing: empty, filled from credentials, or filled from credentials plus target, message key and
 * token. The setters for msg_key, target and token return the header so they can be chained, while
 * the others return void.
 */
package com.teltanor.wimi.core.data.wapi.models;

import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.requests.XAPIVersions;
import com.teltanor.wimi.util.Config;

import java.io.Serializable;

public class BaseHeader implements Serializable {

    public String api_version = XAPIVersions.WAPI_VERSION;
    public String app_token;
    public String msg_key;
    public String target;
    public String token;
    public BaseAuth auth;
    public String socket;
    public BaseIdentification identification;
    public BaseAppInstance app_instance;

    public BaseHeader() {
        auth = new BaseAuth();
        identification = new BaseIdentification();
        app_instance = new BaseAppInstance();
        this.app_token = Config.appToken;
    }

    /**
     * Credentials may be null here, because BaseIdentification then returns early and leaves its
     * ids empty.
     */
    public BaseHeader(Credentials credentials) {
        auth = new BaseAuth();
        identification = new BaseIdentification(credentials);
        app_instance = new BaseAppInstance();
        this.app_token = Config.appToken;
    }

    /**
     * Credentials must be non-null here, since apiToken is read from them; target is copied into
     * both target and msg_key, and setMsg_key can change the key afterwards.
     */
    public BaseHeader(String target, Credentials credentials) {
        this.app_token = Config.appToken;
        auth = new BaseAuth();
        app_instance = new BaseAppInstance();
        this.identification = new BaseIdentification(credentials);
        this.target = target;
        this.msg_key = target;
        this.token = credentials.apiToken;
    }

    public BaseHeader setMsg_key(String msg_key) {
        this.msg_key = msg_key;
        return this;
    }

    public String getTarget() {
        return target;
    }

    public BaseHeader setTarget(String target) {
        this.target = target;
        return this;
    }

    public String getToken() {
        return token;
    }

    public BaseHeader setToken(String token) {
        this.token = token;
        return this;
    }

    public BaseAuth getAuth() {
        return auth;
    }

    public void setAuth(BaseAuth auth) {
        this.auth = auth;
    }

    public String getSocket() {
        return socket;
    }

    public void setSocket(String socket) {
        this.socket = socket;
    }

    public BaseIdentification getIdentification() {
        return identification;
    }

    public void setIdentification(BaseIdentification identification) {
        this.identification = identification;
    }

    public BaseAppInstance getApp_instance() {
        return app_instance;
    }

    public void setApp_instance(BaseAppInstance app_instance) {
        this.app_instance = app_instance;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }
}
