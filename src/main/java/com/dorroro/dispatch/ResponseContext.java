/*
 * Holds the request and response for one dispatch, plus a handled flag that callers set and read.
 * The request is kept as a ParamRequestWrapper and is wrapped only if it is not one already. Small
 * helpers write plain text and cache headers to the response.
 */
package com.dorroro.dispatch;

import com.dorroro.filter.Context2;
import com.dorroro.util5.ParamRequestWrapper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ResponseContext implements Context2 {

	private HttpServletResponse response;
	private ParamRequestWrapper request;
	private boolean handled = false;

	ResponseContext(HttpServletRequest request, HttpServletResponse response) {
		this.request = (request instanceof ParamRequestWrapper) ? (ParamRequestWrapper) request : new ParamRequestWrapper(request, true);
		this.response = response;
	}

	public ParamRequestWrapper getRequest() {
		return request;
	}

	public ResponseContext setHandled(boolean handled) {
		this.handled = handled;
		return this;
	}

	public void sendError(int errorCode, String message) throws IOException {
		response.setStatus(errorCode);
		writeText(message);
	}

	public void writeText(String text) throws IOException {
		response.setContentType("text/plain");
		response.getWriter().println(text);
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void disableCache() {
		// setHeader replaces any earlier Cache-Control value and the two adds append to it, which
		// leaves three values: no-cache, no-store and must-revalidate.
		response.setHeader("Cache-Control", "no-cache");
		response.addHeader("Cache-Control", "no-store");
		response.addHeader("Cache-Control", "must-revalidate");
	}

	public boolean isHandled() {
		return handled;
	}
}
