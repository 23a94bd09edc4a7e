package com.dorroro.standin;

import com.dorroro.messaging.BaseConnection2;
import com.dorroro.messaging.FrameCodec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the external mPOS reader / PIN pad (a device, reached over Bluetooth, audio jack or
 * serial): the link to it. Each command frame written is answered by a small device model with the
 * frames of its answer record: a file system (commands C1 xx), a key store that loads main and
 * working keys and answers their check values (1A 12, 1A 15, 1A 17), PIN entry (1A 11, 1A 01), MACs (1A 14), the buzzer (1D 01) and the indicator
 * lights (1D 02, 1D 12), the magnetic stripe reader (D1 04, and D1 05 with the tracks encrypted)
 * and the security module (F1 02 random number, F1 03 authentication data encrypted under its key), the clock and battery
 * (1D 04, 1D 05, 1D 0C), firmware updates (1D 09), the screen and its menus (A1 0E, A1 0F), the keyboard (B1 02) and the
 * printer (1B 50), the multi-interface card reader (D1 01), the swiper read under a key (D1 07), key blocks (F1 04), the IC
 * slot (E1 01 states, E1 02 select, E1 03 power on, E1 04 off, E1 05 APDU) and the contactless field (E2 01, E2 03) with the card's chip and, as a Mifare card, its keys and
 * blocks (E2 08 authentication, E2 09 block read, E2 11 UID), and the EMV module: its AID and CA key tables
 * (1C 02, 1C 01), the steps of a transaction on the card in the reader (1C 05, ended by 1C 07) and
 * quick transactions on a contactless card (1C 08); and, from the same state, the rest that the device managers send:
 * PIN pad keys, ciphers, MACs, PIN blocks, its serial line, RSA keys, key queries and touch keypad layout (1A 02-05, 1A 10,
 * 1A 13, 1A 16, 1A 18, 1A 19, 1A 20, 1A 22), the security module's info, modes and new main keys (F1 01, 11 01, F1 05, 1D 0D, 1D 10,
 * FF 02), the screen (A1 01-A1 11), the keyboard (B1 01, B1 03), the printer's settings and state (1B 46, 1B 47, 1B 49, 1B 53),
 * the EMV kernel's data (1C 03, 1C 04, 1C 06, 1C 09), terminal parameters, open and close (1D 06, 1D 07, 1D 0A, 1D 0B), the
 * card reader's stop (D1 02), the Mifare card (E2 02, 05-07, 0A-0C, 10, 12, 13) and the storage module's record files (C1 01,
 * C1 04, C1 05), reset (1D 08), and the print with a MAC checked under its key and the terminal's signature check (1B 50,
 * 1D 0A). A refusal whose answer record holds no result is answered in the frame with the device's code (Refused). A
 * command it does not know is left unanswered.
 */
public class MposDevice extends BaseConnection2 {
	private static final Charset GBK = Charset.forName("GBK");
	/** Size of the device's file system. */
	public static final int DISK_SIZE = 64 * 1024;

	private final FrameCodec frames = new FrameCodec();
	private final LinkedBlockingQueue<Byte> fromDevice = new LinkedBlockingQueue<Byte>();

	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<Integer, String> handleNames = new HashMap<Integer, String>();
	private final Map<Integer, Integer> positions = new HashMap<Integer, Integer>();
	private int nextHandle = 1;

	public final Map<Integer, byte[]> mainKeys = new HashMap<Integer, byte[]>();
	public final Map<Integer, byte[]> workKeys = new HashMap<Integer, byte[]>();

	/** Colour mask of the lights that are on, and the last blink asked for (count, colour, interval). */
	public int lightsOn;
	public int[] lastBlink;
	/** Beeps sounded so far. */
	public int beeps;
	/**
	 * Models with a record storage module instead of a file system answer the C1 commands as
	 * records: create (C1 03), size (C1 02), read a chunk (C1 08), write at an offset (C1 07), and record files
	 * (C1 01) whose records are written and read by their keywords (C1 04, C1 05).
	 */
	public boolean storageModule;
	/** The PIN the holder types on the pad; null when the holder cancels. */
	public String typedPin;
	/** The security module's authentication key, and the random number it gave last. */
	public byte[] authKey = com.dorroro.util4.ByteConverter.hexToBytes("00112233445566778899AABBCCDDEEFF");
	public byte[] lastRandom;
	/** The card on the swiper: its tracks 1 to 3 (null where it has none), null when no card is swiped. */
	public String[] card;

	/** The device clock (yyyyMMddHHmmss), and its battery: level text, charging state (0-3), USB plugged (0, 1). */
	public String clock = "20260101080000";
	public String battery = "80";
	public int charging = 1;
	public int usbPlugged;
	/** The firmware image received so far, whether the END of a transfer came, and a fault that spoils the answered hashes. */
	public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
	public boolean firmwareEnded;
	public boolean badHash;
	/** The texts shown on the screen; the name of the menu entry the holder picks (null: the holder cancels). */
	public final java.util.List<String> screen = new java.util.ArrayList<String>();
	public String menuChoice;
	/** The key the holder presses. */
	public int key;
	/** What the printer printed: the kind (M bitmap strip, Z text, J MAC data) and the data; no paper makes it answer "04". */
	public final java.util.List<byte[]> printed = new java.util.ArrayList<byte[]>();
	public boolean outOfPaper;
	/** Where a card is at the multi-interface reader: 1 swiped, 2 in the IC slot, 4 on the contactless field, 0 none. */
	public int cardAt;
	/** The chip of that card: its ATR, and its serial number and ATQA as a type A contactless card. */
	public byte[] atr = com.dorroro.util4.ByteConverter.hexToBytes("3B6800000073C84000009000");
	public byte[] cardSerial = com.dorroro.util4.ByteConverter.hexToBytes("A1B2C3D4");
	/** The chip's payment application (null: a card without one). */
	public byte[] cardAid = com.dorroro.util4.ByteConverter.hexToBytes("A000000333010101");
	/** As a Mifare card: its keys A and B (every sector), its 64 blocks, and the sector authenticated last (-1 none). */
	public byte[] m1KeyA = com.dorroro.util4.ByteConverter.hexToBytes("FFFFFFFFFFFF");
	public byte[] m1KeyB = com.dorroro.util4.ByteConverter.hexToBytes("FFFFFFFFFFFF");
	public final byte[][] blocks = new byte[64][16];
	private int authenticatedSector = -1;
	private boolean icPowered;
	/** The EMV module's AID and CA public key tables, each entry the BER-TLV it was loaded as. */
	public final java.util.List<byte[]> aids = new java.util.ArrayList<byte[]>();
	public final java.util.List<byte[]> caKeys = new java.util.ArrayList<byte[]>();
	/** The end state the last EMV transaction was closed with (0 success, 1 failure); -1 while none was. */
	public int emvEndState = -1;
	/** The EMV kernel's data of the last transaction: the request's tags, the card's, the online answer's. */
	public com.dorroro.store.Store kernelData = com.dorroro.util4.ByteConverter.newStore();
	/** The device's serial number, versions and the customer name set on it (FF 02); its security mode (1D 10). */
	public String serialNumber = "MP2026000001";
	public String appVersion = "1.0.0";
	public String firmwareVersion = "2.1.0";
	public String keyName = "";
	public int securityMode;
	/** Terminal parameters by tag (1D 06, read by 1D 07), and whether the terminal is open (1D 0B 1) or closed (2). */
	public final com.dorroro.store.Store terminalParams = com.dorroro.util4.ByteConverter.newStore();
	public boolean opened;
	/** The screen: its size and colour, what was drawn on it, its colours (0 back, 1 fore, 2 border), modes, light and cursor. */
	public int screenWidth = 128, screenHeight = 64;
	public boolean colourScreen;
	public final java.util.List<String> drawn = new java.util.ArrayList<String>();
	public final int[] colours = new int[3];
	public int displayMode, refreshMode;
	public boolean screenLit;
	/** What the holder types on the keypad when asked for input (null: the holder presses cancel). */
	public String typed;
	/** The printer's settings by the first byte of their command (1B 46 feed, 1B 53 font, mode, speed, heat). */
	public final Map<Integer, byte[]> printerSettings = new HashMap<Integer, byte[]>();
	/** The PIN pad's serial line: its settings (1A 10) and the bytes that came in on it (read by 1A 16). */
	public byte[] serialSettings;
	public final ByteArrayOutputStream serialIn = new ByteArrayOutputStream();
	/** RSA public keys loaded (1A 18): index to modulus. */
	public final Map<Integer, byte[]> publicKeys = new HashMap<Integer, byte[]>();
	/** The Mifare keys the reader holds (the last given of each kind, A 0 and B 1), and whether the card was halted. */
	private final byte[][] readerKeys = new byte[2][];
	public boolean halted;
	/** The touch keypad's layout (1A 22): its keys' coordinates and the key values laid out on them, in order. */
	public byte[] keypadCoordinates;
	public byte[] keypadValues;
	/** Record files of the storage module (C1 01): name to record length and the offsets and lengths of its two keywords. */
	public final Map<String, int[]> recordFormats = new HashMap<String, int[]>();
	/**
	 * A refusal of a command whose answer record holds no result, answered in the frame (FrameCodec.REFUSED) with the
	 * device's code: 1 no card, 2 a wrong key, 3 no such key, 4 not allowed (a block outside the sector authenticated, a
	 * request it can't carry out).
	 */
	static final class Refused extends Exception {
		final int code;

