package com.dorroro.emv8;

public enum ParamKey {
	ATC,
	LASTONLINE_ATC,
	PWD_RETRY,
	LOG_FMT,
	EC_BALANCE,
	EC_RESET_THRESHOLD,
	RF_BALANCE,
	EC_BALANCE_LIMIT,
	EC_SINGLE_AMOUNT_LIMIT,
	EC_LOAD_LOG_FMT,
	EC_BALANCE_SEC,
	EC_APPCURR_CODE,
	EC_SECCURR_CODE,
	GETDATA_TOTAL;
	
	/**
	 * Throws IllegalArgumentException when no constant matches exactly, and NullPointerException
	 * for a null name.
	 */
	public static ParamKey fromName(String name) {
		return ParamKey.valueOf(ParamKey.class, name);
	}
	
	public static ParamKey[] copyValues() {
		return values().clone();
	}
}
