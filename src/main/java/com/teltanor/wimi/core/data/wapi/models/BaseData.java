/*
 * Empty serializable base type for body payloads; BaseBodyED creates one by default.
 */
package com.teltanor.wimi.core.data.wapi.models;

import java.io.Serializable;

public class BaseData implements Serializable {
	public BaseData() {
	}

}
