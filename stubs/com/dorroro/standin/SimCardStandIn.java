// Stand-in for a SIM card that also holds a bank card's application (a device), the card a POS terminal's contact slot
// holds: PosCardService's inSlot takes it as it is, K21Driver.cardInSlot, MasterCtlService.cpuCard and ICCardDevice.card
// its exchange (the whole APDU in, data and status word out). Its SIM side (class A0) holds the ICCID and IMSI given,
// selects files, reads and updates them (F4 writes both IMSI files, as a blank card takes it); its payment side
// (class 00) holds one debit application with the bank record given.
package com.dorroro.standin;

import com.dorroro.card6.HexUtil;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.card.PosCardService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimCardStandIn extends PosCardService.Card {
	final Map<String, byte[]> files = new HashMap<>();
	final Map<String, String> payment = new HashMap<>();
	String df = "3F00";
	String ef = "";

	/** A card of this ICCID (20 digits), IMSI (15 digits) and bank record (card number=expiry YYMMDD, as 6228480000000001=301231). */
	public SimCardStandIn(String iccid, String imsi, String bankRecord) {
		super(PosCardManager.POSCARD_READER_CATEGORY_ICC, 1, null, new byte[] {0x3B, 0});
		files.put("3F00/2FE2", HexUtil.hexToBytes(swap(iccid)));
		files.put("7F20/6F07", HexUtil.hexToBytes(swap("809" + imsi)));
		files.put("7FF0/6F07", HexUtil.hexToBytes(swap("809" + imsi)));
		String[] bank = bankRecord.split("=");
		String number = bank[0].length() % 2 == 0 ? bank[0] : bank[0] + "F";
		String record = String.format("5A%02X%s5F2403%s", number.length() / 2, number, bank[1]);
		payment.put("00A404000E315041592E5359532E4444463031", "9000");
		payment.put("00B2010C00", "700B61094F07A00000033301019000");
		payment.put("00A4040007A0000003330101", "9000");
		payment.put("00B2011400", String.format("70%02X%s9000", record.length() / 2, record));
	}

	/** The digits in the card's order: each pair swapped. */
	private static String swap(String digits) {
		StringBuilder swapped = new StringBuilder();
		for (int i = 0; i + 1 < digits.length(); i += 2) {
			swapped.append(digits.charAt(i + 1)).append(digits.charAt(i));
		}
		return swapped.toString();
	}

	@Override
	public byte[] exchange(byte[] apdu) {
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
