/*
 * Bundles a Request and an HttpClientListener into one object with two public, independently
 * assignable fields.
 */
package com.ct.xb.common.http.task;

import com.ct.xb.common.http.listener.HttpClientListener;
import com.ct.xb.common.http.request.Request;

public class CachRequestData {
    public Request request;
    public HttpClientListener listener;
}
