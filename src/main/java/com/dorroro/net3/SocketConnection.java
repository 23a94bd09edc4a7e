/*
 * Connection2 over a pair of streams, given directly or taken from a socket. It writes packets
 * synchronously and parses incoming frames on a thread that each constructor starts at once. run
 * keeps unconsumed bytes at the front of a 4096-byte buffer, cuts whole frames off the front,
 * builds packets through PacketFactory and hands each one to the listener. close interrupts that
 * thread and closes any socket.
 */
package com.dorroro.net3;

import com.dorroro.util5.HexUtil;
import com.dorroro.codec3.Logger2;
import com.dorroro.net.Connection2;
import com.dorroro.net.ResponseHandler;
import com.dorroro.net.SecureChannel;
import com.dorroro.net2.PacketFactory;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.ByteReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketConnection extends Connection2 implements Runnable
{

    private long lastSendTime;

    private InputStream inputStream;

    private OutputStream outputStream;

    private Thread readThread;

    private PacketListener listener;

    private Socket socket;

    protected SocketConnection(InputStream in, OutputStream out, SecureChannel channel,
            ResponseHandler handler, PacketListener listener)
    {
        super(channel, handler);
        this.inputStream = in;
        this.outputStream = out;
        this.listener = listener;
        readThread = new Thread(this);
        readThread.start();
    }

    @SuppressWarnings("resource")
    protected SocketConnection(Socket socket, SecureChannel channel,
            ResponseHandler handler, PacketListener listener)
    {
        super(null, channel, handler);
        this.socket = socket;
        if (socket != null)
        {
            try
            {
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        this.listener = listener;
        readThread = new Thread(this);
        readThread.start();
    }

    @Override
    @Deprecated
    public Packet exchange(Packet packet) throws IOException
    {
        return super.exchange(packet);
    }

    @Override
    public void close(boolean notifyDeviceServer)
    {
        super.close(notifyDeviceServer);
        // For a socket connection, closing the socket makes a blocked read fail, which ends run;
        // the interrupt alone does not unblock a stream read.
        if (readThread != null)
            readThread.interrupt();
        if (socket != null)
        {
            try
            {
                socket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    @Deprecated
    public Packet read() throws IOException
    {
        return super.read();
    }

    @Override
    public void write(Packet packet) throws IOException
    {
        byte[] bytes = packet.toBytes();
        outputStream.write(bytes, 0, bytes.length);
        outputStream.flush();
        // Set after the flush; run logs the time from here to each received frame.
        lastSendTime = System.currentTimeMillis();
    }

    @Override
    public void run()
    {
        try
        {
            // count is the number of unconsumed bytes at the front of the buffer; each read
            // appends after them.
            int count = 0;
            int n = 0;
            byte[] bytes = new byte[4096];
            do
            {
                n = inputStream.read(bytes, count, bytes.length - count);
                if (n > 0)
                    count += n;
                long startParsePacketTime = System.currentTimeMillis();
                // frame: length at offset 2 (2 bytes), type at 4, sub type at 5, body from 6, checksum last
                int length = count >= 4 ? ByteReader.readInt(false, 2, 2, bytes) + 5 : 0;
                // a frame that comes in several reads (a card with its photo) is read on until whole;
                // bytes after a frame are kept for the next one
                while (count >= 4 && length >= 7 && length <= count)
                {
                // E.g. a length field of 10 gives a 15-byte frame: 6 header bytes, a body of 15 -
                // 7 = 8 bytes from offset 6, and the checksum at byte 14.
                Packet pkt = PacketFactory.create(bytes[4]);
                pkt.setSubType(bytes[5]);
                pkt.setBodyRange(6, length - 7, bytes);
                pkt.setChecksum(bytes[length - 1]);
                Logger2.info("<<<==========="
                        + (listener != null ? listener.getClass().getSimpleName() : "") + "接收数据耗时 "
                        + (System.currentTimeMillis() - lastSendTime) + " 毫秒  协议解析耗时  "
                        + (System.currentTimeMillis() - startParsePacketTime) + "毫秒  "
                        + HexUtil.toSpacedHex(bytes, 1, 4, 2));
                // The listener runs on this reader thread, so a slow onPacket delays the frames
                // after it.
                if (listener != null)
                    listener.onPacket(pkt);
                // Moves leftover bytes to the front so the next length field is again at offset 2;
                // e.g. count 20 after a 15-byte frame leaves 5 bytes.
                count -= length;
                System.arraycopy(bytes, length, bytes, 0, count);
                // With fewer than 4 bytes left this is 0, which ends the loop until another read.
                length = count >= 4 ? ByteReader.readInt(false, 2, 2, bytes) + 5 : 0;
                startParsePacketTime = System.currentTimeMillis();
                }
                // Frames shorter than 7 bytes or longer than the buffer end the loop, and so does
                // end of stream (read returns -1).
                if (count >= 4 && (length < 7 || length > bytes.length))
                    break;

            } while (n >= 0);

        }
        catch (IOException e)
        {
            // A read failure, including one caused by close, prints the trace and ends the thread.
            e.printStackTrace();
        }
    }

}