		Refused(int code) {
			this.code = code;
		}
	}

	public MposDevice() {
		super(new FrameCodec());
		initialize();
	}

	@Override
	public int readInto(byte[] buffer, int off, int len) throws IOException {
		try {
			for (int i = 0; i < len; i++) {
				buffer[off + i] = fromDevice.take();
			}
		} catch (InterruptedException e) {
			throw new InterruptedIOException();
		}
		return len;
	}

	@Override
	public void write(byte[] out) throws IOException {
		int serial = out[3] & 0xFF;
		byte[] command = Arrays.copyOfRange(out, 4, 6);
		byte[] answer;
		try {
			answer = answer((command[0] & 0xFF) << 8 | command[1] & 0xFF, new Fields(Arrays.copyOfRange(out, 6, out.length - 2)));
		} catch (Refused e) {
			command[1] |= FrameCodec.REFUSED;
			answer = new byte[] { (byte) e.code };
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (answer != null) {
			for (byte b : frames.frame(serial, command, answer)) {
				fromDevice.add(b);
			}
		}
	}

	/** Reads a request's fields in order. */
	static class Fields {
		private final byte[] data;
		private int pos;

		Fields(byte[] data) {
			this.data = data;
		}

		int number(int size) {
			int v = 0;
			for (int i = 0; i < size; i++) {
				v = v << 8 | data[pos++] & 0xFF;
			}
			return v;
		}

		byte[] bytes(int size) {
			byte[] b = Arrays.copyOfRange(data, pos, pos + size);
			pos += size;
			return b;
		}

		/** A field of variable length: two length bytes, then its bytes. */
		byte[] variable() {
			return bytes(number(2));
		}

		String text() {
			return new String(variable(), GBK);
		}
	}

	private static byte[] number(long value, int size) {
		byte[] b = new byte[size];
		for (int i = size - 1; i >= 0; i--, value >>= 8) {
			b[i] = (byte) value;
		}
		return b;
	}

	private static byte[] variable(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(data.length >> 8);
		out.write(data.length);
		out.write(data, 0, data.length);
		return out.toByteArray();
	}

	private static byte[] join(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}

	private byte[] answer(int command, Fields in) throws Exception {
		if (storageModule && command >> 8 == 0xC1 && command != 0xC106 && command != 0xC109 && command != 0xC10A && command != 0xC10B) {
			return storage(command & 0xFF, in);
		}
		switch (command) {
		case 0xC101: { // open: name, mode
			String name = in.text();
			if (!files.containsKey(name)) {
				files.put(name, new byte[0]);
			}
			int handle = nextHandle++;
			handleNames.put(handle, name);
			positions.put(handle, 0);
			return number(handle, 2);
		}
		case 0xC102: // close: handle
			handleNames.remove(in.number(2));
			return new byte[0];
		case 0xC103: { // read: handle, length
			int handle = in.number(2);
			int length = in.number(2);
			byte[] file = files.get(handleNames.get(handle));
			int from = Math.min(positions.get(handle), file.length);
			int to = Math.min(from + length, file.length);
			positions.put(handle, to);
			return variable(Arrays.copyOfRange(file, from, to));
		}
		case 0xC105: { // seek: handle, offset, mode (0 from the start, 1 from here, 2 from the end)
			int handle = in.number(2);
			int offset = in.number(2);
			int mode = in.number(1);
			int base = mode == 0 ? 0 : mode == 1 ? positions.get(handle) : files.get(handleNames.get(handle)).length;
			positions.put(handle, base + offset);
			return new byte[0];
		}
		case 0xC106: { // length: name
			byte[] file = files.get(in.text());
			return number(file == null ? 0 : file.length, 8);
		}
		case 0xC107: // delete: name
			files.remove(in.text());
			return new byte[0];
		case 0xC108: // exists: name
			return variable(new byte[] { (byte) (files.containsKey(in.text()) ? 1 : 0) });
		case 0xC109: { // rename: old name, new name
			String from = in.text();
			String to = in.text();
			if (!files.containsKey(from)) {
				throw new Refused(4);
			}
			files.put(to, files.remove(from));
			return new byte[0];
		}
		case 0xC10A: { // position: handle; refused for a handle not open
			Integer at = positions.get(in.number(2));
			if (at == null) {
				throw new Refused(4);
			}
			return number(at, 2);
		}
		case 0xC10B: { // disk space: used, free
			int used = 0;
			for (byte[] f : files.values()) {
				used += f.length;
			}
			return join(number(used, 8), number(DISK_SIZE - used, 8));
		}
		case 0xD101: { // open the reader: the modes wanted (1 swiper, 2 IC, 4 RF), ...; answers the mode that has a card,
			// result (1 swiped, 0x14 a type A card), and a contactless card's serial (SNR)
			int found = in.number(1) & cardAt & 7;
			found &= -found;
			byte result = (byte) (found == 4 ? 0x14 : found == 2 ? 0 : 1);
			return join(new byte[] { (byte) found }, variable(new byte[] { result }), variable(found == 4 ? cardSerial : new byte[0]));
		}
		case 0xE101: // the slots' states (IC1 to IC3, SAM1 to SAM3, two more): 0 no card, 1 inserted, 2 powered
			return new byte[] { (byte) ((cardAt & 2) == 0 ? 0 : icPowered ? 2 : 1), 0, 0, 0, 0, 0, 0, 0 };
		case 0xE102: // select a slot: slot, card type
			return new byte[0];
		case 0xE104: // power the IC slot's card off: slot, card type
			icPowered = false;
			return new byte[0];
		case 0xE103: // power the IC slot's card on: slot, card type; answers its ATR, refused without a card in the slot
			icPowered = (cardAt & 2) != 0;
			if (!icPowered) {
				throw new Refused(1);
			}
			return variable(atr);
		case 0xE105: // APDU to the IC slot's card: slot, card type, the command
			in.number(2);
			return variable(apdu(in.variable()));
		case 0xE201: { // wait for a contactless card: kinds (1 A, 2 B, 4 M1; or one: 10 A, 11 B, 12 M1), timeout (2), text;
			// answers the card (a type A Mifare card) as the kind asked, its serial and ATQA
			int kinds = in.number(1);
			kinds = kinds >= 10 ? 1 << kinds - 10 : kinds;
			if ((cardAt & 4) == 0 || (kinds & 5) == 0) {
				return null;
			}
			halted = false;
			return join(new byte[] { (byte) ((kinds & 1) != 0 ? 0x0A : 0x0C) }, variable(cardSerial), new byte[] { 0x00, 0x04 });
		}
		case 0xE208: { // Mifare authentication: key kind (60 or 00 key A, 61 or 01 key B), serial, block, key; another card or a wrong key is refused
			int kind = in.number(1) & 1;
			byte[] serial = in.bytes(4);
			int block = in.number(1);
			return authenticate(kind, serial, block, in.bytes(6));
		}
		case 0xE205: { // authentication with the key given: key kind, block, key
			int kind = in.number(1) & 1;
			int block = in.number(1);
			return authenticate(kind, cardSerial, block, in.bytes(6));
		}
		case 0xE206: { // authentication with the key of that kind the reader holds: key kind, block
			int kind = in.number(1) & 1;
			return authenticate(kind, cardSerial, in.number(1), readerKeys[kind]);
		}
		case 0xE207: { // authentication with the key the reader holds: key kind, serial, block
			int kind = in.number(1) & 1;
			byte[] serial = in.bytes(4);
			return authenticate(kind, serial, in.number(1), readerKeys[kind]);
		}
		case 0xE20A: { // write a block of the sector authenticated: block, its 16 bytes
			int block = in.number(1);
			byte[] data = in.bytes(16);
			if (!mayUse(block)) {
				throw new Refused(4);
			}
			blocks[block] = data;
			return new byte[0];
		}
		case 0xE20B: // increment a value block: block, amount (4, least significant first)
		case 0xE20C: { // decrement a value block: block, amount
			int block = in.number(1);
			long amount = value(in.bytes(4), 0);
			if (!mayUse(block)) {
				throw new Refused(4);
			}
			long now = value(blocks[block], 0) + (command == 0xE20B ? amount : -amount);
			for (int i = 0; i < 12; i++) {
				blocks[block][i] = (byte) ((i / 4 == 1 ? ~now : now) >> 8 * (i % 4));
			}
			return new byte[0];
		}
		case 0xE202: // halt the card: timeout, flag; it answers nothing more until it is found again
			halted = true;
			authenticatedSector = -1;
			return new byte[0];
		case 0xE210: { // find a card of the kind (0A A, 0B B, 0C M1), timeout: answers its kind, serial and ATQA
			int kind = in.number(1);
			if ((cardAt & 4) == 0 || kind == 0x0B) {
				throw new Refused(1);
			}
			halted = false;
			return join(new byte[] { (byte) kind }, variable(cardSerial), new byte[] { 0x00, 0x04 });
		}
		case 0xE212: { // select the card by its serial
			byte[] serial = in.variable();
			if ((cardAt & 4) == 0 || !Arrays.equals(serial, cardSerial)) {
				throw new Refused(1);
			}
			return new byte[0];
		}
		case 0xE209: { // read a block of the sector authenticated: block number; its 16 bytes
			int block = in.number(1);
			if (!mayUse(block)) {
				throw new Refused(4);
			}
			return blocks[block].clone();
		}
		case 0xE211: // the contactless card's UID
			if ((cardAt & 4) == 0) {
				throw new Refused(1);
			}
			return variable(cardSerial);
		case 0xE203: // APDU to the contactless card
			return variable(apdu(in.variable()));
		case 0x1C02: // AIDs: operation (1 clear, 2 load, 3 delete, 4 list, 5 read), the AID entry
			return variable(emvTable(aids, in.number(1), in.variable(), false));
		case 0x1C01: // CA public keys: operation (1 clear the RID's, 2 load, 3 delete, 4 list, 5 read), the key entry
			return variable(emvTable(caKeys, in.number(1), in.variable(), true));
		case 0x1C05: // a step of the EMV transaction: its data; answers the account on the chip, or the end (255) without a card
			return variable(chipTransaction(6, in.variable()));
		case 0x1C08: // a quick (qPBOC) transaction on the contactless card: its data, the kernel; answers as 1C 05
			return variable(chipTransaction(4, in.variable()));
		case 0x1C07: // end the EMV transaction: 0 success, 1 failure
			emvEndState = in.number(1);
			return new byte[0];
		case 0x1A12: { // main key: index, key
			int index = in.number(1);
			byte[] key = in.variable();
			mainKeys.put(index, key);
			return join("00".getBytes(GBK), checkValue(key));
		}
		case 0x1A15: { // working key: key type, main key index, working key index, key under the main key
			in.number(1);
			byte[] mainKey = mainKeys.get(in.number(1));
			int index = in.number(1);
			byte[] encrypted = in.variable();
			if (mainKey == null) {
				return join("01".getBytes(GBK), new byte[8]);
			}
			byte[] key = crypt(Cipher.DECRYPT_MODE, mainKey, encrypted);
			workKeys.put(index, key);
			return join("00".getBytes(GBK), checkValue(key));
		}
		case 0x1A11: { // PIN entry: working key index, key scheme, account kind, account (20, F first), ...
			byte[] key = workKeys.get(in.number(1));
			in.number(2);
			return pinEntry(key, new String(in.bytes(20), GBK).replaceFirst("^F+", ""));
		}
		case 0x1A01: { // PIN entry as 1A 11; answers as 1A 11, then the KSN (10, none here)
			byte[] key = workKeys.get(in.number(1));
			in.number(2);
			return join(pinEntry(key, new String(in.bytes(20), GBK).replaceFirst("^F+", "")), new byte[10]);
		}
		case 0x1A17: { // key under a transport key: kind, key index, KSN (10), key, transport key index, check value
			in.number(1);
			int index = in.number(1);
			in.bytes(10);
			byte[] encrypted = in.variable();
			byte[] transportKey = mainKeys.get(in.number(1));
			byte[] expected = in.variable();
			if (transportKey == null) {
				return join("43".getBytes(GBK), new byte[8]);
			}
			byte[] key = keyUnder(transportKey, encrypted, expected);
			if (key == null) {
				return join("41".getBytes(GBK), new byte[8]);
			}
			workKeys.put(index, key);
			return join("00".getBytes(GBK), checkValue(key));
		}
		case 0x1A14: { // MAC: working key index, key scheme, algorithm (0 X9.9, 1 X9.19, 4 CBC), mode, data, ...
			byte[] key = workKeys.get(in.number(1));
			in.number(1);
			int algorithm = in.number(1);
			in.number(1);
			byte[] data = in.variable();
			if (key == null || algorithm != 0 && algorithm != 1 && algorithm != 4) {
				return join(new byte[] { 1 }, "01".getBytes(GBK), new byte[18]);
			}
			return join(new byte[] { 0 }, "00".getBytes(GBK), mac(algorithm, key, data), new byte[10]);
		}
		case 0x1D01: { // buzzer: count, frequency, time each, time between
			beeps += in.number(2);
			return new byte[0];
		}
		case 0x1D02: // blink: count, colour, interval
			lastBlink = new int[] { in.number(1), in.number(1), in.number(2) };
			return new byte[0];
		case 0x1D12: { // lights: 0 on, 1 only these on, 2 off; colour mask
			int state = in.number(1);
			int mask = in.number(1);
			lightsOn = state == 0 ? lightsOn | mask : state == 1 ? mask : lightsOn & ~mask;
			return new byte[0];
		}
		case 0xF102: // random number
			lastRandom = new byte[8];
			new java.security.SecureRandom().nextBytes(lastRandom);
			return lastRandom.clone();
		case 0xF103: { // authentication: mode (1 symmetric), data; answers the data encrypted and the last random, as hex text
			in.number(1);
			byte[] data = in.variable();
			byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, authKey, Arrays.copyOf(data, (data.length + 7) / 8 * 8));
			String random = lastRandom == null ? "" : com.dorroro.util4.HexUtil.toHex(lastRandom);
			return join(variable(com.dorroro.util4.HexUtil.toHex(encrypted).getBytes(GBK)), variable(random.getBytes(GBK)));
		}
		case 0xD107: { // read the tracks under a key: key scheme (FF main/working key, 1 DUKPT, 2 fixed key), way, account,
			// operator, key use, key index, key data, ...; answers the read mode, the tracks present (1, 2, 4), track 2 and
			// track 3 each encrypted, and the KSN (none here)
			int scheme = in.number(1);
			in.number(1);
			in.text();
			in.text();
			in.number(1);
			int index = in.number(1);
			byte[] fixed = in.variable();
			byte[] key = scheme == 0xFF ? workKeys.get(index) : scheme == 2 && fixed.length > 0 ? fixed : null;
			if (key == null || card == null || card[1] == null) {
				return join(new byte[] { 1, 0 }, variable(new byte[0]), new byte[10], variable(new byte[0]));
			}
			int present = 0;
			for (int i = 0; i < 3; i++) {
				present |= card[i] != null ? 1 << i : 0;
			}
			byte[][] encrypted = new byte[2][];
			for (int i = 0; i < 2; i++) {
				byte[] track = card[i + 1] == null ? new byte[0] : card[i + 1].getBytes(GBK);
				encrypted[i] = crypt(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(track, (track.length + 7) / 8 * 8));
			}
			return join(new byte[] { 0, (byte) present }, variable(encrypted[0]), new byte[10], variable(encrypted[1]));
		}
		case 0xF104: { // key block: operation (1 make, 2 check), data mode (1 triple DES ECB), length wanted, main key index,
			// working key under it (or none), data, random; answers the result ("00" done, "02" failed, "43" no such key) and
			// the data and random encrypted under the (working) key, cut to the length wanted; a check compares the data
			// with the random so encrypted
			int operation = in.number(1);
			int mode = in.number(1);
			int length = in.number(1);
			byte[] key = mainKeys.get(in.number(1));
			byte[] working = in.variable();
			byte[] data = in.variable();
			byte[] random = in.variable();
			if (key == null) {
				return join("43".getBytes(GBK), variable(new byte[0]));
			}
			if (mode != 1 || operation != 1 && operation != 2) {
				return join("02".getBytes(GBK), variable(new byte[0]));
			}
			key = working.length > 0 ? crypt(Cipher.DECRYPT_MODE, key, working) : key;
			byte[] plain = operation == 1 ? join(data, random) : random;
			byte[] block = crypt(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(plain, Math.max(8, (plain.length + 7) / 8 * 8)));
			block = length > 0 && length < block.length ? Arrays.copyOf(block, length) : block;
			if (operation == 2) {
				boolean same = Arrays.equals(Arrays.copyOf(block, Math.min(block.length, data.length)), data);
				return join((same ? "00" : "02").getBytes(GBK), variable(new byte[0]));
			}
			return join("00".getBytes(GBK), variable(block));
		}
		case 0xD104: // read the swiped card's tracks: track mask
			return readCard(in.number(1), null);
		case 0xD105: { // read the tracks encrypted: key scheme, track mask, account mask (10), key use, working key index, ...
			in.number(1);
			int mask = in.number(1);
			in.bytes(11);
			byte[] key = workKeys.get(in.number(1));
			if (key == null) {
				card = null;
			}
			return join(readCard(mask, key), new byte[10], variable(new byte[0]));
		}
		case 0x1D04: // set the clock: time
			clock = new String(in.bytes(14), GBK);
			return new byte[0];
		case 0x1D05: // the clock
			return clock.getBytes(GBK);
		case 0x1D0C: // battery: level (2), charging, USB plugged
			return join(battery.getBytes(GBK), new byte[] { (byte) charging, (byte) usbPlugged });
		case 0x1D09: { // firmware: state (1 start, 2 more, 3 end), content; answers status, "00" and the content's SHA-1
			int state = in.number(1);
			byte[] content = in.variable();
			if (state == 1) {
				firmware.reset();
				firmwareEnded = false;
			}
			firmware.write(content, 0, content.length);
			firmwareEnded = state == 3;
			byte[] hash = java.security.MessageDigest.getInstance("SHA-1").digest(content);
			if (badHash) {
				hash[0] ^= 1;
			}
			return join(new byte[] { 0 }, "00".getBytes(GBK), hash);
		}
		case 0xA10E: // show text
			screen.add(in.text());
			return new byte[0];
		case 0xA10F: { // menu: timeout, entries, then each entry: level (BCD 2), has children, name (4 length bytes), code (5)
			in.number(1);
			int count = in.number(1);
			Fields menu = new Fields(in.variable());
			for (int i = 0; i < count; i++) {
				menu.bytes(3);
				String name = new String(menu.bytes(menu.number(4)), GBK);
				String code = new String(menu.bytes(5), GBK);
				if (name.equals(menuChoice)) {
					return join(new byte[] { 0 }, code.getBytes(GBK));
				}
			}
			return join(new byte[] { 27 }, "00000".getBytes(GBK));
		}
		case 0xB102: // read a key: timeout (ms)
			return new byte[] { (byte) key };
		case 0x1B50: { // print: kind, MAC algorithm (00 X9.9, FF none), key index, the working key under that main key (none:
			// the working key of that index), the data's MAC (8), data; answers "00" printed, "04" out of paper, "42" another
			// algorithm, "43" no such key, "35" a working key of another length, "41" a MAC that isn't the data's under the key
			byte kind = (byte) in.number(1);
			int algorithm = in.number(1);
			int index = in.number(1);
			byte[] working = in.variable();
			byte[] given = in.bytes(8);
			byte[] data = in.variable();
			byte[] key = working.length == 0 ? workKeys.get(index) : mainKeys.get(index);
			String code = algorithm == 0xFF ? "00" : algorithm != 0 ? "42" : key == null ? "43"
					: working.length != 0 && working.length != 8 && working.length != 16 && working.length != 24 ? "35"
							: !Arrays.equals(given, mac(0, working.length == 0 ? key : crypt(Cipher.DECRYPT_MODE, key, working), data)) ? "41"
									: "00";
			if (code.equals("00") && outOfPaper) {
				code = "04";
			}
			if (code.equals("00")) {
				printed.add(join(new byte[] { kind }, data));
			}
			return code.getBytes(GBK);
		}
		case 0x1A02: { // main key under a transport key: kind, main key index, key, transport key index, check value
			in.number(1);
			int index = in.number(1);
			byte[] encrypted = in.variable();
			byte[] transportKey = mainKeys.get(in.number(1));
			byte[] expected = in.variable();
			if (transportKey == null) {
				return join("43".getBytes(GBK), new byte[6]);
			}
			byte[] key = keyUnder(transportKey, encrypted, Arrays.copyOf(expected, Math.min(6, expected.length)));
			if (key == null) {
				return join("41".getBytes(GBK), new byte[6]);
			}
			mainKeys.put(index, key);
			return join("00".getBytes(GBK), Arrays.copyOf(checkValue(key), 6));
		}
		case 0x1A03: { // encrypt or decrypt under a working key: key index, mode (low nibble 1 CBC, 2 ECB encryption, 3 CBC, 4 ECB
			// decryption; high nibble a dispersion, none here), data, key data, IV; answers the index, the result and the data
			int index = in.number(1);
			int mode = in.number(1);
			byte[] data = in.variable();
			in.variable();
			byte[] iv = in.bytes(8);
			byte[] key = workKeys.get(index);
			if (key == null || mode >> 4 != 0 || (mode & 15) < 1 || (mode & 15) > 4 || data.length % 8 != 0) {
				return join(new byte[] { (byte) index }, (key == null ? "43" : "02").getBytes(GBK), variable(new byte[0]));
			}
			return join(new byte[] { (byte) index }, "00".getBytes(GBK), variable(cipher(key, mode & 15, iv, data)));
		}
		case 0x1A04: { // MAC as 1A 14 (0 X9.9, 1 X9.19, 4 CBC): key index, key scheme, algorithm, flag, data, ...; answers the index first
			int index = in.number(1);
			in.number(1);
			int algorithm = in.number(1);
			in.number(1);
			byte[] data = in.variable();
			byte[] key = workKeys.get(index);
			if (key == null || algorithm != 0 && algorithm != 1 && algorithm != 4) {
				return join(new byte[] { (byte) index }, (key == null ? "43" : "02").getBytes(GBK), new byte[18]);
			}
			return join(new byte[] { (byte) index }, "00".getBytes(GBK), mac(algorithm, key, data), new byte[10]);
		}
		case 0x1A05: { // working key as 1A 15, with its check value checked: kind, main key index, working key index, key, check value
			in.number(1);
			byte[] mainKey = mainKeys.get(in.number(1));
			int index = in.number(1);
			byte[] encrypted = in.variable();
			byte[] expected = in.variable();
			if (mainKey == null) {
				return join("43".getBytes(GBK), new byte[8]);
			}
			byte[] key = keyUnder(mainKey, encrypted, expected);
			if (key == null) {
				return join("41".getBytes(GBK), new byte[8]);
			}
			workKeys.put(index, key);
			return join("00".getBytes(GBK), checkValue(key));
		}
		case 0x1A10: // the serial line's settings: baud rate, data bits, parity, stop bits
			serialSettings = in.bytes(4);
			return new byte[0];
		case 0x1A13: { // a PIN block through a working key: key index, operation (as 1A 03), IV, key data, block (8), timeout;
			// answers the index, the length and the result; a missing key or another operation is refused
			int index = in.number(1);
			int operation = in.number(1);
			byte[] iv = in.variable();
			in.variable();
			byte[] block = in.bytes(8);
			byte[] key = workKeys.get(index);
			if (key == null || operation >> 4 != 0 || operation < 1 || operation > 4) {
				throw new Refused(key == null ? 3 : 4);
			}
			byte[] result = cipher(key, operation, Arrays.copyOf(iv, 8), block);
			return join(new byte[] { (byte) index }, number(result.length, 2), variable(result));
		}
		case 0x1A16: { // what came in on the serial line: the most to take (2), the wait (2), the terminator; answers 0 and the bytes,
			// up to and with the terminator when it came
			int most = in.number(2);
			in.number(2);
			byte[] end = in.variable();
			byte[] got = serialIn.toByteArray();
			int take = Math.min(most, got.length);
			for (int i = 0; end.length > 0 && i + end.length <= take; i++) {
				if (Arrays.equals(Arrays.copyOfRange(got, i, i + end.length), end)) {
					take = i + end.length;
				}
			}
			serialIn.reset();
			serialIn.write(got, take, got.length - take);
			return join(new byte[] { 0 }, variable(Arrays.copyOf(got, take)));
		}
		case 0x1A18: { // RSA public key: mode, index, modulus length (BCD), modulus, exponent, main key index, MAC of the modulus
			// under that main key; answers "00", "44" no such main key, "42" wrong MAC, "45" modulus of another length
			in.number(1);
			int index = in.number(1);
			String length = com.dorroro.util4.ByteConverter.bytesToHex(in.bytes(2));
			byte[] modulus = in.variable();
			in.variable();
			byte[] mainIndex = in.variable();
			byte[] given = in.variable();
			byte[] mainKey = mainIndex.length == 0 ? null : mainKeys.get(mainIndex[0] & 0xFF);
			String code = mainIndex.length > 0 && mainKey == null ? "44"
					: Integer.parseInt(length) != modulus.length ? "45"
							: mainKey != null && !Arrays.equals(given, Arrays.copyOf(mac(0, mainKey, modulus), given.length)) ? "42" : "00";
			if (code.equals("00")) {
				publicKeys.put(index, modulus);
			}
			return code.getBytes(GBK);
		}
		case 0x1A19: { // PIN block: key index, key scheme, account kind, account, key data, the PIN (or none: the holder types it);
			// answers the status (0 done, 1 failed), the block under the working key and the KSN (none)
			byte[] key = workKeys.get(in.number(1));
			in.number(2);
			String account = new String(in.variable(), GBK).replaceFirst("^F+", "");
			in.variable();
			byte[] pin = in.variable();
			String typedBefore = typedPin;
			typedPin = pin.length > 0 ? new String(pin, GBK) : typedPin;
			byte[] entry = account.length() < 13 ? new byte[] { 6 } : pinEntry(key, account);
			typedPin = typedBefore;
			return entry[0] != 0x0D ? join(new byte[] { 1 }, new byte[18]) : join(new byte[] { 0 }, Arrays.copyOfRange(entry, 2, 10), new byte[10]);
		}
		case 0x1A20: { // is there such a key: kind (0 main key, 1-3 working keys, 4 any main key loaded, 5 busy), index; refused if not
			int kind = in.number(1);
			int index = in.variable()[0];
			boolean held = kind == 0 ? mainKeys.containsKey(index) : kind >= 1 && kind <= 3 ? workKeys.containsKey(index) : kind == 4 && !mainKeys.isEmpty();
			if (!held) {
				throw new Refused(3);
			}
			return new byte[0];
		}
		case 0x1A22: { // the touch keypad's layout: the keys' coordinates, the layout kind, the key values (none: the device lays out
			// the digits in an order of its own); answers the key values as laid out
			keypadCoordinates = in.variable();
			in.number(1);
			keypadValues = in.variable();
			if (keypadValues.length == 0) {
				java.util.List<Byte> digits = new java.util.ArrayList<Byte>();
				for (int i = 0; i < 10; i++) {
					digits.add((byte) ('0' + i));
				}
				java.util.Collections.shuffle(digits, new java.security.SecureRandom());
				keypadValues = new byte[10];
				for (int i = 0; i < 10; i++) {
					keypadValues[i] = digits.get(i);
				}
			}
			return variable(keypadValues);
		}
		case 0xB101: // the key the holder pressed, without waiting
			return new byte[] { (byte) key };
		case 0xB103: { // input on the keypad: timeout (4), kind (1 amount, 2 number, 3 text, 4 password), least and most characters,
			// display format, first line, second line; the lines show, and it answers the end key (0D, or 06 cancelled), what
			// was typed (cut to the most), and the last key
			in.number(5);
			int least = in.number(1);
			int most = in.number(1);
			in.number(1);
			screen.add(in.text());
			screen.add(in.text());
			if (typed == null || typed.length() < least) {
				return join(new byte[] { 6 }, variable(new byte[0]), new byte[] { 6 });
			}
			byte[] text = typed.substring(0, Math.min(most, typed.length())).getBytes(GBK);
			return join(new byte[] { 0x0D }, variable(text), new byte[] { 0x0D });
		}
		case 0xD102: // stop reading cards
			return new byte[0];
		case 0xE213: // the card in the field: its kind (0A type A) and serial; refused without one
			if ((cardAt & 4) == 0) {
				throw new Refused(1);
			}
			return join(new byte[] { 0x0A }, variable(cardSerial));
		case 0x1D06: // terminal parameters: BER-TLV, kept by tag
			terminalParams.write(in.variable());
			return new byte[0];
		case 0x1D07: { // read terminal parameters: their tags (3 bytes each); answers those held as BER-TLV
			byte[] wanted = in.variable();
			com.dorroro.store.Store out = com.dorroro.util4.ByteConverter.newStore();
			for (int i = 0; i + 3 <= wanted.length; i += 3) {
				int tag = (int) new Fields(Arrays.copyOfRange(wanted, i, i + 3)).number(3);
				if (terminalParams.getBytes(tag) != null) {
					out.putBytes(tag, terminalParams.getBytes(tag));
				}
			}
			return variable(out.toBytes());
		}
		case 0x1D0A: { // data signed by the caller (its last 8 bytes the X9.19 MAC of the rest under the security module's key),
			// given back while the terminal is open and the signature holds; none otherwise
			byte[] data = in.variable();
			boolean holds = data.length > 8 && Arrays.equals(Arrays.copyOfRange(data, data.length - 8, data.length),
					mac(1, authKey, Arrays.copyOf(data, data.length - 8)));
			return variable(opened && holds ? data : new byte[0]);
		}
		case 0x1D08: // reset: the card reader stops and the IC slot's card is powered off
			icPowered = false;
			return new byte[0];
		case 0x1D0B: // open (1) or close (2) the terminal
			opened = in.number(1) == 1;
			return new byte[0];
		case 0x1D0D: // reset the security module: the random number is spent
			lastRandom = null;
			return new byte[0];
		case 0x1D10: // the security module's mode
			securityMode = in.number(1);
			return new byte[0];
		case 0xFF02: // the customer's name for the device: mode, name
			in.number(1);
			keyName = in.text();
			return new byte[0];
		case 0xF101: // device info: serial (12), personalised (main keys loaded), app version (16), UDID (10), mode, firmware
			// version (16), CSN, KSN, product id, maker, production serial (the customer's name), boot version
			return reply(com.dorroro.auth.DeviceInfo2.class, "hardwareSn", serialNumber, "personalizationState", (byte) (mainKeys.isEmpty() ? 0 : 1),
					"appVersion", appVersion, "udid", serialNumber.substring(2), "status", securityMode, "firmwareVersion", firmwareVersion,
					"csn", serialNumber.getBytes(GBK), "ksn", new byte[0], "productId", new byte[] { 0, 1 }, "manufacturerId", "01",
					"productionSn", keyName, "bootVersion", firmwareVersion);
		case 0x1101: // the older device info: personalised, app version, mode, CSN, KSN, product id, more
			in.number(1);
			return reply(com.dorroro.auth.DeviceInfoLegacy.class, "personalizationState", (byte) (mainKeys.isEmpty() ? 0 : 1),
					"appVersion", (byte) appVersion.charAt(0), "status", securityMode, "csn", serialNumber.getBytes(GBK), "ksn", new byte[0],
					"productId", new byte[] { 0, 1 }, "additionalInfo", keyName.getBytes(GBK));
		case 0xF105: { // make a main key: mode, its index, its length (8, 16 or 24), the index of the main key it goes out under;
			// answers the result ("00", "43" no such key, "45" another length), the new key under that one, its check value
			in.number(1);
			int index = in.number(1);
			int length = in.number(1);
			byte[] under = mainKeys.get(in.number(1));
			if (under == null || length != 8 && length != 16 && length != 24) {
				return join((under == null ? "43" : "45").getBytes(GBK), variable(new byte[0]), new byte[8]);
			}
			byte[] key = new byte[length];
			new java.security.SecureRandom().nextBytes(key);
			mainKeys.put(index, key);
			return join("00".getBytes(GBK), variable(crypt(Cipher.ENCRYPT_MODE, under, key)), checkValue(key));
		}
		case 0xA101: // clear the screen
			screen.clear();
			drawn.clear();
			return new byte[0];
		case 0xA102: // display mode
			displayMode = in.number(1);
			return new byte[0];
		case 0xA103: // refresh mode
			refreshMode = in.number(1);
			return new byte[0];
		case 0xA104: // the rows drawn: from, to
			drawn.add("rows " + in.number(2) + "-" + in.number(2));
			return new byte[0];
		case 0xA105: // the cursor: below the texts shown, 16 dots a row
			return join(number(0, 2), number(Math.min(screen.size() * 16, screenHeight), 2));
		case 0xA106: // size and colour
			return join(number(screenWidth, 2), number(screenHeight, 2), new byte[] { (byte) (colourScreen ? 1 : 0) });
		case 0xA107: // a bitmap: x, y, width, height, its bytes
			drawn.add("bitmap " + in.number(2) + "," + in.number(2) + " " + in.number(2) + "x" + in.number(2));
			return new byte[0];
		case 0xA108: // a line: from, to, colour
			drawn.add("line " + in.number(2) + "," + in.number(2) + "-" + in.number(2) + "," + in.number(2));
			return new byte[0];
		case 0xA109: // a rectangle: x, y, width, height, fill, colour
			drawn.add("rect " + in.number(2) + "," + in.number(2) + " " + in.number(2) + "x" + in.number(2));
			return new byte[0];
		case 0xA10A: // refresh: what was drawn shows
			return new byte[0];
		case 0xA10B: // 0 turns the screen on (turnOn), 1 shows what was drawn (flush)
			screenLit |= in.number(1) == 0;
			return new byte[0];
		case 0xA10C: // font sizes: Chinese width and height, others' width and height
			return new byte[] { 16, 16, 8, 16 };
		case 0xA10D: { // a colour (2) and which (0 background, 1 foreground, 2 border)
			int colour = in.number(2);
			colours[in.number(1) % 3] = colour;
			return new byte[0];
		}
		case 0xA110: { // a menu downloaded and shown: timeout, entries, the entries as A1 0F; answers the result: 00 shown,
			// FF no menu (no entries), FD entries that can't be read; the screen shows their names
			in.number(1);
			int count = in.number(1);
			Fields menu = new Fields(in.variable());
			java.util.List<String> names = new java.util.ArrayList<String>();
			try {
				for (int i = 0; i < count; i++) {
					// the entry's place: a digit a depth, each counted from 1, padded with 0 (1000, 2100)
					String level = com.dorroro.util4.ByteConverter.bcdToString(menu.bytes(3), 0, 4, true).replaceAll("0+$", "");
					if (level.isEmpty() || level.indexOf('0') >= 0) {
						return new byte[] { (byte) 0xFD };
					}
					names.add(new String(menu.bytes(menu.number(4)), GBK));
					menu.bytes(5);
				}
			} catch (RuntimeException e) {
				return new byte[] { (byte) 0xFD };
			}
			if (menu.pos != menu.data.length) {
				return new byte[] { (byte) 0xFD };
			}
			screen.addAll(names);
			return new byte[] { (byte) (count == 0 ? 0xFF : 0) };
		}
		case 0xA111: // the text the holder types: timeout; answers the end key (0D, or 1B cancelled) and the text (5, space filled)
			in.number(1);
			return typed == null ? join(new byte[] { 0x1B }, new byte[5]) : join(new byte[] { 0x0D }, Arrays.copyOf((typed + "     ").getBytes(GBK), 5));
		case 0x1B46: // feed: unit, spacing
		case 0x1B53: { // font (charset, type, size), print mode, speed or heat: kind, value(s)
			byte[] setting = in.bytes(in.data.length);
			printerSettings.put(command == 0x1B46 ? 0x46 : setting[0] & 0xFF, setting);
			return new byte[0];
		}
		case 0x1B49: // reset the printer: its settings go back
			printerSettings.clear();
			return new byte[0];
		case 0x1B47: // the printer's state: 00 normal, 04 out of paper
			return new byte[] { (byte) (outOfPaper ? 4 : 0) };
		case 0x1C03: // the online answer (BER-TLV) for the kernel
			kernelData.write(in.variable());
			return new byte[0];
		case 0x1C04: { // the kernel's data of these tags (BER-TLV tags one after another)
			byte[] wanted = in.variable();
			com.dorroro.store.Store out = com.dorroro.util4.ByteConverter.newStore();
			for (int pos = 0; pos < wanted.length;) {
				int tag = wanted[pos++] & 0xFF;
				if ((tag & 0x1F) == 0x1F && pos < wanted.length) {
					tag = tag << 8 | wanted[pos++] & 0xFF;
				}
				if (kernelData.getBytes(tag) != null) {
					out.putBytes(tag, kernelData.getBytes(tag));
				}
			}
			return variable(out.toBytes());
		}
		case 0x1C06: { // the issuer's answer to the online request (8A "00" approved): the card's data and 1 (approved online),
			// 0 (declined), or the end (255) without a card
			byte[] answer = in.variable();
			com.dorroro.store.Store issuer = com.dorroro.util4.ByteConverter.newStore();
			issuer.write(answer);
			com.dorroro.store.Store out = com.dorroro.util4.ByteConverter.newStore();
			out.write(chipTransaction(6, answer));
			if (out.getBytes(0xDF75)[0] == 0) {
				out.putBytes(0xDF75, new byte[] { (byte) (Arrays.equals(issuer.getBytes(0x8A), "00".getBytes(GBK)) ? 1 : 0) });
				kernelData.write(out.toBytes());
			}
			return variable(out.toBytes());
		}
		case 0x1C09: // the kernel's data of a kind (1 reversal: the last transaction's, 2 script results: none)
			return variable(in.number(1) == 1 ? kernelData.toBytes() : new byte[0]);
		default:
			return null;
		}
	}

