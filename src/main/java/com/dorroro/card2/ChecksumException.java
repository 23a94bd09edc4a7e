package com.dorroro.card2;

/**
 * <p>
 * 校验码异常用来表示打印机在处理协议时的异常
 * </p>
 * 
 * 
 */
public class ChecksumException extends DeviceException {

}
