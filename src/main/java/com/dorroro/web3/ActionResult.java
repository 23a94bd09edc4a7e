/*
 * Pairs a ResultStatus with any payload. BaseAction stores it under the request attribute "_json",
 * and JsonResult serializes it from there.
 */
package com.dorroro.web3;

public class ActionResult {
	private ResultStatus status;
	private Object data;

	public ActionResult() {
	}

	public ActionResult(ResultStatus status, Object data) {
		this.status = status;
		this.data = data;
	}

	public ResultStatus getStatus() {
		return this.status;
	}

	public void setStatus(ResultStatus status) {
		this.status = status;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return this.data;
	}
}
