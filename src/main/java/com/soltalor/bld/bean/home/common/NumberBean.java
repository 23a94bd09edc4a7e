/*
 * Serializable record of string fields, each set and read through an accessor pair with no
 * validation, parsing or defaults. Several values come in pairs, a code with a name or a fee with
 * a fee string, and the class keeps no link between the two halves. Every field starts null, so a
 * getter returns null until its setter runs or a deserializer fills it. Because every field is a
 * String, Java serialization of an instance needs nothing beyond the Serializable marker.
 */
package com.soltalor.bld.bean.home.common;

import java.io.Serializable;

public class NumberBean implements Serializable {
	private String BUREAU_CODE;
	private String SEGMENT;
	private String CITY_CODE;
	private String RULE_ID;
	private String MIN_RENT;
	/**
	 * FEE is held as text, so any arithmetic on it needs parsing by the caller. FEE_STR is a
	 * separate field and is not derived from it.
	 */
	private String FEE;
	private String SYS_CODE;
	private String ID;
	private String CREATE_DEPART;
	private String REMARK;
	private String CREATE_PERSON;
	/**
	 * MODIFY_TAG and MODIFY_TAG_NAME are set independently, and changing the tag leaves the name
	 * as it was.
	 */
	private String MODIFY_TAG;
	private String STATUS;
	private String SALE_FEE_STR;
	/**
	 * SYS_CODE_NAME is not looked up from SYS_CODE, so both must be set for them to agree.
	 */
	private String SYS_CODE_NAME;
	private String MODIFY_TAG_NAME;
	private String FEE_STR;
	/**
	 * POOL_NAME and POOL_CODE are likewise independent strings.
	 */
	private String POOL_NAME;
	private String TRADE_NO;
	private String POOL_CODE;
	private String RES_CODE;
	private String SERIAL_NUMBER;
	private String SUPPLIER_NAME;
	private String EPARCHY_CODE;
	private String BATCH_NO;
	private String PROVINCE_CODE;
	private String BIND_CARD_NO;
	/**
	 * SALE_FEE and SALE_FEE_STR are separate fields, and neither setter updates the other.
	 */
	private String SALE_FEE;
	private String UPDATE_PERSON;

	/**
	 * Accessors appear in a different order from the field declarations, so find a field by name
	 * rather than by position.
	 */
	public String getSUPPLIER_NAME() {
		return SUPPLIER_NAME;
	}

	public void setSUPPLIER_NAME(String SUPPLIER_NAME) {
		this.SUPPLIER_NAME = SUPPLIER_NAME;
	}

	public String getBIND_CARD_NO() {
		return BIND_CARD_NO;
	}

	public void setBIND_CARD_NO(String BIND_CARD_NO) {
		this.BIND_CARD_NO = BIND_CARD_NO;
	}

	public String getBUREAU_CODE() {
		return BUREAU_CODE;
	}

	public void setBUREAU_CODE(String BUREAU_CODE) {
		this.BUREAU_CODE = BUREAU_CODE;
	}

	public String getCITY_CODE() {
		return CITY_CODE;
	}

	public void setCITY_CODE(String CITY_CODE) {
		this.CITY_CODE = CITY_CODE;
	}

	public String getSEGMENT() {
		return SEGMENT;
	}

	public void setSEGMENT(String SEGMENT) {
		this.SEGMENT = SEGMENT;
	}

	public String getRULE_ID() {
		return RULE_ID;
	}

	public void setRULE_ID(String RULE_ID) {
		this.RULE_ID = RULE_ID;
	}

	public String getRES_CODE() {
		return RES_CODE;
	}

	public void setRES_CODE(String RES_CODE) {
		this.RES_CODE = RES_CODE;
	}

	public String getPOOL_CODE() {
		return POOL_CODE;
	}

	public void setPOOL_CODE(String POOL_CODE) {
		this.POOL_CODE = POOL_CODE;
	}

	public String getFEE() {
		return FEE;
	}

	public void setFEE(String FEE) {
		this.FEE = FEE;
	}

	public String getEPARCHY_CODE() {
		return EPARCHY_CODE;
	}

	public void setEPARCHY_CODE(String EPARCHY_CODE) {
		this.EPARCHY_CODE = EPARCHY_CODE;
	}

	public String getBATCH_NO() {
		return BATCH_NO;
	}

	public void setBATCH_NO(String BATCH_NO) {
		this.BATCH_NO = BATCH_NO;
	}

	public String getPROVINCE_CODE() {
		return PROVINCE_CODE;
	}

	public void setPROVINCE_CODE(String PROVINCE_CODE) {
		this.PROVINCE_CODE = PROVINCE_CODE;
	}

	public String getSERIAL_NUMBER() {
		return SERIAL_NUMBER;
	}

	public void setSERIAL_NUMBER(String SERIAL_NUMBER) {
		this.SERIAL_NUMBER = SERIAL_NUMBER;
	}

	public String getSALE_FEE() {
		return SALE_FEE;
	}

	public void setSALE_FEE(String SALE_FEE) {
		this.SALE_FEE = SALE_FEE;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	public String getSYS_CODE() {
		return SYS_CODE;
	}

	public void setSYS_CODE(String SYS_CODE) {
		this.SYS_CODE = SYS_CODE;
	}

	public String getMIN_RENT() {
		return MIN_RENT;
	}

	public void setMIN_RENT(String MIN_RENT) {
		this.MIN_RENT = MIN_RENT;
	}

	/**
	 * ID is a String like every other field, so comparing beans by ID needs equals rather than ==.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getCREATE_DEPART() {
		return CREATE_DEPART;
	}

	public void setCREATE_DEPART(String CREATE_DEPART) {
		this.CREATE_DEPART = CREATE_DEPART;
	}

	public String getUPDATE_PERSON() {
		return UPDATE_PERSON;
	}

	public void setUPDATE_PERSON(String UPDATE_PERSON) {
		this.UPDATE_PERSON = UPDATE_PERSON;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	public String getCREATE_PERSON() {
		return CREATE_PERSON;
	}

	public void setCREATE_PERSON(String CREATE_PERSON) {
		this.CREATE_PERSON = CREATE_PERSON;
	}

	public String getMODIFY_TAG() {
		return MODIFY_TAG;
	}

	public void setMODIFY_TAG(String MODIFY_TAG) {
		this.MODIFY_TAG = MODIFY_TAG;
	}



	public String getSALE_FEE_STR() {
		return SALE_FEE_STR;
	}

	public void setSALE_FEE_STR(String SALE_FEE_STR) {
		this.SALE_FEE_STR = SALE_FEE_STR;
	}

	public String getSYS_CODE_NAME() {
		return SYS_CODE_NAME;
	}

	public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
		this.SYS_CODE_NAME = SYS_CODE_NAME;
	}

	public String getMODIFY_TAG_NAME() {
		return MODIFY_TAG_NAME;
	}

	public void setMODIFY_TAG_NAME(String MODIFY_TAG_NAME) {
		this.MODIFY_TAG_NAME = MODIFY_TAG_NAME;
	}

	public String getFEE_STR() {
		return FEE_STR;
	}

	public void setFEE_STR(String FEE_STR) {
		this.FEE_STR = FEE_STR;
	}

	public String getPOOL_NAME() {
		return POOL_NAME;
	}

	public void setPOOL_NAME(String POOL_NAME) {
		this.POOL_NAME = POOL_NAME;
	}

	public String getTRADE_NO() {
		return TRADE_NO;
	}

	public void setTRADE_NO(String TRADE_NO) {
		this.TRADE_NO = TRADE_NO;
	}
}
