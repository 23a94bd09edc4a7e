package com.dorroro.card2;

/**
 * <p>
 * 卡片异常用来表示打印机在处理卡片时的异常
 * </p>
 * 
 * 
 */
public class CardException extends DeviceException {

}
