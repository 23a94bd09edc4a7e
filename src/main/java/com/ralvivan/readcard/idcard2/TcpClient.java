/*
 * Sends one request frame over a new TCP connection and reads back a single length-prefixed
 * response, returning only its payload. exchange writes the frame, then uses readAvailable to poll
 * the socket for the first 8 bytes, which decide the header layout and the total frame length. It
 * keeps polling until that many bytes have arrived, strips the 8- or 6-byte header, and closes the
 * streams and socket on every exit. A short first read, a negative total length, an unconnected
 * socket or an IOException yields null rather than a thrown exception.
 */
package com.ralvivan.readcard.idcard2;

import android.os.SystemClock;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class TcpClient {

    /** 收数据判断超时时间。 */
    private static final int RESPONSE_TIMEOUT = 3000 ;


    /**
     * Each call opens and closes its own socket, so no connection state is kept between calls.
     */
    public static byte[] exchange(String ip, int port, byte[] data) {
        Socket socket = new Socket();
        InputStream inputStream = null;
        OutputStream outputStream = null;
        byte[] bytes = null;

        try {
            socket.setTcpNoDelay(true);
            InetSocketAddress address = new InetSocketAddress(ip, port);
            // Connect waits at most 4000 ms; a timeout arrives as an IOException, so the method
            // returns null.
            socket.connect(address, 4000);
            if (socket.isConnected()) {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                StringBuilder sb = new StringBuilder();
                sb.append("send->");
                sb.append(ByteUtil.toHexString(data));
                outputStream.write(data);
                outputStream.flush();

                // 读取响应数据
                // 定制模块数据特征字符和通用模块不一致，先判断报文格式是何类型
                byte[] tempBuffer = readAvailable(inputStream, true, 8);
                // readAvailable stops once more than 8 bytes have been read or the 3000 ms window
                // ends, so it can return fewer than 8 on a timeout, or more than 8, in which case
                // the extra bytes already count toward the frame.
                if (tempBuffer == null || tempBuffer.length < 8) {
                    return null;
                }
                // 判断是否定制模块
                boolean isCustomModule = false;
                byte[] bytLength = new byte[4];
                if ((tempBuffer[0] == 2) && (tempBuffer[1] == 0)) {
                    // 定制模块：前两字节为0x02 0x00，第4~7字节表示数据长度
                    isCustomModule = true;
                    System.arraycopy(tempBuffer,4,bytLength,0,4);
                } else {// 通用模块：第2~5字节表示数据长度
                    System.arraycopy(tempBuffer,2,bytLength,0,4);
                }
                int dataLength = ByteUtil.bytesToInt(bytLength);// 数据长度
                // For example, a length field decoding to 100 gives 108 bytes in total for the
                // custom layout and 106 for the general one.
                int totalLength = isCustomModule?dataLength+8:dataLength+6;// 报文总长度
                // A length field so large that adding the header overflows int, or one below minus
                // the header size, makes the total negative.
                if (totalLength < 0) {
                    return null;
                }
                ByteAccumulator.Buffer2 resBuffer = ByteAccumulator.newBuffer();
                resBuffer.append(tempBuffer);
                int currentLength = tempBuffer.length;
                // Each further read returns the bytes from one poll; an empty read in its 3000 ms
                // window throws, and the catch below turns that into null.
                while (currentLength < totalLength) {
                    tempBuffer = readAvailable(inputStream, false ,0);
                    if (tempBuffer == null || tempBuffer.length == 0) {
                        throw new IOException("蓝牙未得到响应数据");
                    } else {
                        currentLength += tempBuffer.length;
                        resBuffer.append(tempBuffer);
                    }
                }

                // 获取返回的报文数据
                bytes = resBuffer.toByteArray();
                // 去掉数据头和数据长度
                byte[] allData = new byte[bytes.length - (isCustomModule ? 8:6)];
                // The copy runs to the end of the accumulated bytes, so bytes received past
                // totalLength stay in the returned payload.
                System.arraycopy(bytes, isCustomModule ? 8 : 6, allData, 0, allData.length);
                StringBuilder builder = new StringBuilder();
                builder.append("recv->");
                builder.append(ByteUtil.toHexString(allData));
                return allData;
            } else {
                return null;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            try {
                socket.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }

        // Reached only after an IOException was caught.
        return null;
    }

    /**
     * 在超时时间内读取可用数据；assertRead 为 false 时读到一次即返回，
     * 否则累计读取的字节数超过 readCount 时返回。
     */
    private static byte[] readAvailable(InputStream inputStream,
                                        boolean assertRead,
                                        int readCount) {
        // The deadline is fixed once per call on the elapsedRealtime clock, so wall-clock changes
        // do not affect it.
        long deadline = SystemClock.elapsedRealtime() + RESPONSE_TIMEOUT;

        long now = SystemClock.elapsedRealtime();
        ByteAccumulator.Buffer2 buffer = ByteAccumulator.newBuffer();
        int totalRead = 0;
        // The loop polls available() with no sleep until the deadline passes.
        for (; now <= deadline; now = SystemClock.elapsedRealtime()) {
            try {
                int available = inputStream.available();
                if (available < 0) {
                    break;
                }

                if (available > 0) {
                    byte[] chunk = new byte[available];
                    inputStream.read(chunk);
                    buffer.append(chunk);
                    if (!assertRead) {
                        break;
                    }
                    // totalRead is only counted in assertRead mode, since the other mode has
                    // already left after its first chunk.
                    totalRead += available;
                    if (totalRead > readCount) {
                        break;
                    }
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
                // On an I/O error the bytes read so far are still returned.
                break;
            }
        }

        // Returns an empty array, not null, when nothing arrives before the deadline.
        return buffer.toByteArray();
    }
}
