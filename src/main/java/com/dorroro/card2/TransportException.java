package com.dorroro.card2;

/**
 * <p>
 * 传输异常用来表明打印机在传输数据时的异常
 * </p>
 * 
 * 
 */
public class TransportException extends DeviceException {

}
