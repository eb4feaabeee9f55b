/*
 * Wraps a BaseResponseHB payload with the event string inherited from BaseWS; the constructor
 * stores both as given, so either may be null.
 */
package com.teltanor.wimi.core.data.wapi.models;

public class BaseWSResponse extends BaseWS
{
    protected BaseResponseHB data;

    public BaseWSResponse(String event, BaseResponseHB data)
    {
        this.event = event;
        this.data = data;
    }

    public BaseResponseHB getData()
    {
        return data;
    }

    public void setData(BaseResponseHB data)
    {
        this.data = data;
    }
}
