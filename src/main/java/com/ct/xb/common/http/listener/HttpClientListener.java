/*
 * A callback pair that receives a request's Response on success or on failure.
 */
package com.ct.xb.common.http.listener;

import com.ct.xb.common.http.response.Response;

public interface HttpClientListener {
    void onSuccess(Response result);
    void onFail(Response result);
}
