/*
 * Reports either a GpsSource on success or an error message.
 */
package com.dorroro.callback;

import com.dorroro.config.GpsSource;

public interface ResultCallback {
    void onError(String message);

    void onResult(GpsSource gpsSource);
}
