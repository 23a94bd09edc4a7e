/*
 * Extends BaseBean with a single ChargeFeeBean payload, which the getter returns as the same
 * reference that was stored.
 */
package com.soltalor.bld.bean.home.charge;

import com.soltalor.bld.bean.BaseBean;

public class ChargeFeeWrap extends BaseBean {
	private ChargeFeeBean data;

	public ChargeFeeBean getData() {
		return data;
	}

	public void setData(ChargeFeeBean data) {
		this.data = data;
	}
}
