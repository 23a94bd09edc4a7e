/*
 * Serializable holder of five string values, set and read through plain accessors with no parsing
 * or conversion.
 */
package com.soltalor.bld.bean.home.charge;

import java.io.Serializable;

public class ChargeFeeBean implements Serializable {
	private String CHARGE_FEE;
	private String CHARGE_NUMBER;
	private String DEPART_CODE;
	/**
	 * FEE and FEE_STR are stored independently: setting one never changes the other, so callers
	 * that need both to agree must set both.
	 */
	private String FEE;
	private String FEE_STR;
	public String getCHARGE_FEE() {
		return CHARGE_FEE;
	}
	public void setCHARGE_FEE(String CHARGE_FEE) {
		this.CHARGE_FEE = CHARGE_FEE;
	}
	public String getCHARGE_NUMBER() {
		return CHARGE_NUMBER;
	}
	public void setCHARGE_NUMBER(String CHARGE_NUMBER) {
		this.CHARGE_NUMBER = CHARGE_NUMBER;
	}
	public String getDEPART_CODE() {
		return DEPART_CODE;
	}
	public void setDEPART_CODE(String DEPART_CODE) {
		this.DEPART_CODE = DEPART_CODE;
	}
	public String getFEE() {
		return FEE;
	}
	public void setFEE(String FEE) {
		this.FEE = FEE;
	}
	public String getFEE_STR() {
		return FEE_STR;
	}
	public void setFEE_STR(String FEE_STR) {
		this.FEE_STR = FEE_STR;
	}
}
