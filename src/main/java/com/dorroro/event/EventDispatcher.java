/*
 * Contract to dispatch an Event with an Android Handler; getHandler is deprecated.
 */
package com.dorroro.event;

import android.os.Handler;

public interface EventDispatcher {

    void dispatch(Event event, Handler handler);

    @Deprecated
    Handler getHandler();

}
