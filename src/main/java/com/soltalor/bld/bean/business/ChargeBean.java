package com.soltalor.bld.bean.business;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class ChargeBean extends BaseBean implements Serializable {
}
