package com.teltanor.wimi.core.data.wapi.models;

import java.io.Serializable;

/**
 * Sent as header.app_instance with every request. Nothing reads it back, so it carries no field
 * and serialises as an empty object.
 */
public class BaseAppInstance implements Serializable {

    public BaseAppInstance() {
    }
}
