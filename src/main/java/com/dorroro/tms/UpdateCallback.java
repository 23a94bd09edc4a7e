/*
 * Receives the outcome of startPolling: either an error code or a JSON result, which may be null.
 */
package com.dorroro.tms;

import org.json.JSONObject;

public interface UpdateCallback {
	void onError(int ret);

	void onSuccess(JSONObject result);
}
