/*
 * Called with the response to a request that was sent with a callback.
 */
package com.dorroro.messaging;

import com.dorroro.protocol.Response2;

public interface ResponseCallback {

	void onResponse(Response2 rsp);
}
