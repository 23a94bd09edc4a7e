/*
 * Abstract RemoteService base that passes a fixed code upward and keeps the owning CardReader.
 */
package com.dorroro.callback2;

import com.dorroro.card4.RemoteService;

abstract class CallbackBase extends RemoteService {
    public CallbackBase(CardReader reader) {
        super(0xff0003);
        this.owner = reader;
    }
    final CardReader owner;
}
