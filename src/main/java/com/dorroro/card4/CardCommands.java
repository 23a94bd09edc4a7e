/*
 * Wraps each card-service command in a method that builds an anonymous ServiceCall, whose
 * writeRequest puts the arguments into the request Parcel in a fixed order and whose readReply
 * copies reply fields into objects the caller passes in, such as ByteArray, ValueHolder, the
 * status-flag holders, lists or EMV records. The int each method returns is whatever
 * ServiceCall.call gives for that method's command code, and commands with no arguments and no
 * reply body go through the shared execute helper. Callers reach everything through the one eager
 * instance from getInstance. Request and reply fields are positional, so the order of writes and
 * reads in each method must match the layout the service uses for that command code. Results
 * mostly come back by changing the passed objects; readStringAt, readText and isCancelled return a
 * value instead.
 */
package com.dorroro.card4;

import android.os.Parcel;

import com.dorroro.binder.MasterController;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.bridge.ValueHolder;
import com.dorroro.emv4.AidRecord;
import com.dorroro.emv4.AppLogConfig;
import com.dorroro.emv4.AppParams;
import com.dorroro.emv4.CaPublicKey;
import com.dorroro.emv4.CaPublicKeyCert;
import com.dorroro.emv4.ConfigItem;
import com.dorroro.emv4.EmvCardData;
import com.dorroro.emv4.TerminalCapabilities;
import com.dorroro.emv4.TerminalCurrency;
import com.dorroro.emv4.TerminalParams;
import com.dorroro.emv4.TransactionData;

import java.util.List;

/**
 * Commands sent to the card service: each call writes its arguments into a
 * request parcel, sends it under a command code and reads the reply.
 */
public class CardCommands {

	/**
	 * Private, so the only instance is the one held in instance; every ServiceCall built below is
	 * given this object.
	 */
	private CardCommands () {}

	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking.
	 */
	private static CardCommands instance = new CardCommands();

	public static CardCommands getInstance() {

		return instance;
	}

	/**
	 * Several public codes share a value: CODE_1, CODE_1_1, CODE_1_2 and CODE_1_3 are all 0x01,
	 * and CODE_231 equals CODE_231_1. A value compared against them can't tell those names apart,
	 * and a switch can list only one of each pair.
	 */
	public static final int CODE_73 = 0x49;

	public static final int CODE_113 = 0x71;

	public static final int CODE_74 = 0x4a;

	public static final int CODE_75 = 0x4b;

	public static final int CODE_76 = 0x4c;

	public static final int CODE_77 = 0x4d;

	public static final int CODE_78 = 0x4e;

	public static final int CODE_79 = 0x4f;

	public static final int CODE_80 = 0x50;

	public static final int CODE_81 = 0x51;

	public static final int CODE_82 = 0x52;

	public static final int CODE_83 = 0x53;

	public static final int CODE_84 = 0x54;

	public static final int CODE_85 = 0x55;

	public static final int CODE_116 = 0x74;

	public static final int CODE_209 = 0xd1;

	public static final int CODE_210 = 0xd2;

	public static final int CODE_211 = 0xd3;

	public static final int CODE_212 = 0xd4;

	public static final int CODE_213 = 0xd5;

	public static final int CODE_231 = 0xe7;

	public static final int CODE_248 = 0xf8;

	public static final int CODE_60 = 0x3c;

	public static final int CODE_18 = 0x12;

	public static final int CODE_100 = 0x64;

	public static final int CODE_128 = 0x80;

	public static final int CODE_0 = 0;

	public static final int CODE_16 = 0x10;

	public static final int CODE_97 = 0x61;

	public static final int CODE_96 = 0x60;

	public static final int CODE_98 = 0x62;

	public static final int CODE_99 = 0x63;

	public static final int CODE_101 = 0x65;

	public static final int CODE_102 = 0x66;

	public static final int CODE_103 = 0x67;

	public static final int CODE_104 = 0x68;

	public static final int CODE_238 = 0xee;

	public static final int CODE_33 = 0x21;

	public static final int CODE_34 = 0x22;

	public static final int CODE_1 = 0x01;

	public static final int CODE_2 = 0x02;

	public static final int CODE_7 = 0x07;

	public static final int CODE_4 = 0x04;

	public static final int CODE_1_1 = 0x01;

