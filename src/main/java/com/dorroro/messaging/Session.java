/*
 * Combines SessionOps and BlockingOperation into one session type without adding members.
 */
package com.dorroro.messaging;

import com.dorroro.device9.BlockingOperation;

public interface Session extends BlockingOperation, SessionOps {
}
