package sunrise;

import com.dorroro.card6.HexUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: the card the POS readers' tests put in the terminal's slot. Its SIM side (class A0)
 * selects files, reads and updates them (F4 writes both IMSI files, as a blank card takes it); its
 * payment side (class 00) holds one debit application with card number and expiry.
 */
public class SimTestCard {
	public static final String ICCID = "89860012345678901234";
	public static final String BANK_CARD = "6228480000000001=301231";

	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> payment = new HashMap<>();
	String df = "3F00";
	String ef = "";

	public SimTestCard() {
		files.put("3F00/2FE2", HexUtil.hexToBytes("98680021436587092143"));
		files.put("7F20/6F07", HexUtil.hexToBytes("FFFFFFFFFFFFFFFFFF"));
		files.put("7FF0/6F07", HexUtil.hexToBytes("FFFFFFFFFFFFFFFFFF"));
		payment.put("00A404000E315041592E5359532E4444463031", "9000");
		payment.put("00B2010C00", "700B61094F07A00000033301019000");
		payment.put("00A4040007A0000003330101", "9000");
		payment.put("00B2011400", "70105A0862284800000000015F24033012319000");
	}

	public byte[] answer(byte[] apdu) {
		String command = HexUtil.bytesToHex(apdu, apdu.length).toUpperCase();
		if (apdu[0] == 0) {
			String reply = payment.get(command);
			return HexUtil.hexToBytes(reply == null ? "6D00" : reply);
		}
		int le = apdu.length > 4 ? apdu[4] & 0xff : 0;
		String record = df + "/" + ef + "#" + (apdu[2] & 0xff);
		switch (apdu[1] & 0xff) {
			case 0xA4:
				String file = command.substring(10, 14);
				if (file.startsWith("3F") || file.startsWith("7F")) {
					df = file;
				} else {
					ef = file;
				}
				return HexUtil.hexToBytes("9F16");
			case 0xB0:
			case 0xB2:
				byte[] content = files.get((apdu[1] & 0xff) == 0xB0 ? df + "/" + ef : record);
				if (content == null) {
					return HexUtil.hexToBytes("9404");
				}
				byte[] reply = Arrays.copyOf(content, le + 2);
				reply[le] = (byte) 0x90;
				return reply;
			case 0xF4:
				files.put("7F20/6F07", Arrays.copyOfRange(apdu, 5, 14));
				files.put("7FF0/6F07", Arrays.copyOfRange(apdu, 14, 23));
				return HexUtil.hexToBytes("9000");
			case 0xDC:
				files.put(record, Arrays.copyOfRange(apdu, 5, 5 + le));
				return HexUtil.hexToBytes("9000");
			default:
				return HexUtil.hexToBytes("6D00");
		}
	}
}
