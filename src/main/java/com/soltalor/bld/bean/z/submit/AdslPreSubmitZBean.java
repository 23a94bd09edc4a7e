/*
 * Collects the data of a broadband pre-submission: region codes and names, a city list, the chosen
 * address and its resource code, building and door numbers, the old bound number, ID card data and
 * the isBBAdd flag. checkSubmit checks only the old number and the selected address name. It
 * reports through the nested OnCheckCallBack, which AdslFormalSubmitZBean.checkData also uses.
 * Everything else is plain storage that callers set and read.
 */
package com.soltalor.bld.bean.z.submit;

import android.text.TextUtils;

import com.soltalor.bld.bean.Id10085Bean;
import com.soltalor.bld.bean.adsl.CityListBean;
import com.soltalor.xhjx.senter.IdCardBean;

import java.util.List;

public class AdslPreSubmitZBean {

    private String provinceCode;
    private String provinceName;
    private String eparchyCode;
    private String eparchyName;
    private String cityCode;
    private String cityName;
    /**
     * Stored and returned as the same reference; null until setCityList is called.
     */
    private List<CityListBean> cityList;
    private String address;
    private String buildingNumber;
    private String doorNumber;
    //地址选择拿到的是地址的名称
    private String mobileAddressName;
    //和服务器对好的地址的ID
    private String mobileAddressResCode;
    //默认选择的市
    private String mobileInitCityCode;
    private String mobileInitCityName;
    //是否三户
    private String ifSrb;
    private String mobileSrbAccount;
    //身份证扫描结果
    private IdCardBean idCardBean;
    //老号码
    private String oldSerialNumber;
    private String ifMobileAddress;
    //备注
    private String remark;

    //宽带地址
    private String streetName;
    private String distractName;
    private String townName;

    //是否是宝宝号码
    private boolean isBBAdd;

    /**
     * Maps null to "" so callers can display or concatenate without a null check; checkSubmit
     * reads the field directly and so still sees null.
     */
    public String getMobileAddressName() {
        return TextUtils.isEmpty(mobileAddressName)?"":mobileAddressName;
    }

    public void setMobileAddressName(String mobileAddressName) {
        this.mobileAddressName = mobileAddressName;
    }

    public boolean isBBAdd() {
        return isBBAdd;
    }

    /**
     * Named setBBAdd for the field isBBAdd, following the boolean-property convention that pairs
     * it with isBBAdd().
     */
    public void setBBAdd(boolean BBAdd) {
        isBBAdd = BBAdd;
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

    public IdCardBean getIdCardBean() {
        return idCardBean;
    }

    public void setIdCardBean(IdCardBean idCardBean) {
        this.idCardBean = idCardBean;
    }

    /**
     * Works like the overload in AdslFormalSubmitZBean: copies only the name and card number into
     * the held IdCardBean, creating it when absent, and does not keep the Id10085Bean.
     */
    public void setIdCardBean(Id10085Bean idCardBean) {
        if (this.idCardBean == null)
            this.idCardBean = new IdCardBean();
        this.idCardBean.setName(idCardBean.getName());
        this.idCardBean.setCardNo(idCardBean.getCardNo());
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

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityListBean> cityList) {
        this.cityList = cityList;
    }

    public String getMobileAddressResCode() {
        return mobileAddressResCode;
    }

    public void setMobileAddressResCode(String mobileAddressResCode) {
        this.mobileAddressResCode = mobileAddressResCode;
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

    public String getIfMobileAddress() {
        return ifMobileAddress;
    }

    public void setIfMobileAddress(String ifMobileAddress) {
        this.ifMobileAddress = ifMobileAddress;
    }

    public String getEparchyName() {
        return eparchyName;
    }

    public void setEparchyName(String eparchyName) {
        this.eparchyName = eparchyName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    /**
     * Checks stop at the first failure: with oldSerialNumber empty, only its message is sent even
     * if the address is also missing. onSuccess fires only when both are non-empty. The other
     * address fields and ifSrb are not checked here.
     */
    public void checkSubmit(OnCheckCallBack callBack) {
        if (TextUtils.isEmpty(oldSerialNumber)) {
            callBack.onFailed("请填写绑定号码");
            return;
        }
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

    /**
     * Implemented by callers of both checkSubmit and AdslFormalSubmitZBean.checkData; exactly one
     * of onFailed or onSuccess is called per check, and onFailed receives a message meant for the
     * user.
     */
    public interface OnCheckCallBack {
        void onFailed(String err);

        void onSuccess();
    }
}
