/*
 * Adds a BaseBodyED body, created empty at construction, to BaseResponseH; both constructors pass
 * their arguments straight to its constructor.
 */
package com.teltanor.wimi.core.data.wapi.models;

import com.teltanor.wimi.core.accounts.models.Credentials;

public class BaseRequestHB extends BaseResponseH {
    protected BaseBodyED body = new BaseBodyED();

    public BaseRequestHB() {
        super();
    }

    public BaseRequestHB(String target, Credentials credentials) {
        super(target, credentials);
    }

    public BaseBodyED getBody() {
        return body;
    }

    public void setBody(BaseBodyED body) {
        this.body = body;
    }
}
