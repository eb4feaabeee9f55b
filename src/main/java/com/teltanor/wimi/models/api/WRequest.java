package com.teltanor.wimi.models.api;

import com.teltanor.wimi.core.accounts.models.Credentials;
import com.teltanor.wimi.core.data.wapi.models.BaseRequestH;

/**
 * Request envelope {"header": BaseHeader, "body": {"data": T}}. The header comes from
 * BaseRequestH; body is never null, and the wrappers put their ReqData into body.data.
 */
public class WRequest<T> extends BaseRequestH {

    public Body<T> body = new Body<>();

    public static class Body<T> {
        public T data;
    }

    /**
     * Header with no target, token or identification; the caller fills what it needs.
     */
    public WRequest() {
        super();
    }

    /**
     * Header for target, with the token and the account/user identification of credentials.
     */
    public WRequest(String target, Credentials credentials) {
        super(target, credentials);
    }
}
