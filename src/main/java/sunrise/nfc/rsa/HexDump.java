package sunrise.nfc.rsa;

import com.branono.util.HexUtil;

/** Bytes as hex text, com.branono.util.HexUtil for a whole array. */
public class HexDump extends HexUtil {
    public static String toHexString(byte[] data) {
        return data == null ? null : toHexString(data, 0, 0, data.length);
    }
}
