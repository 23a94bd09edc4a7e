/* Stand-in for the audio-jack swiper SDK (com.imagpay), which no registry serves: the audio device can not be had here. Only the members com.dorroro.di calls. */
package com.imagpay;

/**
 * The reader's command and reply codes as spaced hex (the stand-in's own numbering). A command is
 * a length byte and that many bytes; INDEX and CODE take one byte more.
 */
public final class CommandCodes {
	public static final String PING = "02 01 00";
	public static final String CANCEL = "02 02 00";
	public static final String IC_MODE = "02 03 00";
	public static final String CARD_INSERTED = "04 01";
	public static final String CARD_REMOVED = "04 02";
	public static final String ERROR_BUSY = "e0 01";
	public static final String ERROR_TIMEOUT = "e0 02";
	public static final String ERROR_FAILED = "e0 03";
	public static final String OPERATION_SLOT_1 = "02 05 01";
	public static final String OPERATION_SLOT_2 = "02 05 02";
	public static final String OPERATION_SLOT_3 = "02 05 03";
	public static final String OPERATION_SLOT_4 = "02 05 04";
	public static final String PREFIX = "06";
	public static final String PAIR_PREFIX = "07";
	public static final String STATUS_ENABLE = "02 08 01";
	public static final String STATUS_DISABLE = "02 08 00";
	public static final String SELECT_SLOT_1 = "02 09 01";
	public static final String SELECT_SLOT_2 = "02 09 02";
	public static final String SELECT_SLOT_3 = "02 09 03";
	public static final String TAGGED_HEX = "0a";
	public static final String TAGGED_PAIR = "0b";
	public static final String MAC = "0c ";
	public static final String CLEAR = "02 0e 00";
	public static final String INDEX = "02 0f";
	public static final String TAG = "10";
	public static final String ENCRYPT = "11 ";
	public static final String ACTIVATE = "02 13 00";
	public static final String CODE = "02 14";
	public static final String CODE_TEXT = "15";
	public static final String RESET = "02 16 00";
	public static final String COMMIT = "02 17 00";
	public static final String INIT = "02 18 00";
	public static final String PIN_TYPE = "19";
	public static final String STOP = "02 1a 00";
	public static final String START = "02 1b 00";
	public static final String UPDATE = "02 1c 00";
	public static final String LENGTH_PREFIXED = " 1d ";
	public static final String ACK = "02 1e 00";
	public static final String VERIFY_MAC = "1f ";
	public static final String WRITE_MASTER_KEY = "20 ";
	public static final String DEVICE_STATE = "02 21 00";
	public static final String SERIAL_NUMBER = "02 22 00";
	public static final String TEXT_RESPONSE = "02 23 00";
	public static final String INT_RESPONSE = "02 24 00";
	public static final String FIRMWARE_VERSION = "02 25 00";

	private CommandCodes() {
	}
}
