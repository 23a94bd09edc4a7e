/*
 * Mutable holder for version, app and transaction details, with a "##"-joined form for signing and
 * a method that blanks the transaction fields.
 */
package com.dorroro.verify;

public class VerifyData {
	public int type = 0;

	public String apVersion = null;
	public String sdkVersion = null;
	public String appVersion = null;
	public String appPackageName = null;
	public String appName = null;
	public String amount = null;
	public String time = null;
	public String cardType = null;
	public String cardNo = null;
	public String printStr = null;


	/**
	 * Joins nine fields in fixed order, leaving out type and printStr; a null field appears as the
	 * text null.
	 */
	public String toSignString() {
		return apVersion + "##" + sdkVersion + "##" + appVersion + "##" + appPackageName
				+ "##" + appName + "##" + amount + "##" + time + "##"
				+ cardType + "##" + cardNo;
	}

	public String getPrintStr() {
		return printStr;
	}

	/**
	 * Keeps type and the five version and app fields.
	 */
	public void clearSensitiveFields() {
		amount = null;
		time = null;
		cardType = null;
		cardNo = null;
		printStr = null;
	}

	@Override
	public String toString() {
		return "verifyData [type=" + type + ", apVersion" + apVersion
				+ ", sdkVersion="
				+ sdkVersion + ", appVersion=" + appVersion + ", appPackageName="
				+ appPackageName + ", appName=" + appName + ", amt=" + amount
				+ ", time=" + time + ", cardType=" + cardType + ", cardNo="
				+ cardNo + ", printStr=" + printStr + "]";
	}

}
