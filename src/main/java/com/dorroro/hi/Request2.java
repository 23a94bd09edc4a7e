package com.dorroro.hi;

/**
 * A request record, as com.dorroro.protocol.Request2.
 */
public interface Request2 extends com.dorroro.protocol.Request2 {
}