	/**
	 * Mifare authentication of the block's sector with a key of the kind (0 A, 1 B) on the card of
	 * that serial in the field, not halted; the reader keeps the key. A wrong key is refused.
	 */
	private byte[] authenticate(int kind, byte[] serial, int block, byte[] key) throws Refused {
		readerKeys[kind] = key;
		boolean right = key != null && Arrays.equals(key, kind == 0 ? m1KeyA : m1KeyB);
		boolean found = (cardAt & 4) != 0 && !halted && Arrays.equals(serial, cardSerial);
		authenticatedSector = found && right ? block / 4 : -1;
		if (authenticatedSector < 0) {
			throw new Refused(found ? 2 : 1);
		}
		return new byte[0];
	}

	/**
	 * The key sent encrypted under the one given, or null when its check value doesn't begin with the
	 * one expected (none expected: any).
	 */
	private static byte[] keyUnder(byte[] under, byte[] encrypted, byte[] expected) throws Exception {
		byte[] key = crypt(Cipher.DECRYPT_MODE, under, encrypted);
		return expected.length == 0 || Arrays.equals(expected, Arrays.copyOf(checkValue(key), expected.length)) ? key : null;
	}

	/** Whether the block lies in the sector authenticated on the card in the field. */
	private boolean mayUse(int block) {
		return (cardAt & 4) != 0 && !halted && block < blocks.length && block / 4 == authenticatedSector;
	}

