/*
 * Request wrapper holding only a header; the default constructor makes a blank header and the
 * other builds one from target and credentials.
 */
package com.teltanor.wimi.core.data.wapi.models;

import com.teltanor.wimi.core.accounts.models.Credentials;

public class BaseRequestH {

    public BaseHeader header;

    public BaseRequestH() {
        super();
        this.header = new BaseHeader();
    }

    public BaseRequestH(String target, Credentials credentials) {
        super();
        this.header = new BaseHeader(target, credentials);
    }

    public BaseHeader getHeader() {
        return header;
    }

    public void setHeader(BaseHeader header) {
        this.header = header;
    }

}
