package com.dorroro.api2;

import com.dorroro.bizinvoke.InvokeRequest;
import com.dorroro.bizinvoke.InvokeResponse;

/**
 * Releasable handler that answers an InvokeRequest with an InvokeResponse, checks and stores
 * string key/value pairs, and reports to the DataCallback given to setResponseListener.
 */
public interface RequestHandler extends Releasable {
	public static final int CODE_NONE = 0;
	public static final int CODE_ONE = 1;
	public static final int CODE_TWO = 2;
	/**
	 * NO_RESULT is -1, outside the 0–3 range of the RESULT codes, so it never equals one of them.
	 */
	public static final int NO_RESULT = -1;
	public static final int RESULT_ERROR = 2;
	public static final int RESULT_OK = 0;
	public static final int RESULT_PENDING = 1;
	public static final int RESULT_TIMEOUT = 3;

	InvokeResponse handleQuery(InvokeRequest request);
	boolean checkValue(String key, String value);
	void storeValue(String key, String value);
	void setResponseListener(DataCallback callback);
}
