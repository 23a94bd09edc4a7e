/*
 * Describes a product through string fields with plain accessors, a nested attribute holder, and
 * an optional list of further ProductBean items of the same type. It extends BaseBean and
 * implements the grouping interface from JnGroupByColHandler, giving the group title from
 * GROUP_NAME. Three fields are public as well as having accessors, so they can be changed without
 * going through a setter. The attribute holder is an inner class whose two flag getters turn null
 * into an empty string, while its other getters return whatever was stored.
 */
package com.soltalor.bld.bean.home.common;

import android.text.TextUtils;

import com.soltalor.bld.bean.BaseBean;
import com.raldazo.jnlibs.grouper.JnGroupByColHandler;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization covers the whole object graph. AttrMap and ProductBean are both declared
 * Serializable, and the List implementation stored in list must be serializable too for an
 * instance to be written.
 */
public class ProductBean extends BaseBean implements JnGroupByColHandler.GroupByColDataInterface, Serializable {
	private String CITY_CODE;
	private String PRODUCT_GROUP;
	private String REWARD_FEE;
	private String SCORE;
	private String UPDATE_PERSON;
	private String GROUP_NAME;
	private String TRADE_NO;
	private String SALE_FEE_STR;
	private String PRODUCT_ORDER;
	private String REMARK;
	private String CREATE_PERSON;
	private String FEE;
	private String EPARCHY_NAME;
	private String SYS_CODE_NAME;
	private String TRADE_TYPE_NAME;
	private String PRODUCT_APP_DESC;
	private String EPARCHY_CODE;
	private String ID;
	private String CREATE_DEPART;
	private String PROVINCE_CODE;
	/**
	 * PRODUCT_CODE is public, so direct writes bypass setPRODUCT_CODE. The same holds for
	 * TRADE_TYPE and PRODUCT_NAME.
	 */
	public String PRODUCT_CODE;
	private String PRODUCT_DESC;
	private String STATUS;
	private String REWARD_FEE_STR;
	private String FEE_STR;
	private String DISABLED_NAME;
	/**
	 * PRODUCT_GROUP_NAME is distinct from GROUP_NAME. Only GROUP_NAME feeds getGroupTitle, so
	 * grouping ignores this field.
	 */
	private String PRODUCT_GROUP_NAME;
	private String PRODUCT_TYPE;
	private String SALE_FEE;
	public String TRADE_TYPE;
	private String PROVINCE_NAME;
	private String SYS_CODE;
	public String PRODUCT_NAME;

	/**
	 * AttrMap is a non-static inner class, so each instance keeps a hidden reference to an
	 * enclosing ProductBean and can only be created from one, for example product.new AttrMap().
	 */
	private AttrMap ATTR_MAP;					//属性集
	/**
	 * Items in list are full ProductBean objects of this same class, so a bean can hold a nested
	 * tree. The setter stores the given list reference.
	 */
	private List<ProductBean> list;

	public String getPRODUCT_ORDER() {
		return PRODUCT_ORDER;
	}

	public void setPRODUCT_ORDER(String PRODUCT_ORDER) {
		this.PRODUCT_ORDER = PRODUCT_ORDER;
	}

	public String getSCORE() {
		return SCORE;
	}

	public void setSCORE(String SCORE) {
		this.SCORE = SCORE;
	}

	public String getSYS_CODE_NAME() {
		return SYS_CODE_NAME;
	}

	public void setSYS_CODE_NAME(String SYS_CODE_NAME) {
		this.SYS_CODE_NAME = SYS_CODE_NAME;
	}

	public String getTRADE_TYPE_NAME() {
		return TRADE_TYPE_NAME;
	}

	public void setTRADE_TYPE_NAME(String TRADE_TYPE_NAME) {
		this.TRADE_TYPE_NAME = TRADE_TYPE_NAME;
	}

	public String getPRODUCT_APP_DESC() {
		return PRODUCT_APP_DESC;
	}

	public void setPRODUCT_APP_DESC(String PRODUCT_APP_DESC) {
		this.PRODUCT_APP_DESC = PRODUCT_APP_DESC;
	}

	public String getEPARCHY_CODE() {
		return EPARCHY_CODE;
	}

	public void setEPARCHY_CODE(String EPARCHY_CODE) {
		this.EPARCHY_CODE = EPARCHY_CODE;
	}

	public String getPROVINCE_CODE() {
		return PROVINCE_CODE;
	}

	public void setPROVINCE_CODE(String PROVINCE_CODE) {
		this.PROVINCE_CODE = PROVINCE_CODE;
	}

	public String getPRODUCT_CODE() {
		return PRODUCT_CODE;
	}

	public void setPRODUCT_CODE(String PRODUCT_CODE) {
		this.PRODUCT_CODE = PRODUCT_CODE;
	}

