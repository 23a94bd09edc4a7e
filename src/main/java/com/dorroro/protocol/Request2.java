package com.dorroro.protocol;

/**
 * A request record: its class carries the command code and answer type in a ConfigAnnotation (or
 * Command) and its fields the FieldAnnotation (or PacketField) layout; RecordCodec turns it into
 * command bytes.
 */
public interface Request2 extends Message {
}
