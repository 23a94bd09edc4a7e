package com.dorroro.card2;

/**
 * <p>
 * 通道异常用来表示在初始化连接、关闭连接时的一些错误,如需详细了解请参阅错误代码列表(待添加)
 * </p>
 * 
 * 
 */
public class ChannelException extends DeviceException {

}
