/*
 * Holds one BaseHeader for a response. It can start empty or be built from a target and
 * Credentials, which are handed straight to BaseHeader's two-argument constructor.
 */
package com.teltanor.wimi.core.data.wapi.models;

import com.teltanor.wimi.core.accounts.models.Credentials;

public class BaseResponseH
{
    public BaseHeader header;

    public BaseHeader getHeader()
    {
        return header;
    }

    public void setHeader(BaseHeader header)
    {
        this.header = header;
    }

    public BaseResponseH()
    {
        this.header = new BaseHeader();
    }

    /**
     * The arguments go to BaseHeader unchanged, so what happens on null input is decided there.
     */
    public BaseResponseH(String target, Credentials credentials)
    {
        this.header = new BaseHeader(target, credentials);
    }
}
