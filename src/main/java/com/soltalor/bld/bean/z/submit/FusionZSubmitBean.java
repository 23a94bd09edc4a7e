/*
 * Gathers the data of one special submission. This covers the bound old number, ID card data with
 * its recheck flag and account, and a chosen address kept as a name, result code, default city and
 * selected city cascade. It also holds the parts of a standard or non-standard address, with
 * province, eparchy and city codes and names. Plain setters fill the fields one by one.
 * checkSubmit then checks the minimum needed before submit and answers through the same callback
 * type that FusionFormalSubmitBean uses.
 */
package com.soltalor.bld.bean.z.submit;

import android.text.TextUtils;

import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.adsl.CityListBean;
import com.soltalor.xhjx.senter.IdCardBean;

import java.util.List;

/**
 * 天翼飞Y特殊提交实体类
 */
public class FusionZSubmitBean {
    private String oldSerialNumber;//老号码
    /**
     * Filled either directly or field by field from an Id10085Bean. checkSubmit does not look at
     * it, so a missing card does not block submission.
     */
    private IdCardBean idCardBean;
    private String mobileSrbAccount;
    private String ifSrb;
    private String remark;//备注

    /**
     * Never returns null: a null or empty name comes back as "", so callers can use the result
     * without a null check.
     */
    public String getMobileAddressName() {
        return TextUtils.isEmpty(mobileAddressName) ? "" : mobileAddressName;
    }

    public void setMobileAddressName(String mobileAddressName) {
        this.mobileAddressName = mobileAddressName;
    }

    private String mobileAddressName;//易彩铃地址，没有编码，只用名字
    /**
     * Stores the given list reference as is, so later changes to that list show here.
     */
    private List<CityListBean> cityList;//已经选择的城市的级联集合
    private String mobileAddressResCode;//易彩铃地址编码，查询地址后返回的
    private String ifMobileAddress;//是否有易彩铃选址
    private String mobileInitCityCode;//易彩铃默认地市编码
    private String mobileInitCityName;//易彩铃默认地市名称
    //开始  标准地址和非标准地址部分
    private boolean isStandardAdd;//是否是标准地址
    private String cityCode;//市编码
    private String address;//地址
    private String doorNumber;//门牌号
    private String provinceCode;//省编码
    /*
        设置地址的三级城市编码
     */
    private String eparchyCode;//市级编码
    private String provinceName;//省名
    private String eparchyName;//市名
    private String townName;//镇名
    private String distractName;//地区名
    private String streetName;//街道名
    //结束  标准地址和非标准地址部分

    private String buildingNumber;//预留字段

    public boolean isStandardAdd() {
        return isStandardAdd;
    }

    public void setStandardAdd(boolean standardAdd) {
        isStandardAdd = standardAdd;
    }

    public IdCardBean getIdCardBean() {
        return idCardBean;
    }

    public String getIfSrb() {
        return ifSrb;
    }

    public void setIfSrb(String ifSrb) {
        this.ifSrb = ifSrb;
    }

    public String getMobileSrbAccount() {
        return mobileSrbAccount;
    }

    public void setMobileSrbAccount(String mobileSrbAccount) {
        this.mobileSrbAccount = mobileSrbAccount;
    }

    /**
     * Copies only the name and card number into the held IdCardBean, creating one when none
     * exists. Other fields of an existing card stay as they were, and the argument must not be
     * null.
     */
    public void setIdCardBean(Id10085Bean idCardBean) {
        if (this.idCardBean == null) {
            this.idCardBean = new IdCardBean();
        }
        this.idCardBean.setName(idCardBean.getName());
        this.idCardBean.setCardNo(idCardBean.getCardNo());
    }

    /**
     * Replaces the held card with the given reference, which may be null. A later call of the
     * Id10085Bean overload then writes into this same object.
     */
    public void setIdCardBean(IdCardBean idCardBean) {
        this.idCardBean = idCardBean;
    }


    public String getMobileAddressResCode() {
        return mobileAddressResCode;
    }

    public void setMobileAddressResCode(String mobileAddressResCode) {
        this.mobileAddressResCode = mobileAddressResCode;
    }

    public String getIfMobileAddress() {
        return ifMobileAddress;
    }

    public void setIfMobileAddress(String ifMobileAddress) {
        this.ifMobileAddress = ifMobileAddress;
    }

    public String getMobileInitCityCode() {
        return mobileInitCityCode;
    }

    public void setMobileInitCityCode(String mobileInitCityCode) {
        this.mobileInitCityCode = mobileInitCityCode;
    }

    public String getMobileInitCityName() {
        return mobileInitCityName;
    }

    public void setMobileInitCityName(String mobileInitCityName) {
        this.mobileInitCityName = mobileInitCityName;
    }

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public String getDistractName() {
        return distractName;
    }

    public void setDistractName(String distractName) {
        this.distractName = distractName;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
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

    /**
     * Declared here, after its accessors; field order has no effect on behaviour in Java.
     */
    private String cityName;//市级名称
    /**
     * Requires only the old number and the address name. The first missing one is reported and the
     * method returns, so exactly one callback method runs per call; for example, with both empty
     * only "请填写绑定号码" is sent. All other fields, including the standard address parts and the ID
     * card, are left unchecked.
     */
    public void checkSubmit(AdslPreSubmitZBean.OnCheckCallBack callBack) {
        if (TextUtils.isEmpty(oldSerialNumber)) {
            callBack.onFailed("请填写绑定号码");
            return;
        }
        // Tests the field itself rather than getMobileAddressName; TextUtils.isEmpty treats null
        // and "" alike, so both fail here.
        if (TextUtils.isEmpty(mobileAddressName)) {
            callBack.onFailed("请选择地址");
            return;
        }
        callBack.onSuccess();
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getEparchyCode() {
        return eparchyCode;
    }

    public void setEparchyCode(String eparchyCode) {
        this.eparchyCode = eparchyCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDoorNumber() {
        return doorNumber;
    }

    public void setDoorNumber(String doorNumber) {
        this.doorNumber = doorNumber;
    }

    public String getOldSerialNumber() {
        return oldSerialNumber;
    }

    public void setOldSerialNumber(String oldSerialNumber) {
        this.oldSerialNumber = oldSerialNumber;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }
}
