/*
 * Holds one set of values: an eparchy and a province, each as a code and a name, a system code and
 * name, a trade type and name, a list of CityListBean entries, and five mobile-related strings.
 * Every accessor only stores or returns its own field. Nothing here validates a value or keeps a
 * code in step with its name, so callers must set both halves of each pair themselves.
 */
package com.soltalor.bld.bean.adsl.twostep;

import com.soltalor.bld.bean.BaseBean;
import com.soltalor.bld.bean.adsl.CityListBean;

import java.util.List;

public class TwoStepInitBean extends BaseBean {

	/**
	 * Each code is stored apart from its name, so changing eparchyCode leaves eparchyName as it
	 * was.
	 */
	private String eparchyCode;
	private String eparchyName;
	private String provinceCode;
	private String provinceName;
	private String sysCode;
	private String sysCodeName;
	private String tradeType;
	private String tradeTypeName;
	/**
	 * The setter stores and the getter returns the same List reference with no copy, so a caller
	 * that changes the list after setCityList changes what this bean holds; null is kept as is.
	 */
	private List<CityListBean> cityList;

	/**
	 * Declared as a String rather than a boolean, so any text set here comes back unchanged and
	 * this class gives it no meaning.
	 */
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
	 * These five fields are declared after the accessors that use them, which Java allows; their
	 * position has no effect.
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
