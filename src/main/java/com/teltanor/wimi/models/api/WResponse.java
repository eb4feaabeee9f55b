package com.teltanor.wimi.models.api;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;

/**
 * Response envelope {"header": BaseHeader, "body": {"data": T, "error": BaseError}}. A successful
 * answer has data and no error.
 */
public class WResponse<T> extends BaseResponseH {

    public Body<T> body;

    public static class Body<T> extends BaseBodyError {
        public T data;
    }
}
