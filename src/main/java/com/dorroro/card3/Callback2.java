/*
 * Base for asynchronous reply callbacks, built on MainThreadTask with an optional
 * MessageDispatcher.
 */
package com.dorroro.card3;

import com.dorroro.task.MainThreadTask;
import com.dorroro.bridge.MessageDispatcher;

public abstract class Callback2 extends MainThreadTask {
    public Callback2() {
    }

    public Callback2(final MessageDispatcher dispatcher) {
        super(dispatcher);
    }

}
