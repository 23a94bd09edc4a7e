package com.dorroro.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.apdu.ApduCommand;
import com.dorroro.apdu.ApduResponse;
import com.dorroro.emv5.CardAuthData;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the terminal's "masterCtlService", the device host that owns the card slots and
 * the thermal printer. It is a device and can't be had here, so this binder answers the
 * transactions MasterController sends with a simulated terminal: a CPU card in the slot that
 * answers SELECT and GET CHALLENGE, SLE4442, SLE4428 and AT102 memories (256, 1024, 128 bytes), a Mifare S50
 * card (16 sectors, key FF..FF), an ID card on the SAM reader, a printer that takes every job, an
 * EMV kernel that approves offline, and a qPBOC kernel that tells its version.
 * It registers clients (codes 2, 3, 7), runs runOnMaster tasks (8), and takes commands as code 4
 * (package name and command, then the caller's data), calling observers back through the
 * observer binder the client registered. Commands it does not model answer status 0.
 */
public class MasterCtlService extends Binder {

	private static final Charset GBK = Charset.forName("GBK");

	private final Map<String, IBinder> observers = new HashMap<String, IBinder>();
	private IBinder lastObserver;
	/** true while this service calls an observer: commands sent from there carry only the code. */
	private boolean inCallback;
	private final byte[] memory = new byte[256];
	private final byte[] memory4428 = new byte[1024];
	private final byte[] at102 = new byte[128];
	private static final byte[] MIFARE_KEY = {-1, -1, -1, -1, -1, -1};
	private final byte[] mifare = new byte[1024];
	private int mifareSector = -1;
	private int transactions;
	private final SecureRandom random = new SecureRandom();

	/** The last command and its data (a copy), as the service read them. */
	public int lastCommand;
	public Parcel lastData;
	/** Whether a card sits in the slot; tests may take it out. */
	public boolean cardPresent = true;
	/** Another CPU card a test puts in the slot: the whole APDU in, data and status word out. */
	public java.util.function.UnaryOperator<byte[]> cpuCard;

	public static MasterCtlService get() {
		return (MasterCtlService) ServiceManager2.getService("masterCtlService");
	}

	@Override
	protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case 2:
		case 7: {
			IBinder observer = data.readStrongBinder();
			String packageName = data.readString();
			observers.put(packageName, observer);
			lastObserver = observer;
			reply.writeInt(0);
			reply.writeInt(1);
			return true;
		}
		case 3:
			observers.remove(data.readString());
			return true;
		case 5:
			return true;
		case 8: {
			data.readString();
			IBinder task = data.readStrongBinder();
			Parcel in = Parcel.obtain();
			try {
				task.transact(2, in, null, 0);
			} finally {
				in.recycle();
			}
			return true;
		}
		case 4:
			if (!inCallback) {
				lastObserver = observers.get(data.readString());
			}
			lastCommand = data.readInt();
			int start = data.dataPosition();
			lastData = Parcel.obtain();
			lastData.appendFrom(data, start, data.dataSize() - start);
			lastData.setDataPosition(0);
			data.setDataPosition(start);
			command(lastCommand, data, reply == null ? Parcel.obtain() : reply);
			return true;
		default:
			return super.onTransact(code, data, reply, flags);
		}
	}

	private void command(int command, Parcel data, Parcel reply) throws RemoteException {
		switch (command) {
		case 769: // listen to the slot: report the card to the listeners (code 1025) at once
			String slot = new String(data.createByteArray(), GBK);
			if (cardPresent) {
				callback(1025, 0, slot);
			}
			break;
		case 771: // card status
			reply.writeInt(cardPresent ? 1 : 0);
			break;
		case 776: // power on: status, protocol, ATR
			reply.writeInt(cardPresent ? 0 : 1);
			reply.writeInt(1);
			reply.writeByteArray(new byte[]{0x3B, 0x02, 0x14, 0x50});
			break;
		case 778: // APDU with data
		case 779: { // APDU
			data.createByteArray();
			ApduCommand apdu = new ApduCommand();
			apdu.accept(data.createByteArray());
			byte[] body = new byte[0];
			int sw = 0x6D00;
			if (!cardPresent) {
				sw = 0; // an empty slot answers nothing: its status 1 says so
			} else if (cpuCard != null) {
				byte[] source = command == 778 ? data.createByteArray() : new byte[0];
				byte[] raw = new byte[5 + source.length];
				raw[0] = apdu.cla; raw[1] = apdu.ins; raw[2] = apdu.p1; raw[3] = apdu.p2;
				raw[4] = command == 778 ? apdu.lc : apdu.le;
				System.arraycopy(source, 0, raw, 5, source.length);
				byte[] answer = cpuCard.apply(raw);
				body = Arrays.copyOf(answer, answer.length - 2);
				sw = (answer[answer.length - 2] & 0xFF) << 8 | answer[answer.length - 1] & 0xFF;
			} else if (apdu.ins == (byte) 0xA4) {
				sw = 0x9000;
			} else if (apdu.ins == (byte) 0x84) {
				body = new byte[apdu.le == 0 ? 8 : apdu.le & 0xFF];
				random.nextBytes(body);
				sw = 0x9000;
			}
			ApduResponse response = new ApduResponse();
			response.lenOut = body.length;
			response.sw1 = (byte) (sw >> 8);
			response.sw2 = (byte) sw;
			reply.writeInt(cardPresent ? 0 : 1);
			reply.writeByteArray(response.getData());
			if (command == 779) {
				reply.writeByteArray(body);
			}
			break;
		}
		case 791: { // SLE4442 read
			data.createByteArray();
			int address = data.readInt();
			int length = data.readInt();
			if (address < 0 || length < 0 || address + length > memory.length) {
				reply.writeInt(1);
				break;
			}
			byte[] out = new byte[length];
			System.arraycopy(memory, address, out, 0, length);
			reply.writeInt(0);
			reply.writeByteArray(out);
			break;
		}
		case 792: { // SLE4442 write
			data.createByteArray();
			int address = data.readInt();
			byte[] in = data.createByteArray();
			if (address < 0 || address + in.length > memory.length) {
				reply.writeInt(1);
				break;
			}
			System.arraycopy(in, 0, memory, address, in.length);
			reply.writeInt(0);
			break;
		}
		case 0xFF0002: // qPBOC kernel: operation, then its arguments
			int qpboc = data.readInt();
			reply.writeInt(0);
			if (qpboc == 0x33) {
				reply.writeByteArray("qPBOC 1.0".getBytes(GBK));
			} else if (qpboc == 0xff01 || qpboc == 0xff03) {
				// a transaction: the client (code 0x601) hears of the CPU card (type 2) in the
				// field, done (8), or an error (7) without a card
				Parcel event = Parcel.obtain();
				event.writeInt(0x601);
				event.writeInt(1);
				event.writeInt(cardPresent ? 8 : 7);
				event.writeInt(++transactions);
				event.writeInt(2);
				event.writeString("USERCARD");
				send(event);
			}
			break;
		case 0xFF0003: // EMV kernel: operation 11 starts a transaction on the card in the slot
			int operation = data.readInt();
			reply.writeInt(0);
			if (operation == 11) {
				Parcel status = Parcel.obtain();
				status.writeInt(1538);
				status.writeInt(1);
				status.writeInt(cardPresent ? 0 : 1);
				send(status);
				if (cardPresent) {
					// terminal data: the card approves offline (AC type TC, 0x40)
					CardAuthData auth = new CardAuthData();
					auth.packByte((byte) 0x40);
					Parcel done = Parcel.obtain();
					done.writeInt(1538);
					done.writeInt(8);
					done.writeInt(0);
					done.writeByteArray(auth.getData());
					send(done);
				}
			}
			break;
		case 519: { // Mifare: log in to a sector with key A (1) or B (2)
			data.readInt();
			int sector = data.readInt();
			data.readInt();
			byte[] key = data.createByteArray();
			boolean ok = cardPresent && sector >= 0 && sector < 16 && Arrays.equals(key, MIFARE_KEY);
			mifareSector = ok ? sector : -1;
			reply.writeInt(ok ? 0 : 1);
			break;
		}
		case 520: { // Mifare: read a block of the sector logged in to
			int block = data.readInt();
			if (block / 4 != mifareSector) {
				reply.writeInt(1);
				break;
			}
			reply.writeInt(0);
			reply.writeByteArray(Arrays.copyOfRange(mifare, block * 16, block * 16 + 16));
			break;
		}
		case 521: { // Mifare: write a block of the sector logged in to
			int block = data.readInt();
			byte[] in = data.createByteArray();
			if (block / 4 != mifareSector || in.length != 16) {
				reply.writeInt(1);
				break;
			}
			System.arraycopy(in, 0, mifare, block * 16, 16);
			reply.writeInt(0);
			break;
		}
		case 794: // SLE4442 / SLE4428 write one byte
		case 810:
			data.createByteArray();
			int at = data.readInt();
			byte value = (byte) data.readInt();
			byte[] target = command == 794 ? memory : memory4428;
			if (at < 0 || at >= target.length) {
				reply.writeInt(1);
				break;
			}
			target[at] = value;
			reply.writeInt(0);
			break;
		case 807: { // SLE4428 read
			data.createByteArray();
			int address = data.readInt();
			int length = data.readInt();
			if (address < 0 || length < 0 || address + length > memory4428.length) {
				reply.writeInt(1);
				break;
			}
			reply.writeInt(0);
			reply.writeByteArray(Arrays.copyOfRange(memory4428, address, address + length));
			break;
		}
		case 808: { // SLE4428 write
			data.createByteArray();
			int address = data.readInt();
			int length = data.readInt();
			byte[] in = data.createByteArray();
			if (address < 0 || length > in.length || address + length > memory4428.length) {
				reply.writeInt(1);
				break;
			}
			System.arraycopy(in, 0, memory4428, address, length);
			reply.writeInt(0);
			break;
		}
		case 822: { // AT102: read (offset, size)
			data.createByteArray();
			int offset = data.readInt();
			int size = data.readInt();
			if (offset < 0 || size < 0 || offset + size > at102.length) {
				reply.writeInt(1);
				break;
			}
			reply.writeInt(0);
			reply.writeByteArray(Arrays.copyOfRange(at102, offset, offset + size));
			break;
		}
		case 820: { // AT102: write (slot, offset, bytes)
			data.createByteArray();
			data.readInt();
			int offset = data.readInt();
			byte[] in = data.createByteArray();
			if (offset < 0 || offset + in.length > at102.length) {
				reply.writeInt(1);
				break;
			}
			System.arraycopy(in, 0, at102, offset, in.length);
			reply.writeInt(0);
			break;
		}
		case 1794: // ID card: text and photo of the card on the reader
			if (!cardPresent) {
				reply.writeInt(2);
				break;
			}
			reply.writeInt(0);
			reply.writeByteArray(idCard());
			break;
		case 1805: // ID card: photo decoding (the photo format is the issuer's: a plain grey photo)
			reply.writeInt(0);
			reply.writeByteArray(greyPhoto());
			break;
		case 257: // print job: the printer reports it done (233) to the print task (code 513)
			callback(513, 233, null);
			break;
		default:
			reply.writeInt(0);
		}
	}

	/** The card holder's record: 256 bytes of UTF-16LE text, then a 1024-byte photo. */
	private byte[] idCard() {
		String text = pad("张三", 15) + "1" + "01" + "19900101" + pad("北京市东城区示例路1号", 35)
				+ "11010119900101123X" + pad("北京市公安局东城分局", 15) + "20200101" + "20400101";
		byte[] t = pad(text, 128).getBytes(Charset.forName("UTF-16LE"));
		byte[] out = new byte[4 + t.length + 1024];
		out[0] = (byte) (t.length >> 8);
		out[1] = (byte) t.length;
		out[2] = (byte) (1024 >> 8);
		System.arraycopy(t, 0, out, 4, t.length);
		return out;
	}

	private static String pad(String s, int length) {
		StringBuilder b = new StringBuilder(s);
		while (b.length() < length) {
			b.append(' ');
		}
		return b.toString();
	}

	/** A 102x126 24-bit BMP in one light grey. */
	private static byte[] greyPhoto() {
		int stride = (102 * 3 + 3) / 4 * 4;
		byte[] out = new byte[54 + stride * 126];
		Arrays.fill(out, 54, out.length, (byte) 0xD0);
		out[0] = 'B';
		out[1] = 'M';
		int[][] fields = {{2, out.length}, {10, 54}, {14, 40}, {18, 102}, {22, 126}, {34, stride * 126}};
		for (int[] f : fields) {
			for (int i = 0; i < 4; i++) {
				out[f[0] + i] = (byte) (f[1] >> (8 * i));
			}
		}
		out[26] = 1;
		out[28] = 24;
		return out;
	}

	private void callback(int observerCode, int status, String tag) throws RemoteException {
		Parcel out = Parcel.obtain();
		out.writeInt(observerCode);
		out.writeInt(status);
		if (tag != null) {
			out.writeString(tag);
		}
		send(out);
	}

	private void send(Parcel out) throws RemoteException {
		if (lastObserver == null) {
			out.recycle();
			return;
		}
		out.setDataPosition(0);
		inCallback = true;
		try {
			lastObserver.transact(1, out, null, 0);
		} finally {
			inCallback = false;
			out.recycle();
		}
	}
}
