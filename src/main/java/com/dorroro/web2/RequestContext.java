/*
 * Pairs one request with its response. The constructor is package-private, so only this package
 * creates instances, and neither reference can be replaced afterwards.
 */
package com.dorroro.web2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RequestContext {

    private HttpServletRequest request;
    private HttpServletResponse response;

    RequestContext(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

}