	/** Four bytes at off, least significant first (a Mifare value). */
	private static long value(byte[] b, int off) {
		return (b[off] & 0xFF | (b[off + 1] & 0xFF) << 8 | (b[off + 2] & 0xFF) << 16 | (long) b[off + 3] << 24);
	}

	/** DES or triple DES in the mode: 1 CBC encryption, 2 ECB encryption, 3 CBC decryption, 4 ECB decryption. */
	private static byte[] cipher(byte[] key, int mode, byte[] iv, byte[] data) throws Exception {
		boolean encrypt = mode <= 2;
		if (mode == 2 || mode == 4) {
			return crypt(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key, data);
		}
		byte[] out = new byte[data.length];
		byte[] chain = iv.clone();
		for (int off = 0; off < data.length; off += 8) {
			byte[] block = Arrays.copyOfRange(data, off, off + 8);
			byte[] result;
			if (encrypt) {
				for (int i = 0; i < 8; i++) {
					block[i] ^= chain[i];
				}
				result = chain = crypt(Cipher.ENCRYPT_MODE, key, block);
			} else {
				result = crypt(Cipher.DECRYPT_MODE, key, block);
				for (int i = 0; i < 8; i++) {
					result[i] ^= chain[i];
				}
				chain = block;
			}
			System.arraycopy(result, 0, out, off, 8);
		}
		return out;
	}

