/*
 * Declares the open and close callbacks of a session.
 */
package com.dorroro.printer.callback;

/*
* 打开和关闭回调
* */
public interface SessionListener
{
    public void open();
    public void close();
}
