/*
 * Base type for packets that handlers return as replies.
 */
package com.dorroro.message2;

public abstract class ResponsePacket extends Packet {
}
