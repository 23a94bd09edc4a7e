// Stand-in for the reader link's native framing library (its cipher and packing are not in the
// project): it keeps the session values it is given, and pack and unpack copy the data through
// unchanged, returning 0, as the reader and decoding-server stand-ins send plain frames.
package com.dorroro.framing;

public class ReaderConfig {
    static byte readMode, cardType, channel, encryption, commandType, version, mode, flags, count;
    static byte[] cardUid, pin, sessionData, deviceId, timestamp, payload;

    public static void setReadMode(byte b) { readMode = b; }
    public static void setCardType(byte b) { cardType = b; }
    public static void setChannel(byte b) { channel = b; }
    public static void setEncryption(byte b) { encryption = b; }
    public static void setCommandType(byte b) { commandType = b; }
    public static void setVersion(byte b) { version = b; }
    public static void setMode(byte b) { mode = b; }
    public static void setFlags(byte b) { flags = b; }
    public static void setCount(byte b) { count = b; }
    public static void setCardUid(byte[] b) { cardUid = b; }
    public static void setPin(byte[] b) { pin = b; }
    public static void setSessionData(byte[] b) { sessionData = b; }
    public static void setDeviceId(byte[] b) { deviceId = b; }
    public static void setTimestamp(byte[] b) { timestamp = b; }
    public static void setPayload(byte[] b) { payload = b; }

    public static int pack(byte[] in, short length, byte[] out, short[] outLength, int mode) {
        return copy(in, length, out, outLength);
    }

    public static int unpack(byte[] in, short length, byte[] out, short[] outLength, int mode) {
        return copy(in, length, out, outLength);
    }

    private static int copy(byte[] in, short length, byte[] out, short[] outLength) {
        int n = Math.min(Math.min(length, in.length), out.length);
        System.arraycopy(in, 0, out, 0, n);
        outLength[0] = (short) n;
        return 0;
    }
}
