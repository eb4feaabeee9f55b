/*
 * Extends BaseWS with one data payload of type MainUserSetUserSessionResponse, exposed both as a
 * public field and through getData and setData.
 */
package com.teltanor.wimi.core.data.wapi.models.main;

import com.teltanor.wimi.core.data.wapi.models.BaseWS;

public class MainWSUserSetUserSessionResponse extends BaseWS {
    public MainUserSetUserSessionResponse data;

    public MainUserSetUserSessionResponse getData() {
        return data;
    }

    public void setData(MainUserSetUserSessionResponse data) {
        this.data = data;
    }

}
