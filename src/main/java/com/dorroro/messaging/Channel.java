/*
 * Sends requests and returns their responses, optionally through a ResponseCallback, each within a
 * timeout in milliseconds; it also registers listeners and can be closed.
 */
package com.dorroro.messaging;

import com.dorroro.protocol.Request2;
import com.dorroro.protocol.Response2;

import java.io.Closeable;
import java.io.IOException;

public interface Channel extends ListenerRegistry, Closeable {

	Response2 sendRequest(Request2 rqst, long timeoutMSecs) throws IOException, InterruptedException ;

	Response2 sendRequestWithCallback(Request2 rqst, ResponseCallback callback, long timeoutMSecs) throws IOException, InterruptedException ;

	String getName();

	boolean isReady();

}