	/** The answer record of the type, its named fields set to the values, laid out as the manager reads it (RecordCodec). */
	private static byte[] reply(Class<?> type, Object... fields) throws Exception {
		java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor();
		make.setAccessible(true);
		Object record = make.newInstance();
		for (int i = 0; i < fields.length; i += 2) {
			java.lang.reflect.Field field = type.getDeclaredField((String) fields[i]);
			field.setAccessible(true);
			field.set(record, fields[i + 1]);
		}
		return com.dorroro.protocol.RecordCodec.encode(record);
	}

	private byte[] storage(int command, Fields in) throws Exception {
		String name = in.text();
		byte[] file = files.get(name);
		switch (command) {
		case 0x03: // create: name, content; answers 0 done
			files.put(name, in.variable());
			return new byte[] { 0 };
		case 0x02: // size: name
			return number(file == null ? 0 : file.length, 4);
		case 0x08: { // read: name, offset, length; answers "00" done, "02" no such file, "06" offset past the end
			int offset = in.number(4);
			int length = in.number(2);
			if (file == null || offset > file.length) {
				return join((file == null ? "02" : "06").getBytes(GBK), number(file == null ? 0 : file.length, 4), variable(new byte[0]));
			}
			return join("00".getBytes(GBK), number(file.length, 4),
					variable(Arrays.copyOfRange(file, offset, Math.min(file.length, offset + length))));
		}
		case 0x01: { // a record file: name, record length, offset and length of keyword 1 and of keyword 2; refused when a keyword lies outside
			int[] format = { in.number(2), in.number(2), in.number(2), in.number(2), in.number(2) };
			if (format[0] == 0 || format[1] + format[2] > format[0] || format[3] + format[4] > format[0]) {
				throw new Refused(4);
			}
			recordFormats.put(name, format);
			if (file == null) {
				files.put(name, new byte[0]);
			}
			return new byte[0];
		}
		case 0x04: // write a record: name, record number, keyword 1, keyword 2, content; it takes the place of the record with
			// those keywords, or comes last; answers 0 done, 1 no such record file, 2 longer than a record
		case 0x05: { // read a record: name, record number, keyword 1, keyword 2; answers its content (none if there is none)
			in.number(4);
			byte[][] keywords = { in.variable(), in.variable() };
			int[] format = recordFormats.get(name);
			byte[] content = command == 0x04 ? in.variable() : null;
			if (format == null || file == null) {
				return command == 0x04 ? new byte[] { 1 } : variable(new byte[0]);
			}
			int at = 0;
			while (at < file.length && !sameKeywords(Arrays.copyOfRange(file, at, at + format[0]), format, keywords)) {
				at += format[0];
			}
			if (command == 0x05) {
				return variable(at < file.length ? Arrays.copyOfRange(file, at, at + format[0]) : new byte[0]);
			}
			if (content.length > format[0]) {
				return new byte[] { 2 };
			}
			byte[] grown = Arrays.copyOf(file, Math.max(file.length, at + format[0]));
			System.arraycopy(Arrays.copyOf(content, format[0]), 0, grown, at, format[0]);
			files.put(name, grown);
			return new byte[] { 0 };
		}
		case 0x07: { // write at: name, offset, content; answers "00" done, "04" failed (no such file)
			int offset = in.number(4);
			byte[] content = in.variable();
			if (file == null) {
				return "04".getBytes(GBK);
			}
			byte[] grown = Arrays.copyOf(file, Math.max(file.length, offset + content.length));
			System.arraycopy(content, 0, grown, offset, content.length);
			files.put(name, grown);
			return "00".getBytes(GBK);
		}
		default:
			return null;
		}
	}

