/*
 * Models a BaseWS message whose payload nests down data.body.data.data and ends at session_id and
 * a Params holding dest_authtoken. Each nested constructor creates the next level down to Data2.
 * The outer data field has no initializer and stays null until assigned.
 */
package com.teltanor.wimi.core.data.wapi.models.account;

import com.teltanor.wimi.core.data.wapi.models.BaseBodyError;
import com.teltanor.wimi.core.data.wapi.models.BaseResponseH;
import com.teltanor.wimi.core.data.wapi.models.BaseWS;

import java.io.Serializable;

public class DoubleAuthSessionInitialisedWSResponse extends BaseWS implements Serializable
{
    public DoubleAuthSessionInitialisedResponse data;

    /**
     * Its implicit super() call runs BaseResponseH(), so a header exists before body is created.
     */
    public static class DoubleAuthSessionInitialisedResponse extends BaseResponseH implements Serializable
    {
        public Body body;

        public DoubleAuthSessionInitialisedResponse()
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
                public Data2 data;

                public Data()
                {
                    this.data = new Data2();
                }

                public static class Data2 implements Serializable
                {
                    /**
                     * No constructor creates params or session_id; both stay null until filled.
                     */
                    public Params params;
                    public String session_id;

                    public static class Params implements Serializable
                    {
                        public String dest_authtoken;
                    }
                }
            }
        }
    }
}
