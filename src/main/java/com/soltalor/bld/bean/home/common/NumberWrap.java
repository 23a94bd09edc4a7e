/*
 * Extends BaseBean with a list of NumberBean items. The getter returns the stored list itself, or
 * null if it was never set.
 */
package com.soltalor.bld.bean.home.common;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class NumberWrap extends BaseBean{

	private List<NumberBean> list;

	public List<NumberBean> getList() {
		return list;
	}

	public void setList(List<NumberBean> list) {
		this.list = list;
	}

}
