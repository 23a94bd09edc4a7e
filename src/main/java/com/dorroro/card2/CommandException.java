package com.dorroro.card2;

/**
 * <p>
 * 命令异常用来表示打印机在处理命令时的异常
 * </p>
 * 
 * 
 */
public class CommandException extends DeviceException {

}
