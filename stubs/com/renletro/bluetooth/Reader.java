// Stand-in for the reader key module of the china_telecom mode (its key exchange and frame cipher
// are not in the project), as Readers part 1's com.branono.crypto.DebugLog: it keeps the key and
// channel it is given and passes each step's frame through the reader's channel unchanged:
// read_cmcc0 opens the card (-112), read_cmccid wraps the card's id for the server, read_cmcc2
// and read_cmcc3 carry the server's authenticate and read frames to the reader. A Channel (the
// raw links of com.dorroro.bluetooth2) gets whole frames back, the card's id framed as the open
// card's answer.
package com.renletro.bluetooth;

import com.branono.protocol.Frame;
import com.renletro.message.ApduMessage;
import com.renletro.reader.CardChannel;

public class Reader {
    static byte[] key;
    static int protocol;

    public static void setKey(byte[] key) {
        Reader.key = key;
    }

    public static void setProtocol(int channel) {
        protocol = channel;
    }

    public static byte[] read_cmcc0(CardChannel channel) {
        ApduMessage reply = channel.transmit(new ApduMessage().setCommand((byte) -112).setStatus((byte) 0));
        return reply == null ? new byte[0] : reply.getData();
    }

    public static byte[] read_cmccid(CardChannel channel, byte[] id) {
        return id;
    }

    public static byte[] read_cmcc2(CardChannel channel, byte[] frame) {
        return relay(channel, frame);
    }

    public static byte[] read_cmcc3(CardChannel channel, byte[] frame) {
        return relay(channel, frame);
    }

    /** A reader link that takes a raw frame and gives the reader's raw answer. */
    public interface Channel {
        byte[] send_cmd_to_reader(byte[] command);
    }

    public static byte[] read_cmcc0(Channel channel) {
        return relay(channel, new Frame().setCommand((byte) -112).setStatus((byte) 0).toBytes());
    }

    public static byte[] read_cmccid(Channel channel, byte[] id) {
        return new Frame().setCommand((byte) -112).setStatus((byte) 0).setData(id).toBytes();
    }

    public static byte[] read_cmcc2(Channel channel, byte[] frame) {
        return relay(channel, frame);
    }

    public static byte[] read_cmcc3(Channel channel, byte[] frame) {
        return relay(channel, frame);
    }

    private static byte[] relay(Channel channel, byte[] frame) {
        byte[] reply = channel.send_cmd_to_reader(frame);
        return reply == null ? new byte[0] : reply;
    }

    private static byte[] relay(CardChannel channel, byte[] frame) {
        byte[] reply = channel.send_cmd_to_reader(frame);
        return reply == null ? new byte[0] : reply;
    }
}
