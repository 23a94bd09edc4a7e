/*
 * Declares a sink that writes a PosByteArray with a byte array and can reset.
 */
package com.dorroro.printer.callback;

import com.pos.sdk.utils.PosByteArray;

/*
    ByteSink 集成字节流的写入和重置功能
* */
public interface ByteSink
{
    public void write(PosByteArray posByteArray, byte[] bytes);
    public void reset();
}
