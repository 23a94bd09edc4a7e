package com.soltalor.bld.bean.market.shopcart;

import com.soltalor.bld.bean.BaseBean;

import java.io.Serializable;

public class ShopCartAddBean extends BaseBean implements Serializable {
}
