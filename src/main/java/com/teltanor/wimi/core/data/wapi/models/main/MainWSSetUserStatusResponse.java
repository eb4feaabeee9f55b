/*
 * Extends BaseWS with a single data payload of type MainUserSetUserStatusResponse, reachable as a
 * public field or through its accessors.
 */
package com.teltanor.wimi.core.data.wapi.models.main;

import com.teltanor.wimi.core.data.wapi.models.BaseWS;

public class MainWSSetUserStatusResponse extends BaseWS {
    public MainUserSetUserStatusResponse data;

    public MainUserSetUserStatusResponse getData() {
        return data;
    }

    public void setData(MainUserSetUserStatusResponse data) {
        this.data = data;
    }

}
