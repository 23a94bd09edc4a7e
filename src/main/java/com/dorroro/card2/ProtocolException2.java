package com.dorroro.card2;

/**
 * <p>
 * 协议传输异常用来表明打印机在处理协议问题时的异常
 * </p>
 * 
 * 
 */
public class ProtocolException2 extends DeviceException {

}
