package com.dorroro.card2;

/**
 * <p>
 * 配置异常用来表示打印机在设置配置时的异常
 * </p>
 * 
 * 
 */
public class ConfigException extends DeviceException {

}
