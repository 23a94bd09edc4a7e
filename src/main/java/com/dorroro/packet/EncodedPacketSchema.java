/*
 * Final record type with no fields, used as the reply to EncodedPacket.
 */
package com.dorroro.packet;

import com.dorroro.schema.RecordAnnotation;
import com.dorroro.schema.RecordBase;

@RecordAnnotation
public final class EncodedPacketSchema extends RecordBase {
}
