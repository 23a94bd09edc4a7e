package pax.util;

import java.io.IOException;

/**
 * Stand-in for the PAX terminal's native RPC bridge (the contactless reader behind it is a device). The field holds
 * at most one card, put there with {@link #placeCard}; commands go to that card. Status codes follow PiccManager:
 * 0 ok, 1 parameter error, 2 module not opened, 3 no card activated.
 */
public class OsPaxApi {

    /** A card in the reader's field. */
    public interface Card {
        byte type();

        byte[] serial();

        byte[] transmit(byte[] apdu);
    }

    private static boolean rpcOpen;
    private static boolean piccOpen;
    private static Card card;
    private static byte[] piccPara = new byte[32];

    public static void placeCard(Card c) {
        card = c;
    }

    public static int open_rpc() {
        rpcOpen = true;
        return 0;
    }

    public static void close_rpc() {
        rpcOpen = false;
    }

    private static void check() throws IOException {
        if (!rpcOpen) throw new IOException("rpc not open");
    }

    public static byte PiccOpen() throws IOException {
        check();
        piccOpen = true;
        return 0;
    }

    public static void PiccClose() throws IOException {
        check();
        piccOpen = false;
    }

    public static void PiccLight(byte onoff, byte lid) throws IOException {
        check();
    }

    public static byte PiccDetect(byte mode, byte[] cardType, byte[] serialNo, byte[] sak, byte[] atq)
            throws IOException {
        check();
        if (!piccOpen) return 2;
        if (card == null) return 3;
        byte[] serial = card.serial();
        cardType[0] = card.type();
        serialNo[0] = (byte) serial.length;
        System.arraycopy(serial, 0, serialNo, 1, serial.length);
        sak[0] = 0x20;
        return 0;
    }

    public static byte PiccCmdExchange(int inLen, byte[] in, int[] outSize, byte[] out) throws IOException {
        check();
        if (in == null || inLen > in.length) return 1;
        if (!piccOpen) return 2;
        if (card == null) return 3;
        byte[] apdu = new byte[inLen];
        System.arraycopy(in, 0, apdu, 0, inLen);
        byte[] resp = card.transmit(apdu);
        if (resp.length > outSize[0]) return 1;
        System.arraycopy(resp, 0, out, 0, resp.length);
        outSize[0] = resp.length;
        return 0;
    }

    /** sendBuffer/recvBuffer use the layouts of com.pax.api.model.APDU_SEND and APDU_RESP. */
    public static byte PiccIsoCommand(byte cardType, byte[] send, byte[] recv) throws IOException {
        check();
        if (!piccOpen) return 2;
        if (card == null) return 3;
        int lc = ((send[4] & 0xff) << 8) | (send[5] & 0xff);
        byte[] apdu = new byte[4 + 1 + lc];
        System.arraycopy(send, 0, apdu, 0, 4);
        apdu[4] = (byte) lc;
        System.arraycopy(send, 6, apdu, 5, lc);
        byte[] resp = card.transmit(apdu);
        int len = resp.length - 2;
        recv[0] = (byte) (len >> 8);
        recv[1] = (byte) len;
        System.arraycopy(resp, 0, recv, 2, len);
        recv[recv.length - 2] = resp[len];
        recv[recv.length - 1] = resp[len + 1];
        return 0;
    }

    public static byte PiccInitFelica(byte mode, byte systemCode) throws IOException {
        check();
        return (byte) (mode == 1 || mode == 2 ? 0 : 1);
    }

    public static byte PiccRemove(byte mode, byte step) throws IOException {
        check();
        if (!piccOpen) return 2;
        return (byte) (card != null && mode == 'r' ? 6 : 0);
    }

    public static byte PiccSetup(byte mode, byte[] buffer) throws IOException {
        check();
        if (mode == 'w' || mode == 'W') {
            System.arraycopy(buffer, 0, piccPara, 0, Math.min(buffer.length, piccPara.length));
        } else {
            System.arraycopy(piccPara, 0, buffer, 0, Math.min(buffer.length, piccPara.length));
        }
        return 0;
    }

    public static void PiccSetupIdCard(byte mode, int value) throws IOException {
        check();
    }

    public static byte M1Authority(byte authType, byte blockNo, byte[] passwd, byte[] serialNo) throws IOException {
        check();
        return (byte) (card == null ? 3 : 0);
    }

    public static byte M1Operate(byte opt, byte blockNo, byte[] src, byte value) throws IOException {
        check();
        return (byte) (card == null ? 3 : 0);
    }

    public static byte M1ReadBlock(byte blockNo, byte[] out) throws IOException {
        check();
        if (card == null) return 3;
        byte[] resp = card.transmit(new byte[] {0x30, blockNo});
        System.arraycopy(resp, 0, out, 0, Math.min(resp.length, out.length));
        return 0;
    }

    public static byte M1WriteBlock(byte blockNo, byte[] in) throws IOException {
        check();
        if (card == null) return 3;
        byte[] cmd = new byte[2 + in.length];
        cmd[0] = (byte) 0xA0;
        cmd[1] = blockNo;
        System.arraycopy(in, 0, cmd, 2, in.length);
        card.transmit(cmd);
        return 0;
    }
}
