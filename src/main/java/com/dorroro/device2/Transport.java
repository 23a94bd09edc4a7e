package com.dorroro.device2;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 通信连接对象接口
 */

public interface Transport {
    /**
     * 设备与服务的通道连接
     *
     * @param context 上下文环境
     * @return 0：通道连接成功
     */
    int connect(Context context) throws IOException;

    /**
     * 同步回复
     *
     * @param response 要读取的缓冲数据
     * @param timeout  通道读取超时时间
     * @param unit     超时时间单位
     * @return 读取到的字节数量
     * @throws IOException      读取异常
     * @throws TimeoutException 读取超时异常
     */
    int readWithTimeout(byte[] response, long timeout, TimeUnit unit) throws IOException, TimeoutException;

    /**
     * Drops the channel. In LocalSocketTransport, later write, read and clearBuffer calls throw
     * IOException until connect opens a socket again.
     */
    void close();

    /**
     * 发送数据
     *
     * @param data 要发送的数据
     * @throws IOException
     */
    void write(byte[] data) throws IOException;

    /**
     * 读取数据
     *
     * @param response 要读取的缓冲数据
     * @return 读取到的字节数量
     * @throws IOException
     * @throws TimeoutException
     */
    int read(byte[] response) throws IOException, TimeoutException;

    /**
     * 清除通道缓存区的数据
     */
    void clearBuffer() throws IOException;

}
