package com.teltanor.wimi.core.data.wapi.models;

import java.io.Serializable;

/**
 * The body.error of a response. detail_id is a primitive, so it reads 0 when the server leaves it
 * out; detail_str is the code word (for example "similar_name") and may be null.
 */
public class BaseError implements Serializable {

    private int detail_id;
    private String detail_str;

    public int getDetail_id() {
        return detail_id;
    }

    public String getDetail_str() {
        return detail_str;
    }
}
