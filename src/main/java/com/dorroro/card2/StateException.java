package com.dorroro.card2;

/**
 * <p>
 * 状态异常用来表示打印机在设置状态时的异常
 * </p>
 * 
 * 
 */
public class StateException extends DeviceException {

}