	public String getPRODUCT_DESC() {
		return PRODUCT_DESC;
	}

	public void setPRODUCT_DESC(String PRODUCT_DESC) {
		this.PRODUCT_DESC = PRODUCT_DESC;
	}

	public String getSTATUS() {
		return STATUS;
	}

	public void setSTATUS(String STATUS) {
		this.STATUS = STATUS;
	}

	public String getREWARD_FEE_STR() {
		return REWARD_FEE_STR;
	}

	public void setREWARD_FEE_STR(String REWARD_FEE_STR) {
		this.REWARD_FEE_STR = REWARD_FEE_STR;
	}

	public String getFEE_STR() {
		return FEE_STR;
	}

	public void setFEE_STR(String FEE_STR) {
		this.FEE_STR = FEE_STR;
	}

	public String getDISABLED_NAME() {
		return DISABLED_NAME;
	}

	public void setDISABLED_NAME(String DISABLED_NAME) {
		this.DISABLED_NAME = DISABLED_NAME;
	}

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

	public String getREWARD_FEE() {
		return REWARD_FEE;
	}

	public void setREWARD_FEE(String REWARD_FEE) {
		this.REWARD_FEE = REWARD_FEE;
	}

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	public String getCITY_CODE() {
		return CITY_CODE;
	}

	public void setCITY_CODE(String CITY_CODE) {
		this.CITY_CODE = CITY_CODE;
	}

	public String getPRODUCT_GROUP() {
		return PRODUCT_GROUP;
	}

	public void setPRODUCT_GROUP(String PRODUCT_GROUP) {
		this.PRODUCT_GROUP = PRODUCT_GROUP;
	}

	public String getSALE_FEE_STR() {
		return SALE_FEE_STR;
	}

	public void setSALE_FEE_STR(String SALE_FEE_STR) {
		this.SALE_FEE_STR = SALE_FEE_STR;
	}

	public String getFEE() {
		return FEE;
	}

	public void setFEE(String FEE) {
		this.FEE = FEE;
	}

	public String getEPARCHY_NAME() {
		return EPARCHY_NAME;
	}

