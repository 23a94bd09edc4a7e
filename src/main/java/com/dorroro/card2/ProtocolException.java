package com.dorroro.card2;

/**
 * <p>
 * 协议规范异常用来表示在使用协议通讯数据的一些错误,如需详细了解请参阅错误代码列表(待添加)
 * </p>
 * 
 * 
 */
public class ProtocolException extends DeviceException {

}
