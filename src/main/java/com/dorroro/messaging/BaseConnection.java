package com.dorroro.messaging;

import com.dorroro.protocol.Request2;

/**
 * Abstract connection that is itself a Request2, under each name the request records use;
 * declares no members.
 */
public abstract class BaseConnection implements Request2, com.dorroro.hi.Request2, com.dorroro.schema.Request2 {
}
