/*
 * Declares a callback that takes a PosByteArray result and flushes output.
 */
package com.dorroro.printer.callback;

import com.pos.sdk.utils.PosByteArray;

/*
* 写入与刷新输出
* */
public interface ResultCallback
{
    public void write(PosByteArray posByteArray);
    public void flush();
}
