/*
 * Declares a listener that receives a status code, alone or with a message.
 */
package com.dorroro.printer.callback;

/*
* 状态监听器
* setStatus：设置状态
* showMessage：返回状态及提示信息
* */
public interface StatusListener
{
    public void setStatus(int status);
    public void showMessage(int status, String message);
}
