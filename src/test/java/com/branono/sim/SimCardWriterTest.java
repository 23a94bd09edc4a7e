package com.branono.sim;

import static org.junit.Assert.assertEquals;

import com.dorroro.card6.CardChannel;
import com.dorroro.card6.HexUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SimCardWriterTest {
    private static final String ICCID = "89860012345678901234";
    private static final String SMS_SCRIPT = "!A0A40000023F00,S,,9FXX!A0A40000027F10,S,,9FXX!A0A40000026F42,S,,9FXX"
            + "!A0DC010428FFFFFFFFFFFFFFFFFFFFFFFFFDFFFFFFFFFFFFFFFFFFFFFFFF0891683108100005F0FFFFFFFFFFFF,S,,9000";

    /**
     * A blank SIM card (GSM 11.11 files): SELECT, READ/UPDATE BINARY, READ/UPDATE RECORD, GET
     * RESPONSE, and the blank card's F4 command that writes the IMSI file under 7F20 and 7FF0.
     */
    static class BlankSim implements CardChannel {
        final Map<String, byte[]> binary = new HashMap<>();
        final Map<String, byte[][]> records = new HashMap<>();
        String df = "3F00";
        String ef = "";

        BlankSim(String iccid) {
            binary.put("3F00/2FE2", HexUtil.hexToBytes(swap(iccid)));
            byte[] blank = HexUtil.hexToBytes("FFFFFFFFFFFFFFFFFF");
            binary.put("7F20/6F07", blank.clone());
            binary.put("7FF0/6F07", blank.clone());
            records.put("7F10/6F40", new byte[][]{filled(28)});
            records.put("7F10/6F42", new byte[][]{filled(40)});
        }

        static byte[] filled(int length) {
            byte[] b = new byte[length];
            Arrays.fill(b, (byte) 0xFF);
            return b;
        }

        static String swap(String digits) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i + 1 < digits.length(); i += 2) {
                s.append(digits.charAt(i + 1)).append(digits.charAt(i));
            }
            return s.toString();
        }

        private static byte[] reply(byte[] data, String sw) {
            byte[] status = HexUtil.hexToBytes(sw);
            byte[] out = Arrays.copyOf(data, data.length + 2);
            System.arraycopy(status, 0, out, data.length, 2);
            return out;
        }

        @Override
        public byte[] transmitCard(byte[] apdu) {
            int ins = apdu[1] & 0xFF;
            int p1 = apdu[2] & 0xFF;
            int length = apdu[4] & 0xFF;
            String file = df + "/" + ef;
            switch (ins) {
                case 0xA4:
                    String id = HexUtil.bytesToHex(Arrays.copyOfRange(apdu, 5, 7), 2);
                    if (id.startsWith("3F") || id.startsWith("7F")) {
                        df = id;
                        ef = "";
                    } else {
                        ef = id;
                    }
                    return HexUtil.hexToBytes("9F16");
                case 0xB0:
                    byte[] content = binary.get(file);
                    return content == null ? HexUtil.hexToBytes("9404") : reply(Arrays.copyOf(content, length), "9000");
                case 0xB2:
                    byte[][] list = records.get(file);
                    return list == null ? HexUtil.hexToBytes("9404") : reply(Arrays.copyOf(list[p1 - 1], length), "9000");
                case 0xDC:
                    records.get(file)[p1 - 1] = Arrays.copyOfRange(apdu, 5, 5 + length);
                    return HexUtil.hexToBytes("9000");
                case 0xC0:
                    return reply(new byte[length], "9000");
                case 0xF4:
                    binary.put("7F20/6F07", Arrays.copyOfRange(apdu, 5, 14));
                    binary.put("7FF0/6F07", Arrays.copyOfRange(apdu, 14, 23));
                    return HexUtil.hexToBytes("9000");
                default:
                    return HexUtil.hexToBytes("6D00");
            }
        }

        @Override
        public boolean cardPowerOn() {
            return true;
        }

        @Override
        public void cardPowerOff() {
        }
    }

    @Test
    public void writesBlankCard() {
        SimCardWriter writer = new SimCardWriter(new BlankSim(ICCID));
        assertEquals("0", writer.checkCard());
        assertEquals(ICCID, writer.readIccid());

        assertEquals("0", writer.writeCard(SMS_SCRIPT, ICCID, "460001234567890", "13912345678"));
        assertEquals(1, writer.writeSmsCenter("+8613800100500", null));

        assertEquals("460001234567890", writer.readImsi());
        assertEquals("13912345678", writer.readPhoneNumber());
        assertEquals("13800100500", writer.readMsisdn());
        assertEquals("-1", writer.checkCard());
    }

    @Test
    public void refusesChangedCard() {
        SimCardWriter writer = new SimCardWriter(new BlankSim("89860099999999999999"));

        assertEquals(ICCID + "||-2||白卡已更换,请重新读卡",
                writer.writeCard(SMS_SCRIPT, ICCID, "460001234567890", "13912345678"));
    }

    @Test
    public void refusesScriptStepWithWrongReply() {
        SimCardWriter writer = new SimCardWriter(new BlankSim(ICCID));

        assertEquals(ICCID + "||-7||执行脚本指令[A0A40000026F99]错误出错",
                writer.writeCard("!A0A40000026F99,S,,9000", ICCID, "460001234567890", "13912345678"));
    }
}
