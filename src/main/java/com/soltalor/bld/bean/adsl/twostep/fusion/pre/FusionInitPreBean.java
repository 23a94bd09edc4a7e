package com.soltalor.bld.bean.adsl.twostep.fusion.pre;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.adsl.CityListBean;

import java.util.List;

/**
 * Data holder with the same fields as the two-step init bean. Unset fields are null. The city list
 * is kept by reference, so later changes to the passed list show through getCityList.
 */
public class FusionInitPreBean extends BaseBean {

	/**
	 * Code and name fields are written by separate setters, and nothing here checks that a code
	 * matches its name.
	 */
	private String eparchyCode;
	private String eparchyName;
	private String provinceCode;
	private String provinceName;
	private String sysCode;
	private String sysCodeName;
	private String tradeType;
	private String tradeTypeName;
	private List<CityListBean> cityList;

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

	/**
	 * Declared after their accessors. The order has no effect, and these behave like the fields
	 * above.
	 */
	private String ifSrb;
	private String mobileSrbAccount;
	private String ifMobileAddress;
	private String mobileInitCityCode;
	private String mobileInitCityName;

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
