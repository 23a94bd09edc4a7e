/*
 * Fieldless reply record for EndStateCommand, holding only what RecordBase provides.
 */
package com.dorroro.packet;

import com.dorroro.protocol.RecordAnnotation;
import com.dorroro.protocol.RecordBase;

@RecordAnnotation
public final class EndStateResponse extends RecordBase {
}
