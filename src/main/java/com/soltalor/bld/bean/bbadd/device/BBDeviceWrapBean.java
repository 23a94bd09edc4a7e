package com.soltalor.bld.bean.bbadd.device;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class BBDeviceWrapBean extends BaseBean implements Serializable {
}
