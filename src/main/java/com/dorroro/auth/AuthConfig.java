/*
 * Declares the F1 01 request, which carries no fields of its own and whose reply is parsed as
 * DeviceInfo2.
 */
package com.dorroro.auth;

import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.packet.ConfigAnnotation;
import com.dorroro.messaging.BaseConnection;

/**
 * 配置信息
 * 
 */
@ConfigAnnotation(code = { (byte) 0xF1, 0x01 }, response = DeviceInfo2.class)
public class AuthConfig extends BaseConnection {

	private static Logger2 logger = LogManager.getLogger(AuthConfig.class);

}
