/*
 * Request with no fields; its declared response is the eight-byte RandomData record.
 */
package com.dorroro.auth;

import com.dorroro.annotation.ConfigAnnotation;
import com.dorroro.messaging.BaseConnection;

@ConfigAnnotation(command = {(byte) 0xF1, 0x02}, response = RandomData.class)
public class KeyRecord extends BaseConnection {
}
