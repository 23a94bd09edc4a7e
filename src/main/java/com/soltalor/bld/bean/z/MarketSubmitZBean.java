/*
 * Collects what a market purchase submits: a MarketItemBean group, joined item-count and item-code
 * strings, a pay password and a stock count. Because it is Serializable, writing it succeeds only
 * if the MarketItemBean in group is serializable too.
 */
package com.soltalor.bld.bean.z;

import com.soltalor.bld.bean.market.MarketItemBean;

import java.io.Serializable;

public class MarketSubmitZBean implements Serializable {


    private MarketItemBean group;
    private String itemNumStr;//数量拼接
    private String itemCodeStr;


    private String payPassword;//支付密码

    /**
     * Starts at 0, so hasStock is false until a positive value is set. A negative count also reads
     * as no stock.
     */
    private int stockCount = 0;

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }


    public String getItemNumStr() {
        return itemNumStr;
    }

    public void setItemNumStr(String itemNumStr) {
        this.itemNumStr = itemNumStr;
    }

    public String getItemCodeStr() {
        return itemCodeStr;
    }

    public void setItemCodeStr(String itemCodeStr) {
        this.itemCodeStr = itemCodeStr;
    }

    public MarketItemBean getGroup() {
        return group;
    }

    public void setGroup(MarketItemBean group) {
        this.group = group;
    }

    public int getStockCount() {
        return stockCount;
    }

    public void setStockCount(int stockCount) {
        this.stockCount = stockCount;
    }

    public boolean hasStock() {
        return stockCount > 0;
    }
}
