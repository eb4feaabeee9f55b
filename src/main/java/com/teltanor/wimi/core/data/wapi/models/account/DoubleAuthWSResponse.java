/*
 * Models a BaseWS message whose data holds a header, via BaseResponseH, and a body with one
 * success flag; data itself stays null until assigned.
 */
package com.teltanor.wimi.core.data.wapi.models.account;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.core.data.wapi.models.BaseWS;

import java.io.Serializable;

public class DoubleAuthWSResponse extends BaseWS implements Serializable
{
    public DoubleAuthResponse data;

    /**
     * Within this file this nested name shadows the top-level DoubleAuthResponse of the same
     * package. Every reference here means this nested type, which also carries a header.
     */
    public static class DoubleAuthResponse extends BaseResponseH implements Serializable
    {
        public Body body;

        public DoubleAuthResponse()
        {
            this.body = new Body();
        }

        public static class Body extends BaseBodyError implements Serializable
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
}