	public static final int CODE_2_1 = 0x02;

	public static final int CODE_143 = 0x8f;

	public static final int CODE_139 = 0x8b;

	public static final int CODE_1_2 = 0x01;

	public static final int CODE_2_2 = 0x02;

	public static final int CODE_5 = 0x05;

	public static final int CODE_0_1 = 0x00;

	public static final int CODE_1_3 = 0x01;

	public static final int CODE_2_3 = 0x02;

	public static final int CODE_3 = 0x03;

	public static final int CODE_4_1 = 0x04;

	public static final int CODE_48 = 0x30;

	public static final int CODE_50 = 0x32;

	public static final int CODE_51 = 0x33;

	public static final int CODE_52 = 0x34;

	public static final int CODE_53 = 0x35;

	public static final int CODE_54 = 0x36;

	public static final int CODE_64 = 0x40;

	public static final int CODE_66 = 0x42;

	public static final int CODE_67 = 0x43;

	public static final int CODE_68 = 0x44;

	public static final int CODE_69 = 0x45;

	public static final int CODE_231_1 = 0xe7;

	public static final int CODE_70 = 0x46;

	public static final int CODE_71 = 0x47;

	public static final int CODE_72 = 0x48;

	private static final int CODE_16711682 = 0xff0002;

	/**
	 * Private command codes, each passed to ServiceCall.call by one or more methods below. The
	 * code picks the service operation, so swapping two of them would still compile but would send
	 * arguments to the wrong command.
	 */
	private static final int CMD_1 = 0x01;

	private static final int CMD_2 = 0x02;

	private static final int CMD_3 = 0x03;

	private static final int CMD_4 = 0x04;

	private static final int CMD_5 = 0x05;

	private static final int CMD_6 = 0x06;

	private static final int CMD_7 = 0x07;

	private static final int CMD_8 = 0x08;

	private static final int CMD_9 = 0x09;

	private static final int CMD_10 = 0x0a;

	private static final int CMD_11 = 0x0b;

	private static final int CMD_12 = 0x0c;

	private static final int CMD_13 = 0x0d;

	private static final int CMD_14 = 0x0e;

	private static final int CMD_15 = 0x0f;

	private static final int CMD_17 = 0x11;

	private static final int CMD_18 = 0x12;

	private static final int CMD_19 = 0x13;

	private static final int CMD_20 = 0x14;

	private static final int CMD_21 = 0x15;

	private static final int CMD_22 = 0x16;

	private static final int CMD_23 = 0x17;

	private static final int CMD_24 = 0x18;

	private static final int CMD_25 = 0x19;

	private static final int CMD_26 = 0x1a;

	private static final int CMD_27 = 0x1b;

	private static final int CMD_28 = 0x1c;

	private static final int CMD_29 = 0x1d;

	private static final int CMD_30 = 0x1e;

	private static final int CMD_31 = 0x1f;

	private static final int CMD_32 = 0x20;

	private static final int CMD_33 = 0x21;

	private static final int CMD_34 = 0x22;

	private static final int CMD_35 = 0x23;

	private static final int CMD_36 = 0x24;

	private static final int CMD_37 = 0x25;

	private static final int CMD_38 = 0x26;

	private static final int CMD_39 = 0x27;

	private static final int CMD_40 = 0x28;

	private static final int CMD_41 = 0x29;

	private static final int CMD_42 = 0x2a;

	private static final int CMD_43 = 0x2b;

	private static final int CMD_44 = 0x2c;

	private static final int CMD_45 = 0x2d;

	private static final int CMD_46 = 0x2e;

	private static final int CMD_47 = 0x2f;

	private static final int CMD_48 = 0x30;

	private static final int CMD_49 = 0x31;

	private static final int CMD_50 = 0x32;

	private static final int CMD_51 = 0x33;

	private static final int CMD_52 = 0x34;

	private static final int CMD_53 = 0x35;

	private static final int CMD_54 = 0x36;

	private static final int CMD_55 = 0x37;

	private static final int CMD_56 = 0x38;

	private static final int CMD_57 = 0x39;

	private static final int CMD_58 = 0x3a;

	private static final int CMD_59 = 0x3b;

	private static final int CMD_60 = 0x3c;

