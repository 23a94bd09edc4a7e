/*
 * Groups system, trade type, province and eparchy codes with their display names and a list of
 * city entries as plain mutable state on a BaseBean subclass. Each code and its name are separate
 * fields that nothing here keeps in step, so setting one leaves the other as it was.
 */
package com.soltalor.bld.bean.adsl;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class AdslInitBean extends BaseBean {


    /**
     * sysCode pairs with sysCodeName below; a freshly constructed bean has every field null.
     */
    private String sysCode;
    private String tradeTypeName;
    private String provinceCode;
    private String provinceName;
    private String eparchyName;
    private String sysCodeName;
    private String tradeType;
    private String eparchyCode;
    /**
     * Null until setCityList is called; the setter stores the given reference without copying, so
     * the caller and this bean share one list.
     */
    private List<CityListBean> cityList;

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getEparchyName() {
        return eparchyName;
    }

    public void setEparchyName(String eparchyName) {
        this.eparchyName = eparchyName;
    }

    public String getSysCodeName() {
        return sysCodeName;
    }

    public void setSysCodeName(String sysCodeName) {
        this.sysCodeName = sysCodeName;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getEparchyCode() {
        return eparchyCode;
    }

    public void setEparchyCode(String eparchyCode) {
        this.eparchyCode = eparchyCode;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }
}
