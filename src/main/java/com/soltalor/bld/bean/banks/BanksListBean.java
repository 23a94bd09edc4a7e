/*
 * Holds a list of DataBean entries, each with a bank code, two logo strings and a bank name, all
 * exposed through plain accessors.
 */
package com.soltalor.bld.bean.banks;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

public class BanksListBean extends BaseBean {


	/**
	 * Kept by reference and null until setData is called.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean {

		/**
		 * These fields are public, so code can read or write them directly as well as through the
		 * accessors.
		 */
		public String BANK_CODE;
		public String BANK_LOGO;
		public String BANK_LOGO_APP;
		public String BANK_NAME;

		public String getBANK_LOGO_APP() {
			return BANK_LOGO_APP;
		}

		public void setBANK_LOGO_APP(String BANK_LOGO_APP) {
			this.BANK_LOGO_APP = BANK_LOGO_APP;
		}

		public String getBANK_CODE() {
			return BANK_CODE;
		}

		public void setBANK_CODE(String BANK_CODE) {
			this.BANK_CODE = BANK_CODE;
		}

		public String getBANK_LOGO() {
			return BANK_LOGO;
		}

		public void setBANK_LOGO(String BANK_LOGO) {
			this.BANK_LOGO = BANK_LOGO;
		}

		public String getBANK_NAME() {
			return BANK_NAME;
		}

		public void setBANK_NAME(String BANK_NAME) {
			this.BANK_NAME = BANK_NAME;
		}
	}
}
