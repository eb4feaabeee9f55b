/*
 * Body pairing the inherited error with a data payload that starts as an empty BaseData.
 */
package com.teltanor.wimi.core.data.wapi.models;

public class BaseBodyED extends BaseBodyError {
	private BaseData data = new BaseData();

	public BaseBodyED() {
	}

	public BaseData getData() {
		return data;
	}

	public void setData(BaseData data) {
		this.data = data;
	}
}
