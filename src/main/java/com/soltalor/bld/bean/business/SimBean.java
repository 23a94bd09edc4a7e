package com.soltalor.bld.bean.business;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class SimBean extends BaseBean implements Serializable {
}
