/*
 * Adds a BaseBodyError body to the inherited header; after construction both are non-null.
 */
package com.teltanor.wimi.core.data.wapi.models;

import java.io.Serializable;

public class BaseResponseHB extends BaseResponseH implements Serializable
{
    public BaseBodyError body;

    public BaseResponseHB()
    {
        this.body = new BaseBodyError();
    }
}
