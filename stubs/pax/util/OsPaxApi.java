package pax.util;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Stand-in for the PAX terminal's native RPC bridge (the contactless reader behind it is a device). The field holds
 * at most one card, put there with {@link #placeCard}; commands go to that card. Status codes follow PiccManager:
 * 0 ok, 1 parameter error, 2 module not opened, 3 no card activated, 4 transmission error (the card gave no ACK).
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

    /** Mifare authentication with key A (authType 0) or B (1): 0x60/0x61, block, the 6-byte key, the 4-byte UID. */
    public static byte M1Authority(byte authType, byte blockNo, byte[] passwd, byte[] serialNo) throws IOException {
        check();
        if (card == null) return 3;
        byte[] cmd = new byte[12];
        cmd[0] = (byte) (0x60 + authType);
        cmd[1] = blockNo;
        System.arraycopy(passwd, 0, cmd, 2, 6);
        System.arraycopy(serialNo, 0, cmd, 8, 4);
        return acked(cmd);
    }

    /** opt 1 increment, 2 decrement, 3 restore by the 4-byte little-endian amount in src; the result is transferred
     * into block value. */
    public static byte M1Operate(byte opt, byte blockNo, byte[] src, byte value) throws IOException {
        check();
        if (card == null) return 3;
        if (opt < 1 || opt > 3) return 1;
        byte[] cmd = {(byte) (0xC0 + (opt == 1 ? 1 : opt == 2 ? 0 : 2)), blockNo, 0, 0, 0, 0};
        System.arraycopy(src, 0, cmd, 2, 4);
        byte ret = acked(cmd);
        return ret != 0 ? ret : acked(new byte[] {(byte) 0xB0, value});
    }

    private static byte acked(byte[] cmd) {
        byte[] resp = card.transmit(cmd);
        return (byte) (resp.length == 1 && resp[0] == MifareCard.ACK ? 0 : 4);
    }

    public static byte M1ReadBlock(byte blockNo, byte[] out) throws IOException {
        check();
        if (card == null) return 3;
        byte[] resp = card.transmit(new byte[] {0x30, blockNo});
        if (resp.length < out.length) return 4;
        System.arraycopy(resp, 0, out, 0, out.length);
        return 0;
    }

    public static byte M1WriteBlock(byte blockNo, byte[] in) throws IOException {
        check();
        if (card == null) return 3;
        byte[] cmd = new byte[2 + in.length];
        cmd[0] = (byte) 0xA0;
        cmd[1] = blockNo;
        System.arraycopy(in, 0, cmd, 2, in.length);
        return acked(cmd);
    }

    /**
     * A Mifare Classic 1K card: 64 blocks of 16 bytes in 16 sectors, each sector's last block (its trailer) holding
     * key A in bytes 0-5 and key B in bytes 10-15. Reads, writes and value operations need the block's sector
     * authenticated; a value block holds the value, its inverse and the value again (4 bytes each, little-endian),
     * then its address. Commands are the card's own: 0x60/0x61 authenticate, 0x30 read, 0xA0 write, 0xC1 increment,
     * 0xC0 decrement, 0xC2 restore, 0xB0 transfer; the card answers ACK, 16 bytes for a read, or nothing.
     */
    public static class MifareCard implements Card {
        static final byte ACK = 0x0A;
        private final byte[] uid;
        private final byte[][] blocks = new byte[64][16];
        private int sector = -1;
        private int register;

        public MifareCard(byte[] uid, byte[] keyA, byte[] keyB) {
            this.uid = uid;
            for (int trailer = 3; trailer < 64; trailer += 4) {
                System.arraycopy(keyA, 0, blocks[trailer], 0, 6);
                System.arraycopy(keyB, 0, blocks[trailer], 10, 6);
            }
        }

        public byte type() {
            return 'M';
        }

        public byte[] serial() {
            return uid;
        }

        public byte[] transmit(byte[] cmd) {
            int op = cmd[0] & 0xff;
            int block = cmd[1] & 0x3f;
            if (op == 0x60 || op == 0x61) {
                byte[] key = Arrays.copyOfRange(blocks[block | 3], op == 0x60 ? 0 : 10, op == 0x60 ? 6 : 16);
                boolean ok = Arrays.equals(key, Arrays.copyOfRange(cmd, 2, 8))
                        && Arrays.equals(uid, Arrays.copyOfRange(cmd, 8, 8 + uid.length));
                sector = ok ? block / 4 : -1;
                return ok ? new byte[] {ACK} : new byte[0];
            }
            if (block / 4 != sector) {
                return new byte[0];
            }
            ByteBuffer data = ByteBuffer.wrap(blocks[block]).order(ByteOrder.LITTLE_ENDIAN);
            switch (op) {
                case 0x30:
                    return blocks[block].clone();
                case 0xA0:
                    System.arraycopy(cmd, 2, blocks[block], 0, 16);
                    return new byte[] {ACK};
                case 0xB0:
                    data.putInt(register).putInt(~register).putInt(register)
                            .put(new byte[] {(byte) block, (byte) ~block, (byte) block, (byte) ~block});
                    return new byte[] {ACK};
                case 0xC0:
                case 0xC1:
                case 0xC2:
                    int value = data.getInt(0);
                    if (value != ~data.getInt(4) || value != data.getInt(8)) {
                        return new byte[0];
                    }
                    int amount = ByteBuffer.wrap(cmd, 2, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
                    register = op == 0xC1 ? value + amount : op == 0xC0 ? value - amount : value;
                    return new byte[] {ACK};
                default:
                    return new byte[0];
            }
        }
    }
}
