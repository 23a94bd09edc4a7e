/*
 * Wraps a TCP socket's data streams and reads and writes framed packets whose bytes pass through
 * ReaderConfig.pack and unpack. readPacket reads one frame (a type byte, a two-byte length, the
 * rest of the counted bytes and one trailing byte), unpacks the whole frame in mode 2 and parses
 * the result into the given Packet. sendPacket packs Packet.toBytes() in mode 2 and writes the
 * result only when packing returns 0. readRawPacket and sendEmptyPacket do similar work on raw
 * bytes in modes 1 and 3. The instance methods pass this object's streams to these static helpers,
 * and close() releases them.
 */
package com.dorroro.bluetooth2;

import com.dorroro.util5.HexUtil;
import com.dorroro.codec3.Logger2;
import com.dorroro.framing.ReaderConfig;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.ByteReader;
import com.dorroro.util5.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class PacketSocket {
    private Map cache;

    /** Socket. */
    private Socket socket;
    /** 数据输入流. */
    public DataInputStream input;

    /** 数据输出流. */
    public DataOutputStream output;

    /** 远程地址. */
    protected String remoteHost;

    /** 远程端口. */
    protected int remotePort;

    /** 会话标识. */
    protected String sessionKey;

    /**
     * With a null socket the streams, host and port stay unset. If stream setup fails, only the
     * error is logged, and later send or receive calls throw IOException on the null stream.
     */
    protected PacketSocket(Socket tsocket) {
        this.cache = new HashMap();
        this.sessionKey = StringUtils2.randomId();
        this.socket = tsocket;
        if (this.socket != null) {
            try {
                this.input = new DataInputStream(socket.getInputStream());
                this.output = new DataOutputStream(socket.getOutputStream());
            } catch (IOException e) {
                Logger2.error("", e);
            }

            this.remoteHost = socket.getInetAddress().getHostAddress();
            this.remotePort = socket.getPort();
        }
    }
    /**
     * The length field counts its own two bytes. For example, a value of 5 means 3 more bytes
     * follow it, then one trailing byte, so the whole frame is 1 + 2 + 3 + 1 = 7 bytes. All 7
     * bytes are passed to unpack.
     */
    public static Packet readPacket(Packet pak, DataInputStream input, PacketSocket sock)
            throws IOException {
        if (input == null) {
            throw new IOException("\u65e0\u6cd5\u83b7\u53d6\u8f93\u5165\u6d41");
        }

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        //读类型
        byte[] sti = new byte[1];
        input.readFully(sti);
        byteOut.write(sti);

        //读2位包长度
        byte lb[] = new byte[2];
        input.readFully(lb);

        // 包长度
        int len = ByteReader.toInt(false, 0, 2, lb);
        // Values below 2 would give a negative array size for the remaining bytes.
        if (len < 2) {
            throw new IOException("invalid packet length: " + len);
        }
        byteOut.write(lb);

        //按包长度读取剩余数据
        byte cmd[] = new byte[len-2];

        input.readFully(cmd);
        byteOut.write(cmd);

        byte rsp[] = new byte[1];
        input.readFully(rsp);
        byteOut.write(rsp);

        // Unpacked output goes into a 3000-byte buffer. Unpack reports the real length in
        // unzipLen[0], which is range-checked before copying.
        byte[] unzipData = new byte[3000];
        short[] unzipLen = new short[1];
        byteOut.flush();


        System.out.println("接收数据:"+byteOut.toByteArray().length+"\n"+ HexUtil.toSpacedHex(byteOut.toByteArray(),1, 0, byteOut.toByteArray().length));
        int retcode = ReaderConfig.unpack(byteOut.toByteArray(), (short) byteOut.toByteArray().length, unzipData, unzipLen, 2);
        if (unzipLen[0] < 0 || unzipLen[0] > unzipData.length) {
            throw new IOException("invalid unpacked length: " + unzipLen[0]);
        }
        System.out.println("解包结果:"+retcode+"\n"+HexUtil.toSpacedHex(unzipData,1, 0, unzipLen[0]));
        // Copies only the unpacked bytes so parse() sees no unused buffer space.
        byte[] unzipData1 = new byte[unzipLen[0]];
        System.arraycopy(unzipData,0, unzipData1,0,unzipLen[0]);
        System.out.println("len:"+unzipLen[0]);


        pak.parse(unzipData1);
        return pak;
    }
    /**
     * Packs into a 4096-byte buffer. A nonzero return code means nothing is written and no
     * exception is raised.
     */
    public static void sendPacket(PacketSocket sock,Packet pak, DataOutputStream output)
            throws IOException {
        byte[] b=pak.toBytes();

        System.out.println("读头数据:"+b.length+"\n"+HexUtil.toSpacedHex(b,1, 0, b.length));

        byte[] zipData= new byte[4096];
        short[] zipLen=new short[1];
        System.out.println("开始封包");
        int retcode = ReaderConfig.pack(b, (short)b.length, zipData, zipLen, 2);

        System.out.println("组包结果:"+retcode+"len:"+zipLen[0]+"\n"+HexUtil.toSpacedHex(zipData,1, 0, zipLen[0]));

        if(retcode==0)
        {
            output.write(zipData, 0, zipLen[0]);
            output.flush();
        }
    }

    /**
     * Packs with mode 1 when isAccess is true and mode 3 otherwise, then writes exactly zipLen[0]
     * bytes copied out of the 256-byte buffer.
     */
    public static void sendEmptyPacket(boolean isAccess,DataOutputStream output)
            throws IOException {

        byte[] zipData= new byte[256];
        short[] zipLen=new short[1];

        if(isAccess)
            ReaderConfig.pack("".getBytes(), (short)1, zipData, zipLen, 1);
        else
            ReaderConfig.pack("".getBytes(), (short)1, zipData, zipLen, 3);


        byte[] zipData2= new byte[zipLen[0]];
        System.arraycopy(zipData,0,zipData2,0,zipData2.length);
        output.write(zipData2, 0, zipData2.length);
        output.flush();
    }

    /**
     * Unlike readPacket, the length field here counts only the body. For example, a value of 3
     * reads 3 body bytes, so the frame is 1 + 2 + 3 + 1 = 7 bytes. Only the body is unpacked, in
     * mode 1, into a 256-byte buffer, and the type and trailing bytes are discarded.
     */
    public static byte[] readRawPacket(DataInputStream input)
            throws IOException {
        if (input == null) {
            throw new IOException("\u65e0\u6cd5\u83b7\u53d6\u8f93\u5165\u6d41");
        }
        //读类型
        byte[] type = new byte[1];
        input.readFully(type);

        byte lb[] = new byte[2];
        input.readFully(lb);
        int len = ByteReader.toInt(false, 0, 2, lb);

        byte cmd[] = new byte[len];

        input.readFully(cmd);

        byte rsp[] = new byte[1];
        input.readFully(rsp);


        byte[] unzipData = new byte[256];
        short[] unzipLen = new short[1];

        ReaderConfig.unpack(cmd, (short) cmd.length, unzipData, unzipLen, 1);
        if (unzipLen[0] < 0 || unzipLen[0] > unzipData.length) {
            throw new IOException("invalid unpacked length: " + unzipLen[0]);
        }

        byte[] unzipData1 = new byte[unzipLen[0]];
        System.arraycopy(unzipData,0, unzipData1,0,unzipData1.length);

        return unzipData1;

    }

    public Packet receive()
            throws IOException {
        // Reads into a new packet.
        return receiveInto(new Packet());
    }

    /**
     * 读会话数据并复制到目标中.
     *
     * @param dst 目标
     * @return 数据包
     * @throws IOException IO异常
     */
    public Packet receiveInto(Packet dst)
            throws IOException {
        return PacketSocket.readPacket(dst, this.input, this);
    }

    /**
     * 关闭Socket.
     *
     * @param force 是否发送关闭包
     */
    public void close(boolean force) {
        // A forced close first sends a type -1 packet; a failure to send it is ignored so the
        // socket is still closed.
        try {
            if (force) { //是否发送关闭包
                this.send(new Packet().setType((byte) -1));
            }
        } catch (IOException e) {
        } finally {
            try {
                // Closing the socket also closes its streams, so the streams are closed separately
                // only when there is no socket.
                if (this.socket != null) {
                    this.socket.close();
                } else {
                    if (this.input != null) {
                        this.input.close();
                    }
                    if (this.output != null) {
                        this.output.close();
                    }
                }
            } catch (IOException e) {
                // ignore
            }

            // Nulling the fields makes later send or receive calls throw IOException instead of
            // touching closed streams.
            this.input = null;
            this.output = null;
            this.socket = null;
        }
    }

    /**
     * 发送数据包.
     *
     * @param p 待发送数据包
     * @throws IOException IO异常
     */
    public void send(Packet p)
            throws IOException {
        if (this.output == null) {
            throw new IOException("\u65e0\u6cd5\u83b7\u53d6\u8f93\u51fa\u6d41");
        }
        if (p == null) {
            throw new IOException("\u670d\u52a1\u7aef\u83b7\u53d6\u8f93\u51fa\u5f02\u5e38");
        }
        PacketSocket.sendPacket(this, p, this.output);
    }


    /**
     * No Packet is involved: flag is passed straight through as sendEmptyPacket's isAccess.
     */
    public void sendFlagged(boolean flag) throws IOException {

        if (this.output == null) {
            throw new IOException("\u65e0\u6cd5\u83b7\u53d6\u8f93\u51fa\u6d41");
        }
        PacketSocket.sendEmptyPacket(flag, this.output);
    }

    /**
     * Returns the unpacked body of one frame in readRawPacket's body-only length format.
     */
    public byte[] receiveRaw()
            throws IOException {
        return PacketSocket.readRawPacket(this.input);
    }


}
