/*
 * Models a reply whose body carries the BaseBodyError fields plus a Data holder with one success
 * flag. The constructors build body and data eagerly, so only success starts null.
 */
package com.teltanor.wimi.core.data.wapi.models.account;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;

import java.io.Serializable;

public class DoubleAuthResponse implements Serializable
{
    public Body body;

    public DoubleAuthResponse()
    {
        this.body = new Body();
    }

    public static class Body extends BaseBodyError
    {
        public Data data;

        public Body()
        {
            this.data = new Data();
        }

        public static class Data implements Serializable
        {
            public Boolean success;
        }
    }
}
