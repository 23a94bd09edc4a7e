package com.dorroro.messaging;

import com.dorroro.protocol.Request2;

/**
 * Abstract connection that is itself a Request2; declares no members.
 */
public abstract class BaseConnection implements Request2 {
}
