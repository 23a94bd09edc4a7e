package com.soltalor.bld.bean.z.marquee;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class MarqueeListBean extends BaseBean implements Serializable {
}