	public void setEPARCHY_NAME(String EPARCHY_NAME) {
		this.EPARCHY_NAME = EPARCHY_NAME;
	}

	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}

	public void setPRODUCT_NAME(String PRODUCT_NAME) {
		this.PRODUCT_NAME = PRODUCT_NAME;
	}

	public String getTRADE_TYPE() {
		return TRADE_TYPE;
	}

	public void setTRADE_TYPE(String TRADE_TYPE) {
		this.TRADE_TYPE = TRADE_TYPE;
	}

	public String getPROVINCE_NAME() {
		return PROVINCE_NAME;
	}

	public void setPROVINCE_NAME(String PROVINCE_NAME) {
		this.PROVINCE_NAME = PROVINCE_NAME;
	}

	public String getGROUP_NAME() {
		return GROUP_NAME;
	}

	public void setGROUP_NAME(String GROUP_NAME) {
		this.GROUP_NAME = GROUP_NAME;
	}

	public String getPRODUCT_TYPE() {
		return PRODUCT_TYPE;
	}

	public void setPRODUCT_TYPE(String PRODUCT_TYPE) {
		this.PRODUCT_TYPE = PRODUCT_TYPE;
	}

	public String getSALE_FEE() {
		return SALE_FEE;
	}

	public void setSALE_FEE(String SALE_FEE) {
		this.SALE_FEE = SALE_FEE;
	}

	public String getSYS_CODE() {
		return SYS_CODE;
	}

	public void setSYS_CODE(String SYS_CODE) {
		this.SYS_CODE = SYS_CODE;
	}

	public String getUPDATE_PERSON() {
		return UPDATE_PERSON;
	}

	public void setUPDATE_PERSON(String UPDATE_PERSON) {
		this.UPDATE_PERSON = UPDATE_PERSON;
	}

	public String getCREATE_PERSON() {
		return CREATE_PERSON;
	}

	public void setCREATE_PERSON(String CREATE_PERSON) {
		this.CREATE_PERSON = CREATE_PERSON;
	}

	public String getPRODUCT_GROUP_NAME() {
		return PRODUCT_GROUP_NAME;
	}

	public void setPRODUCT_GROUP_NAME(String PRODUCT_GROUP_NAME) {
		this.PRODUCT_GROUP_NAME = PRODUCT_GROUP_NAME;
	}

	public String getTRADE_NO() {
		return TRADE_NO;
	}

	public void setTRADE_NO(String TRADE_NO) {
		this.TRADE_NO = TRADE_NO;
	}

	public AttrMap getATTR_MAP() {
		return ATTR_MAP;
	}

	/**
	 * Assigns the field directly. Passing null clears the attributes, and later getATTR_MAP calls
	 * return null.
	 */
	public void setATTR_MAP(AttrMap aTTR_MAP) {
		ATTR_MAP = aTTR_MAP;
	}

	public List<ProductBean> getList() {
		return list;
	}

	public void setList(List<ProductBean> list) {
		this.list = list;
	}

	/**
	 * Serializing an AttrMap on its own also writes out its enclosing ProductBean, because the
	 * hidden outer reference is part of the inner instance's state.
	 */
	public class AttrMap implements Serializable{
		private String IF_CMCC_OPEN;
		/**
		 * Starts as "" rather than null, and the getter also maps a later null back to "".
		 */
		private String IF_APP_SIGN="";
		private String PRODUCT_CONTRACT_URL;
		private String IF_PRODUCT_CONTRACT="";
		/**
		 * The three phone-count limits are kept as text, so comparing them numerically needs
		 * parsing by the caller. A null from the getter means the value was never set.
		 */
		private String MAX_MOBILE_PHONE_NUM;
		private String MIN_MOBILE_PHONE_NUM;
		private String MIN_NEW_MOBILE_PHONE_NUM;
		private String IF_FIRST_MONTH;
		/**
		 * PREPAY_FEE has no default, like every field here except the two flags, so its getter can
		 * return null.
		 */
		private String PREPAY_FEE;

		public String getIF_CMCC_OPEN() {
			return IF_CMCC_OPEN;
		}
		public void setIF_CMCC_OPEN(String iF_CMCC_OPEN) {
			IF_CMCC_OPEN = iF_CMCC_OPEN;
		}
		public String getIF_APP_SIGN() {
			// TextUtils.isEmpty is true for both null and a zero-length string, so this returns ""
			// in either case and the stored text otherwise. After setIF_APP_SIGN(null) the getter
			// gives "" while the field stays null.
			return TextUtils.isEmpty(IF_APP_SIGN)?"":IF_APP_SIGN;
		}
		public void setIF_APP_SIGN(String IF_APP_SIGN) {
			this.IF_APP_SIGN = IF_APP_SIGN;
		}
		public String getIF_PRODUCT_CONTRACT() {
			// Same handling as getIF_APP_SIGN: null and "" both come back as "", so callers can
			// compare with equals without a null check.
			return TextUtils.isEmpty(IF_PRODUCT_CONTRACT)?"":IF_PRODUCT_CONTRACT;
		}
		public void setIF_PRODUCT_CONTRACT(String IF_PRODUCT_CONTRACT) {
			this.IF_PRODUCT_CONTRACT = IF_PRODUCT_CONTRACT;
		}
		public String getPRODUCT_CONTRACT_URL() {
			return PRODUCT_CONTRACT_URL;
		}
		public void setPRODUCT_CONTRACT_URL(String PRODUCT_CONTRACT_URL) {
			this.PRODUCT_CONTRACT_URL = PRODUCT_CONTRACT_URL;
		}
		public String getMAX_MOBILE_PHONE_NUM() {
			return MAX_MOBILE_PHONE_NUM;
		}
		public void setMAX_MOBILE_PHONE_NUM(String MAX_MOBILE_PHONE_NUM) {
			this.MAX_MOBILE_PHONE_NUM = MAX_MOBILE_PHONE_NUM;
		}
		public String getMIN_MOBILE_PHONE_NUM() {
			return MIN_MOBILE_PHONE_NUM;
		}
		public void setMIN_MOBILE_PHONE_NUM(String MIN_MOBILE_PHONE_NUM) {
			this.MIN_MOBILE_PHONE_NUM = MIN_MOBILE_PHONE_NUM;
		}
		public String getMIN_NEW_MOBILE_PHONE_NUM() {
			return MIN_NEW_MOBILE_PHONE_NUM;
		}
		public void setMIN_NEW_MOBILE_PHONE_NUM(String MIN_NEW_MOBILE_PHONE_NUM) {
			this.MIN_NEW_MOBILE_PHONE_NUM = MIN_NEW_MOBILE_PHONE_NUM;
		}
		public String getIF_FIRST_MONTH() {
			return IF_FIRST_MONTH;
		}
		public void setIF_FIRST_MONTH(String IF_FIRST_MONTH) {
			this.IF_FIRST_MONTH = IF_FIRST_MONTH;
		}
		public String getPREPAY_FEE() {
			return PREPAY_FEE;
		}
		public void setPREPAY_FEE(String PREPAY_FEE) {
			this.PREPAY_FEE = PREPAY_FEE;
		}
	}

	/**
	 * Supplies the group heading to the grouping handler from GROUP_NAME. A null GROUP_NAME is
	 * returned as null, not replaced.
	 */
	@Override
	public String getGroupTitle() {
		return GROUP_NAME;
	}

}