	/** Whether the record holds the keywords (zero-filled to their lengths) at their offsets; an empty keyword fits any. */
	private static boolean sameKeywords(byte[] record, int[] format, byte[][] keywords) {
		for (int k = 0; k < 2; k++) {
			int off = format[1 + 2 * k];
			int length = format[2 + 2 * k];
			if (keywords[k].length > 0 && !Arrays.equals(Arrays.copyOfRange(record, off, off + length), Arrays.copyOf(keywords[k], length))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Read mode, the account masked but its first six and last four digits (BCD, E for a hidden
	 * digit, F filling), its SHA-1, which tracks follow, tracks 1 to 3, and the expiry date and
	 * service code of track 2;
	 * with a key, each track zero-filled to whole blocks and encrypted under it.
	 */
	private byte[] readCard(int mask, byte[] key) throws Exception {
		if (card == null || card[1] == null) {
			return join(new byte[] { 1 }, new byte[10], new byte[20], new byte[] { 0 }, variable(new byte[0]),
					variable(new byte[0]), variable(new byte[0]), "0000".getBytes(GBK), "000".getBytes(GBK));
		}
		String track2 = card[1];
		int separator = track2.indexOf('=');
		String pan = track2.substring(0, separator);
		StringBuilder masked = new StringBuilder();
		for (int i = 0; i < pan.length(); i++) {
			masked.append(i < 6 || i >= pan.length() - 4 ? pan.charAt(i) : 'E');
		}
		while (masked.length() < 20) {
			masked.append('F');
		}
		int present = 0;
		byte[][] tracks = new byte[3][];
		for (int i = 0; i < 3; i++) {
			boolean asked = (mask & 1 << i) != 0 && card[i] != null;
			present |= asked ? 1 << i : 0;
			byte[] track = asked ? card[i].getBytes(GBK) : new byte[0];
			if (key != null && asked) {
				track = crypt(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(track, (track.length + 7) / 8 * 8));
			}
			tracks[i] = variable(track);
		}
		return join(new byte[] { 0 }, com.dorroro.util4.ByteConverter.hexToBytes(masked.toString()),
				java.security.MessageDigest.getInstance("SHA-1").digest(pan.getBytes(GBK)), new byte[] { (byte) present },
				tracks[0], tracks[1], tracks[2], track2.substring(separator + 1, separator + 5).getBytes(GBK),
				track2.substring(separator + 5, separator + 8).getBytes(GBK));
	}

	/**
	 * The key the holder ended with (0D enter, 06 cancel), the PIN's length and its ISO 9564 format 0
	 * block (PIN length and digits, F filled, XOR the account's 12 digits before its check digit)
	 * encrypted under the working key.
	 */
	private byte[] pinEntry(byte[] key, String account) throws Exception {
		if (typedPin == null || key == null) {
			return join(new byte[] { 6, 0 }, new byte[8]);
		}
		String pinField = String.format("0%d%s", typedPin.length(), typedPin) + "FFFFFFFFFFFFFF";
		String panField = "0000" + account.substring(account.length() - 13, account.length() - 1);
		byte[] block = com.dorroro.util4.ByteConverter.hexToBytes(pinField.substring(0, 16));
		byte[] pan = com.dorroro.util4.ByteConverter.hexToBytes(panField);
		for (int i = 0; i < 8; i++) {
			block[i] ^= pan[i];
		}
		return join(new byte[] { 0x0D, (byte) typedPin.length() }, crypt(Cipher.ENCRYPT_MODE, key, block));
	}

	/**
	 * A transaction on the chip of the card at the given interfaces: its status (0 done, 255 no card),
	 * the account number and expiry date from the card's track 2, and the amount (9F02) it was for.
	 */
	private byte[] chipTransaction(int interfaces, byte[] request) {
		com.dorroro.store.Store in = com.dorroro.util4.ByteConverter.newStore();
		in.write(request);
		com.dorroro.store.Store out = com.dorroro.util4.ByteConverter.newStore();
		kernelData.write(request);
		if ((cardAt & interfaces) == 0 || card == null || card[1] == null) {
			out.putBytes(0xDF75, new byte[] { (byte) 0xFF });
			return out.toBytes();
		}
		String track2 = card[1];
		int separator = track2.indexOf('=');
		// a transaction forced online (DF72 1) asks at its last step (DF71 6) for the issuer's answer (3)
		boolean online = Arrays.equals(in.getBytes(0xDF72), new byte[] { 1 }) && Arrays.equals(in.getBytes(0xDF71), new byte[] { 6 });
		out.putBytes(0xDF75, new byte[] { (byte) (online ? 3 : 0) });
		out.putBytes(0x5A, track2.substring(0, separator).getBytes(GBK));
		out.putBytes(0x5F24, track2.substring(separator + 1, separator + 5).getBytes(GBK));
		if (in.getBytes(0x9F02) != null) {
			out.putBytes(0x9F02, in.getBytes(0x9F02));
		}
		kernelData.write(out.toBytes());
		return out.toBytes();
	}

	/**
	 * The chip's answer to a command APDU: SELECT by name (00 A4 04) finds the card's own application
	 * (cardAid, by its first bytes, with its FCI) and its payment directory (2PAY.SYS.DDF01, 90 00)
	 * when it has one, and nothing else (6A 82); READ
	 * RECORD 1 of SFI 1 (00 B2 01 0C) gives the application's record (template 70: track 2
	 * equivalent data 57, account 5A and expiry date 5F24, from the card's track 2; 6A 83 for
	 * other records or a card without track 2); other commands are not supported (6D 00).
	 */
	private byte[] apdu(byte[] command) {
		if (command.length >= 4 && command[1] == (byte) 0xB2) {
			return command[2] == 1 && command[3] == 0x0C && card != null && card[1] != null ? join(record(card[1]), new byte[] { (byte) 0x90, 0 })
					: new byte[] { 0x6A, (byte) 0x83 };
		}
		if (command.length < 5 || command[1] != (byte) 0xA4 || command[2] != 4) {
			return new byte[] { 0x6D, 0 };
		}
		byte[] name = Arrays.copyOfRange(command, 5, 5 + (command[4] & 0xFF));
		if (cardAid != null && name.length >= 5 && name.length <= cardAid.length && Arrays.equals(name, Arrays.copyOf(cardAid, name.length))) {
			return join(tlv(0x6F, tlv(0x84, cardAid)), new byte[] { (byte) 0x90, 0 });
		}
		if (cardAid != null && Arrays.equals(name, "2PAY.SYS.DDF01".getBytes(GBK))) {
			return new byte[] { (byte) 0x90, 0 };
		}
		return new byte[] { 0x6A, (byte) 0x82 };
	}

	private static byte[] tlv(int tag, byte[] value) {
		com.dorroro.store.Store item = com.dorroro.util4.ByteConverter.newStore();
		item.putBytes(tag, value);
		return item.toBytes();
	}

	/** The record of a card with this track 2 (account=YYMM service...): 57, 5A and 5F24 (the month's last day) in template 70. */
	private static byte[] record(String track2) {
		int separator = track2.indexOf('=');
		String pan = track2.substring(0, separator);
		java.time.YearMonth expiry = java.time.YearMonth.of(2000 + Integer.parseInt(track2.substring(separator + 1, separator + 3)),
				Integer.parseInt(track2.substring(separator + 3, separator + 5)));
		String equivalent = track2.replace('=', 'D');
		byte[] data = join(tlv(0x57, com.dorroro.util4.ByteConverter.hexToBytes(equivalent.length() % 2 == 0 ? equivalent : equivalent + "F")),
				tlv(0x5A, com.dorroro.util4.ByteConverter.hexToBytes(pan.length() % 2 == 0 ? pan : pan + "F")),
				tlv(0x5F24, com.dorroro.util4.ByteConverter.hexToBytes(track2.substring(separator + 1, separator + 5)
						+ String.format("%02d", expiry.lengthOfMonth()))));
		return tlv(0x70, data);
	}

	/**
	 * An AID entry is known by its AID (9F06), a key by its RID (9F06) and index (9F22). Reads and
	 * lists answer the entries, a list each entry after its length (AIDs one byte, keys two); the rest
	 * answer nothing.
	 */
	private static byte[] emvTable(java.util.List<byte[]> table, int operation, byte[] entry, boolean keys) {
		com.dorroro.store.Store in = com.dorroro.util4.ByteConverter.newStore();
		in.write(entry);
		java.util.Iterator<byte[]> it = table.iterator();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (it.hasNext()) {
			byte[] held = it.next();
			com.dorroro.store.Store h = com.dorroro.util4.ByteConverter.newStore();
			h.write(held);
			boolean sameRid = Arrays.equals(h.getBytes(0x9F06), in.getBytes(0x9F06));
			boolean same = sameRid && (!keys || Arrays.equals(h.getBytes(0x9F22), in.getBytes(0x9F22)));
			if (operation == 4) {
				byte[] item = keys ? variable(held) : join(new byte[] { (byte) held.length }, held);
				out.write(item, 0, item.length);
			} else if (operation == 5 && same) {
				return held;
			} else if (operation == 1 && (!keys || entry.length == 0 || sameRid) || (operation == 2 || operation == 3) && same) {
				it.remove();
			}
		}
		if (operation == 2) {
			table.add(entry);
		}
		return out.toByteArray();
	}

	/** CBC over the zero-filled data: single DES under the key's first half (X9.9), then, for X9.19, the last block under the whole key; CBC: the whole key throughout. */
	public static byte[] mac(int algorithm, byte[] key, byte[] data) throws Exception {
		byte[] padded = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
		byte[] first = algorithm == 4 ? key : Arrays.copyOf(key, 8);
		byte[] block = new byte[8];
		for (int off = 0; off < padded.length; off += 8) {
			for (int i = 0; i < 8; i++) {
				block[i] ^= padded[off + i];
			}
			boolean last = off + 8 == padded.length;
			block = crypt(Cipher.ENCRYPT_MODE, last && algorithm == 1 ? key : first, block);
		}
		return block;
	}

	/** The key's check value: eight zero bytes encrypted under it. */
	public static byte[] checkValue(byte[] key) throws Exception {
		return crypt(Cipher.ENCRYPT_MODE, key, new byte[8]);
	}

	/** DES (8-byte key) or triple DES (16 or 24 bytes), ECB. */
	public static byte[] crypt(int mode, byte[] key, byte[] data) throws Exception {
		String algorithm = key.length == 8 ? "DES" : "DESede";
		byte[] k = key;
		if (key.length == 16) {
			k = join(key, Arrays.copyOf(key, 8));
		}
		Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
		cipher.init(mode, new SecretKeySpec(k, algorithm));
		return cipher.doFinal(data);
	}
}