	/**
	 * Of this group, sendAndNotify picks CMD_65281 or CMD_65283, and isCancelled uses CMD_65282.
	 */
	private static final int CMD_65280 = 0xff00;

	private static final int CMD_65281 = 0xff01;

	private static final int CMD_65282 = 0xff02;

	private static final int CMD_65283 = 0xff03;

	/**
	 * Sends a command with an empty request, reads nothing from the reply and returns call's int
	 * unchanged. sendReset, sendClear, readInt, sendStop, sendInit, readIntStatus and isCancelled
	 * are built on it.
	 */
	private int execute(int commandId) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(commandId);
	}

	/**
	 * Writes one int and reads nothing back; the return value is call's result for CMD_4.
	 */
	public int invoke(final int param) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(param);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_4);
	}

	public int sendIntPair(final int p, final int q) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// p goes before q; the service reads them by position, so swapping the arguments
				// changes their meaning.
				data.writeInt(p);
				data.writeInt(q);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_49);
	}

	public int sendIntTriple(final int p, final int q, final int r) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// Written in p, q, r order, which is the layout CMD_17 is sent with.
				data.writeInt(p);
				data.writeInt(q);
				data.writeInt(r);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_17);
	}

	public int sendIntPairWithHandler(final int p, final int q, final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);
				data.writeInt(q);
				// The byte array is written only when both h and its data are non-null; otherwise
				// the request ends after the two ints, so the service gets a shorter request.
				if (h != null && h.getData() != null) {
					data.writeByteArray(h.getData());
				}
			}

			@Override
			public void readReply(Parcel reply) {

				// A null h skips reading the reply array. A non-null h gets the reply array even
				// if nothing was sent, and that array can be null when the service wrote a null
				// array.
				if (h != null) {
					h.setData(reply.createByteArray());
				}
			}
		}.call(CMD_42);
	}

	public int sendIntWithRecord(final int p, final AidRecord r) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				// The dataAvail check means an empty reply leaves r exactly as the caller passed
				// it, so r alone doesn't show whether the service sent a record.
				if (reply.dataAvail() > 0) {
					read(reply, r);
				}
			}
		}.call(CMD_28);
	}

	public int sendIntWithItem(final int p, final CaPublicKeyCert i) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				// As in sendIntWithRecord, i is filled only when reply bytes remain.
				if (reply.dataAvail() > 0) {
					read(reply, i);
				}
			}
		}.call(CMD_35);
	}

	public int sendIntWithItemList(final int p, final TransactionData d, final List<AppParams> s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);

				// d is written after p through the shared write helper, so the service reads the
				// int first and the transaction data after it.
				write(data, d);
			}

			@Override
			public void readReply(Parcel reply) {

				// The reply's AppParams entries are read into the caller's list s. Nothing is
				// written back into d.
				readTypedList(reply, AppParams.class, s);
			}
		}.call(CMD_5);
	}

	public int sendIntWithData(final int p, final EmvCardData d) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				// The reply is passed to read for d without a dataAvail check.
				read(reply, d);
			}
		}.call(CMD_10);
	}

	public int sendIntWithHandler(final int p, final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				// h is used without a null check, so it must not be null. createByteArray yields
				// null when the service wrote a null array, and that null is what gets stored.
				h.setData(reply.createByteArray());
			}
		}.call(CMD_57);
	}

	public int sendIntWithList(final int p, final List<CaPublicKeyCert> s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				// The CaPublicKeyCert entries in the reply go into the caller's list s.
				readTypedList(reply, CaPublicKeyCert.class, s);
			}
		}.call(CMD_34);
	}

	public int sendIntListWithHandler(final int p, final List<AppParams> s, final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				// The list comes first in the reply and the byte array after it; reading them in
				// the other order would misread both. A null h leaves the trailing array unread.
				readTypedList(reply, AppParams.class, s);

				if (h != null) {
					h.setData(reply.createByteArray());
				}
			}
		}.call(CMD_43);
	}

	public int onError(final StatusFlags e) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {

				// Only the low byte of the reply int is kept. For example, a reply of 0x1FF
				// becomes (byte) 0xFF, which is -1, before it reaches setFlags.
				e.setFlags((byte) reply.readInt());
			}
		}.call(CMD_9);
	}

	public int sendRecord(final TerminalParams r) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// The whole request is r, serialised by the shared write helper; nothing is read
				// back.
				write(data, r);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_2);
	}

	public int sendTypedList(final ConfigItem i, final int t, final List<AppParams> s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// The request layout is size, index, t, then the label bytes from
				// CharsetDetector.encodeGbk. A null label ends the request after the three ints. i
				// itself must be non-null because its getters are called without a check.
				data.writeInt(i.getSize());
				data.writeInt(i.getIndex());
				data.writeInt(t);
				if (i.getLabel() != null) {
					data.writeByteArray(CharsetDetector.encodeGbk(i.getLabel()));
				}
			}

			@Override
			public void readReply(Parcel reply) {

				readTypedList(reply, AppParams.class, s);
			}
		}.call(CMD_3);
	}

	public int sendHeader(final CaPublicKey h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// The request is only h, serialised by write; CMD_59 returns no reply fields here.
				write(data, h);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_59);
	}

	public int sendItem(final CaPublicKeyCert i) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// i is sent in full with CMD_30; sendBytesIntItem and sendIntWithItem are the
				// methods that fill a CaPublicKeyCert from a reply.
				write(data, i);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_30);
	}

	public int sendTerminalCapabilities(final TerminalCapabilities capabilities) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// Only the capabilities object is written; nothing from the reply is read.
				write(data, capabilities);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_12);
	}

	public int sendTerminalCurrency(final TerminalCurrency currency) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// The currency object is the whole request for CMD_1.
				write(data, currency);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_1);
	}

	public int sendData(final EmvCardData d) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {

				// The request is empty; d is the output, filled from the reply without checking
				// whether it holds any bytes.
				read(reply, d);
			}
		}.call(CMD_40);
	}

	public int sendWithHandler(final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {

				// Empty request; h must be non-null and receives the reply array, which may be
				// null.
				h.setData(reply.createByteArray());
			}
		}.call(CMD_6);
	}

	public int sendIntHandler(final ValueHolder v) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {

				// The first int of the reply is stored in v, which must be non-null.
				v.setValue(reply.readInt());
			}
		}.call(CMD_39);
	}

	public int sendStringWithHandler(final String p, final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// p is converted by ByteUtils2.hexToBytes, then written as a length-prefixed byte
				// array. What happens with input the helper can't convert depends on that helper.
				data.writeByteArray(ByteUtils2.hexToBytes(p));
			}

			@Override
			public void readReply(Parcel reply) {

				h.setData(reply.createByteArray());
			}
		}.call(CMD_14);
	}

	public int readString(final StringBuffer s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {

				// setLength(0) clears the caller's buffer first, so s ends up holding only this
				// reply's text instead of adding it to earlier content.
				s.setLength(0);
				s.append(CharsetDetector.decodeGbk(reply.createByteArray()));
			}
		}.call(CMD_36);
	}

	public int sendList(final List s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// s is a raw List handed to write as it is, so its element types are not checked
				// at compile time.
				write(data, s);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_18);
	}

	public int sendListWithHandler(final List s, final int p, final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// Items go first through writeItems, then p. The service parses in that order.
				writeItems(data, s);
				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				h.setData(reply.createByteArray());
			}
		}.call(CMD_46);
	}

	public int sendBoolInt(final boolean b, final int p, final ExtraStatusFlags e) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// The boolean is sent as the int 1 or 0, followed by p.
				data.writeInt(b ? 1 : 0);
				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				// Like onError, only the low byte of the reply int reaches setFlags.
				e.setFlags((byte) reply.readInt());
			}
		}.call(CMD_8);
	}

	public int sendBytes(final byte[] p) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// Parcel.writeByteArray writes the length before the bytes, and a null p is
				// written as length -1.
				data.writeByteArray(p);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_13);
	}

	public int sendBytesInt(final byte[] p, final int q) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeByteArray(p);
				// q follows the array; reversing these two writes would change the request layout.
				data.writeInt(q);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_24);
	}

	public int sendBytesIntItem(final byte[] p, final int q, final CaPublicKeyCert i) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeByteArray(p);
				data.writeInt(q);
			}

			@Override
			public void readReply(Parcel reply) {

				// i is filled only when the reply still has bytes, the same guard as
				// sendIntWithItem.
				if (reply.dataAvail() > 0) {
					read(reply, i);
				}
			}
		}.call(CMD_33);
	}

	public int sendBytesIntBytes(final byte[] p, final int q, final byte[] h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeByteArray(p);
				data.writeInt(q);
				// Here h is an input: the layout is array, int, array, and nothing is read back.
				data.writeByteArray(h);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_31);
	}

	public int sendBytesData(final byte[] h, final EmvCardData d) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// h is the only request field, and d is filled from the whole reply.
				data.writeByteArray(h);
			}

			@Override
			public void readReply(Parcel reply) {

				read(reply, d);
			}
		}.call(CMD_11);
	}

	public int sendBytesStringWithHandler(final byte[] p, final String q, final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeByteArray(p);
				// p is written as given, while q is first converted by ByteUtils2.hexToBytes; both
				// are length-prefixed arrays.
				data.writeByteArray(ByteUtils2.hexToBytes(q));
			}

			@Override
			public void readReply(Parcel reply) {

				h.setData(reply.createByteArray());
			}
		}.call(CMD_48);
	}

	public int sendBytesBytesInt(final byte[] p, final byte[] q, final int r) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// Two arrays then an int, in the order CMD_20 is sent with; nothing is read back.
				data.writeByteArray(p);
				data.writeByteArray(q);
				data.writeInt(r);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_20);
	}

	public void sendAndNotify(final TransactionRequest r, final QpbocClient p) {

		// onIdle runs on the client, and the client is registered with MasterController before the
		// request is sent, so it is already registered while the call runs. Nothing in this method
		// unregisters it afterwards.
		p.onIdle();
		MasterController.getInstance().registerObserver(p);

		// An AmountRequest goes under CMD_65283 and any other TransactionRequest under CMD_65281.
		// The result of call is discarded, so this method reports no status.
		new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// The marker bytes come first, from String.getBytes in the platform default
				// charset, and r writes its own fields after them.
				data.writeByteArray("QPBOC_SERV_CLIENT".getBytes());

				r.writeTo(data);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call((r instanceof AmountRequest) ? CMD_65283 : CMD_65281);
	}

	public int readStatus() {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_7);
	}

	public int sendIntRequest(final int i) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// One int for CMD_37; nothing is read back.
				data.writeInt(i);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_37);
	}

	public int sendIntPairReply(final int p, final int q, final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// The two ints go out in p, q order, and the reply array goes into h, which must
				// be non-null.
				data.writeInt(p);
				data.writeInt(q);
			}

			@Override
			public void readReply(Parcel reply) {

				h.setData(reply.createByteArray());
			}
		}.call(CMD_54);
	}

	public int sendIntItemListReply(final int p, final TransactionData d, final List<AppParams> s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);

				// Same request shape as sendIntWithItemList, but under CMD_44.
				write(data, d);
			}

			@Override
			public void readReply(Parcel reply) {

				readTypedList(reply, AppParams.class, s);
			}
		}.call(CMD_44);
	}

	public int sendIntListReply(final int p, final List<AppParams> s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// Only p is sent; the reply AppParams go into s.
				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				readTypedList(reply, AppParams.class, s);
			}
		}.call(CMD_60);
	}

	public int sendTypedListReply(final ConfigItem i, final int t, final List<AppLogConfig> s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// Same size, index, t and optional label layout as sendTypedList, but the reply
				// holds AppLogConfig entries.
				data.writeInt(i.getSize());
				data.writeInt(i.getIndex());
				data.writeInt(t);
				if (i.getLabel() != null) {
					data.writeByteArray(CharsetDetector.encodeGbk(i.getLabel()));
				}
			}

			@Override
			public void readReply(Parcel reply) {

				// An empty reply leaves s unchanged instead of reading a list from no data.
				if (reply.dataAvail() > 0) {
					readTypedList(reply, AppLogConfig.class, s);
				}
			}
		}.call(CMD_52);
	}

	public int readHandler(final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {

				// Empty request; the reply array replaces h's data, even when that array is null.
				h.setData(reply.createByteArray());
			}
		}.call(CMD_41);
	}

	public int readStringWithHandler(final String p, final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// Same conversion as sendStringWithHandler, sent under CMD_15.
				data.writeByteArray(ByteUtils2.hexToBytes(p));
			}

			@Override
			public void readReply(Parcel reply) {

				h.setData(reply.createByteArray());
			}
		}.call(CMD_15);
	}

	public int readList(final List s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// s is only written, as in sendList but under CMD_23; nothing is read back into
				// it.
				write(data, s);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_23);
	}

	public int readBytes(final byte[] h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// h is sent, not filled: this method only writes the array.
				data.writeByteArray(h);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_22);
	}

	public int readBytesInt(final byte[] h, final int p) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// The array goes before the int in the request.
				data.writeByteArray(h);
				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_29);
	}

	public int readWithHandler(final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {

				// h receives the CMD_47 reply array and must be non-null.
				h.setData(reply.createByteArray());
			}
		}.call(CMD_47);
	}

	public int readStringReply(final String p, final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// p goes through ByteUtils2.hexToBytes, as in readStringWithHandler, here under
				// CMD_45.
				data.writeByteArray(ByteUtils2.hexToBytes(p));
			}

			@Override
			public void readReply(Parcel reply) {

				h.setData(reply.createByteArray());
			}
		}.call(CMD_45);
	}

	public int readListReply(final List<AidRecord> s) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {

				// The AidRecord list is read only when bytes remain, so an empty reply leaves s as
				// it was.
				if (reply.dataAvail() > 0) {
					readTypedList(reply, AidRecord.class, s);
				}
			}
		}.call(CMD_26);
	}

	public void sendReset() {

		// Empty request under CMD_19; the result of execute is dropped.
		execute(CMD_19);
	}

	public void sendIntCommand(final int i) {

		// The result of call is dropped, so the caller can't see the status of CMD_38.
		new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(i);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_38);
	}

	public int readTypedHandler(final ByteArray h) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {
			}

			@Override
			public void readReply(Parcel reply) {

				// The reply array from CMD_53 goes into h, which must be non-null.
				h.setData(reply.createByteArray());
			}
		}.call(CMD_53);
	}

	/**
	 * Returns null when the service sends back no text.
	 */
	public String readStringAt(final int p) {

		// A new local buffer, so the emptiness test below sees only this reply's text and never
		// the caller's data.
		final StringBuffer s = new StringBuffer();

		new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				data.writeInt(p);
			}

			@Override
			public void readReply(Parcel reply) {

				s.append(CharsetDetector.decodeGbk(reply.createByteArray()));
			}
		}.call(CMD_50);

		// A decoded result of zero length gives s.length() == 0, so the caller gets null rather
		// than "".
		if (s.length() == 0) {
			return null;
		}

		return s.toString();
	}

	public void sendClear() {

		execute(CMD_21);
	}

	public int readInt() {

		// The value returned is execute's result for CMD_25; no reply field is read.
		return execute(CMD_25);
	}

	public int sendIntValue(final int v) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// One int sent under CMD_55, with nothing read back.
				data.writeInt(v);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_55);
	}

	public int sendIntFlag(final int f) {

		return new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// Same shape as sendIntValue, but under CMD_56.
				data.writeInt(f);
			}

			@Override
			public void readReply(Parcel reply) {
			}
		}.call(CMD_56);
	}

	public void sendStop() {

		execute(CMD_27);
	}

	public void sendInit() {

		execute(CMD_58);
	}

	public int readIntStatus() {

		// Returns execute's result for CMD_32; no reply field is read.
		return execute(CMD_32);
	}

	/**
	 * Returns null when the service sends back no text.
	 */
	public String readText() {

		// A fresh buffer, as in readStringAt, so the null check applies only to this reply.
		final StringBuffer s = new StringBuffer();

		new ServiceCall(this) {

			@Override
			public void writeRequest(Parcel data) {

				// The request always carries the int 0 as its single argument.
				data.writeInt(0);
			}

			@Override
			public void readReply(Parcel reply) {

				s.append(CharsetDetector.decodeGbk(reply.createByteArray()));
			}
		}.call(CMD_51);

		if (s.length() == 0) {
			return null;
		}

		return s.toString();
	}

	public boolean isCancelled() {

		// Only a result of exactly 1 counts. In that case MasterController.unregisterCode(1537)
		// runs before returning true; any other result, including an error code, returns false
		// with nothing unregistered.
		if (execute(CMD_65282) == 1) {
			MasterController.getInstance().unregisterCode(1537);
			return true;
		}

		return false;
	}
}
