package com.soltalor.bld.bean.market.detial;

/**
 * 商品详情）
 */

public class ShopItemBean {

}
