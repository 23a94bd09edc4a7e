/*
 * Status part of an ActionResult: a numeric code, a message and an alert flag. The default field
 * value and the two-argument constructor both make alert true; BaseAction's success wrapping
 * passes false explicitly.
 */
package com.dorroro.web3;

/**
 * 表示由于访问action的执行结果，包括操作的结果以及操作的附加信息
 */
public class ResultStatus {
	// 状态码: 0表示没有发生错误
	private int code;
	// 信息
	private String message;
	// 是否进行弹出提示
	private boolean alert = true;

	public ResultStatus() {
	}

	public ResultStatus(int code, String message) {
		this(code, message, true);
	}

	public ResultStatus(int code, String message, boolean alert) {
		this.code = code;
		this.message = message;
		this.alert = alert;
	}

	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setAlert(boolean alert) {
		this.alert = alert;
	}

	public String getMessage() {
		return this.message;
	}

	public boolean isAlert() {
		return this.alert;
	}
}
