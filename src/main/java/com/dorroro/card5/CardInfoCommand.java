/*
 * Request with no fields, sent as command bytes E2 13. The answer is decoded as a CardInfoReply
 * holding the card type and data.
 */
package com.dorroro.card5;

import com.dorroro.messaging.BaseConnection;
import com.dorroro.protocol.ConfigAnnotation;

@ConfigAnnotation(command = {(byte) 0xE2, 0x13}, response = CardInfoReply.class)
public class CardInfoCommand extends BaseConnection {

}
