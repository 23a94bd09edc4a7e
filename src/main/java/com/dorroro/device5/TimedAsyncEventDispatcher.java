/*
 * Wraps the caller's dispatcher for timed asynchronous sends: the event arriving from the session
 * is cast to NamedHandle, its Response2 is converted into a ResultEvent by the given converter,
 * and that event is forwarded on the handler passed in. Handler lookup defers to the wrapped
 * dispatcher.
 */
package com.dorroro.device5;

import android.os.Handler;

import com.dorroro.event.Event;
import com.dorroro.event.EventDispatcher;
import com.dorroro.event.ResultEvent;
import com.dorroro.protocol.Response2;
import com.dorroro.messaging.NamedHandle;

class TimedAsyncEventDispatcher implements EventDispatcher {

    final ResponseConverter converter;
    final RequestRunner owner;
    final EventDispatcher callback;

    TimedAsyncEventDispatcher(RequestRunner owner, ResponseConverter converter, EventDispatcher callback) {
        this.owner = owner;
        this.converter = converter;
        this.callback = callback;
    }

    @Override
    public Handler getHandler() {
        return callback.getHandler();
    }

    @Override
    public void dispatch(Event event, Handler handler) {
        dispatch((NamedHandle) event, handler);
    }

    public void dispatch(NamedHandle handle, Handler handler) {
        Response2 resp = handle.getHandle();
        // A converter result that is not a ResultEvent throws ClassCastException here, before the
        // callback runs.
        ResultEvent ret = (ResultEvent) converter.convert(resp);
        callback.dispatch(ret, handler);
    }
}
