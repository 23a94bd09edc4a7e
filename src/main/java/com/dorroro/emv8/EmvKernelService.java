package com.dorroro.emv8;

import android.content.Context;

import com.dorroro.cardreader3.CardReader;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.device9.DeviceException;
import com.dorroro.device9.DeviceType;
import com.dorroro.emv9.BankCardData;
import com.dorroro.emv9.CaPublicKey;
import com.dorroro.emv9.CardData2;
import com.dorroro.emv9.Identifier;
import com.dorroro.emv9.CardData;
import com.dorroro.emv9.DataCategory;
import com.dorroro.emv9.EmvException;
import com.dorroro.emv9.FlagBitMap;
import com.dorroro.emv9.FrameParser;
import com.dorroro.emv.PbocLogFormat;
import com.dorroro.emv9.PersonRecord;
import com.dorroro.emv9.Template;
import com.dorroro.emv.TagList;
import com.dorroro.emv.TerminalCapabilities;
import com.dorroro.emv9.TlvObject;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;
import com.dorroro.emv9.TransactionHandler;
import com.dorroro.emv.TransactionQualifiers;
import com.dorroro.emvjni.EmvNative;
import com.dorroro.emvdata.EmvTagData;
import com.dorroro.emvdata.TerminalConfig;
import com.dorroro.emvdata.TransactionParams;
import com.dorroro.device5.Device;
import com.dorroro.emv7.EmvTransData;
import com.dorroro.emv7.TransactionStep;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.track.SwipeResult;
import com.dorroro.track.Track;
import com.dorroro.track.TrackData;
import com.dorroro.store.Store;
import com.dorroro.util4.ByteConverter;
import com.dorroro.util4.HexUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 基于本地EMV库的emv内核
 */
public class EmvKernelService extends com.dorroro.emv7.EmvKernel implements com.dorroro.emv9.EmvKernel {

	/**
	 * Every configuration, tag and transaction call in this class goes through this one native
	 * instance, so all methods share its state.
	 */
	EmvNative emvLib = new EmvNative();
	/**
	 * Encodes model objects into bytes that are then written to a Store and looked up by numeric
	 * tag, and decodes byte arrays back into CaPublicKey and CardData.
	 */
	private ProtocolCodec serializer = ByteConverter.codec();
	private Logger logger = LogManager.getLogger(EmvKernelService.class);
	/**
	 * Terminal parameters that loadTermConfig reads from, or fills and writes back to, the
	 * library; copyTerminalParams copies from it.
	 */
	private final TerminalConfig terminalParams = new TerminalConfig();
	/**
	 * Volatile so a thread that sees true also sees the setup done before it; it is only set
	 * inside the synchronized initialize and only after setup completes.
	 */
	private volatile boolean initialized = false;
	/**
	 * Set by loadConfig before setup runs, because ensureProfileDir needs getFilesDir and every
	 * transaction controller is initialised with it; it stays null until then.
	 */
	private Context context;
	/**
	 * Raw set of Integer tag numbers, shared by all instances, that fillTransResult and the result
	 * handling of both transaction runs read back from the library after a run.
	 */
	private static Set tags = new HashSet();

	static {

		// Blank lines only group the entries; being a HashSet, duplicates collapse and iteration
		// follows hash order, so the tag array handed to readTags is not in the order written
		// here.
		tags.add(40710);
		tags.add(40742);
		tags.add(40743);
		tags.add(40720);
		tags.add(40759);
		tags.add(40758);

		tags.add(149);
		tags.add(154);
		tags.add(155);
		tags.add(156);
		tags.add(40706);
		tags.add(24362);
		tags.add(130);
		tags.add(40730);
		tags.add(40707);
		tags.add(40755);
		tags.add(40820);
		tags.add(40756);
		tags.add(40757);

		tags.add(40734);
		tags.add(132);
		tags.add(40713);
		tags.add(40769);
		tags.add(40803);
		tags.add(24372);
		tags.add(90);
		tags.add(87);
		tags.add(80);
		tags.add(24356);
		tags.add(57143);
		tags.add(40823);
		tags.add(40824);
		tags.add(40825);
		tags.add(57137);
		tags.add(40797);
		tags.add(79);

		tags.add(40722);
		tags.add(40812);
	}

	@Override
	public String getName() {
		// Returns the same string that getDescription returns as a literal.
		return KERNEL_ID;
	}

	/**
	 * Created anew by every reloadProfile and handed to the native profile loader; each
	 * transaction handler is registered with whichever instance is current when the handler is
	 * made.
	 */
	private PaymentContext transactionQueue;
	/**
	 * Built by ensureProfileDir under the app's files directory and passed to the native profile
	 * loader on every reload.
	 */
	private String profilePath;

	/**
	 * Setup is deferred: the flag stays false until loadConfig runs, and the device passed to the
	 * superclass is what getDevice returns for the rest of the class.
	 */
	public EmvKernelService(Device reader) {
		super(reader);
		this.initialized = false;
	}

	/**
	 * Record index -2 makes readRecord return a count rather than data; any result of zero or less
	 * is reported as -1, so a return of 0 from the library also becomes -1.
	 */
	int getPbocRecordCount() {
		byte[] buffer = new byte[256];
		int len = this.emvLib.readRecord(-2, buffer, buffer.length);
		if (len <= 0) {
			this.logger.info("no pboc record found!");
			len = -1;
		}

		return len;
	}

	/**
	 * Record index 0 holds the log format; only the bytes the library reports are copied out of
	 * the 256-byte scratch buffer, and null is returned when it reports zero or less.
	 */
	PbocLogFormat readPbocLogFormat() {
		byte[] buffer = new byte[256];
		int len = this.emvLib.readRecord(0, buffer, buffer.length);
		if (len <= 0) {
			this.logger.info("read pboc log fmt failed!");
			return null;
		} else {
			byte[] data = new byte[len];
			System.arraycopy(buffer, 0, data, 0, len);
			return new PbocLogFormat(data);
		}
	}

	/**
	 * Reads one log record into a 256-byte scratch buffer and parses it with a format such as the
	 * one readPbocLogFormat returns; a result of zero or less gives null.
	 */
	FrameParser readLogRecord(int index, PbocLogFormat fmt) {
		byte[] buffer = new byte[256];
		int len = this.emvLib.readRecord(index, buffer, buffer.length);
		if (len <= 0) {
			this.logger.info("read pboc log failed!");
			return null;
		} else {
			byte[] data = new byte[len];
			System.arraycopy(buffer, 0, data, 0, len);
			return new FrameParser(data, fmt);
		}
	}

	/**
	 * Asks the library for exactly the tags already present in result, in one call into a
	 * 9216-byte buffer, then decodes those bytes into result as the given type; the returned
	 * length sizes a new array, so it must be zero or more.
	 */
	TlvObject fillTransInfo(Class type, TlvObject result) {
		ProtocolCodec codec = ByteConverter.codec();
		Set tagValues = result.getTags();
		int[] tags = new int[tagValues.size()];
		Iterator iterator = tagValues.iterator();

		int len;
		// len doubles as the loop index, so after the loop it equals the number of tags before
		// being reused for the byte count.
		for (len = 0; iterator.hasNext(); ++len) {
			tags[len] = ((Integer) iterator.next()).intValue();
		}

		byte[] buffer = new byte[9216];
		len = this.emvLib.readTags(tags, tags.length, buffer, buffer.length);
		byte[] data = new byte[len];
		System.arraycopy(buffer, 0, data, 0, len);
		this.logger.debug("get emv trans info:" + data.length + " bytes");
		return codec.decode(data, type, result);
	}

	/**
	 * Each transaction run gets a fresh parameter object, so no field set by an earlier run leaks
	 * into the next one.
	 */
	private TransactionParams newTransParams() {
		return new TransactionParams();
	}

	/**
	 * Copies every terminal-parameter field into target, arrays through Arrays.copyOf, so target
	 * gets its own arrays and later changes to either side do not show in the other.
	 */
	private void copyTerminalParams(TerminalConfig target) {
		target.rateBuffer = Arrays.copyOf(this.terminalParams.rateBuffer,
				this.terminalParams.rateBuffer.length);
		target.termBuffer = Arrays.copyOf(this.terminalParams.termBuffer,
				this.terminalParams.termBuffer.length);
		target.keyBuffer = Arrays.copyOf(this.terminalParams.keyBuffer,
				this.terminalParams.keyBuffer.length);
		target.pinByte = this.terminalParams.pinByte;
		target.selectionFlag = this.terminalParams.selectionFlag;
		target.limitBuffer = Arrays.copyOf(this.terminalParams.limitBuffer,
				this.terminalParams.limitBuffer.length);
		target.reserved = target.reserved;
		target.merchBuffer = Arrays.copyOf(this.terminalParams.merchBuffer,
				this.terminalParams.merchBuffer.length);
		target.dateBuffer2 = Arrays.copyOf(this.terminalParams.dateBuffer2,
				this.terminalParams.dateBuffer2.length);
		target.counterBuffer = Arrays.copyOf(this.terminalParams.counterBuffer,
				this.terminalParams.counterBuffer.length);
		target.offsetBuffer2 = Arrays.copyOf(this.terminalParams.offsetBuffer2,
				this.terminalParams.offsetBuffer2.length);
		target.scriptBuffer = Arrays.copyOf(this.terminalParams.scriptBuffer,
				this.terminalParams.scriptBuffer.length);
		target.scriptLength = this.terminalParams.scriptLength;
		target.cardDataBuffer = Arrays.copyOf(this.terminalParams.cardDataBuffer,
				this.terminalParams.cardDataBuffer.length);
		target.cardDataLength = this.terminalParams.cardDataLength;
		target.versionByte = this.terminalParams.versionByte;
		target.timeBuffer = Arrays.copyOf(this.terminalParams.timeBuffer,
				this.terminalParams.timeBuffer.length);
		target.optionFlag = this.terminalParams.optionFlag;
		target.amountBuffer = Arrays.copyOf(this.terminalParams.amountBuffer,
				this.terminalParams.amountBuffer.length);
		target.ecBuffer = Arrays.copyOf(this.terminalParams.ecBuffer,
				this.terminalParams.ecBuffer.length);
		target.randomBuffer = Arrays.copyOf(this.terminalParams.randomBuffer,
				this.terminalParams.randomBuffer.length);
		target.limitMask = this.terminalParams.limitMask;
		target.levelByte = this.terminalParams.levelByte;
		target.fieldBuffer = Arrays.copyOf(this.terminalParams.fieldBuffer,
				this.terminalParams.fieldBuffer.length);
		target.nameBuffer = Arrays.copyOf(this.terminalParams.nameBuffer,
				this.terminalParams.nameBuffer.length);
		target.hashBuffer = Arrays.copyOf(this.terminalParams.hashBuffer,
				this.terminalParams.hashBuffer.length);
		target.scriptByte = this.terminalParams.scriptByte;
		target.reservedBuffer = Arrays.copyOf(this.terminalParams.reservedBuffer,
				this.terminalParams.reservedBuffer.length);
		target.limitByte = this.terminalParams.limitByte;
		target.retryByte = this.terminalParams.retryByte;
		target.statusFlag = this.terminalParams.statusFlag;
		target.aidBuffer = Arrays.copyOf(this.terminalParams.aidBuffer,
				this.terminalParams.aidBuffer.length);
		target.capBuffer = Arrays.copyOf(this.terminalParams.capBuffer,
				this.terminalParams.capBuffer.length);
		target.ctcBuffer = Arrays.copyOf(this.terminalParams.ctcBuffer,
				this.terminalParams.ctcBuffer.length);
		target.modeByte = this.terminalParams.modeByte;
		target.pairBuffer = Arrays.copyOf(this.terminalParams.pairBuffer,
				this.terminalParams.pairBuffer.length);
		target.seedBuffer = Arrays.copyOf(this.terminalParams.seedBuffer,
				this.terminalParams.seedBuffer.length);
		target.tacBuffer = Arrays.copyOf(this.terminalParams.tacBuffer,
				this.terminalParams.tacBuffer.length);
		target.flagBuffer = Arrays.copyOf(this.terminalParams.flagBuffer,
				this.terminalParams.flagBuffer.length);
		target.cvmByte = this.terminalParams.cvmByte;
		target.codeBuffer = Arrays.copyOf(this.terminalParams.codeBuffer,
				this.terminalParams.codeBuffer.length);
		target.iacBuffer = Arrays.copyOf(this.terminalParams.iacBuffer,
				this.terminalParams.iacBuffer.length);
		target.offsetBuffer = Arrays.copyOf(this.terminalParams.offsetBuffer,
				this.terminalParams.offsetBuffer.length);
		target.countByte = this.terminalParams.countByte;
		target.codeByte = this.terminalParams.codeByte;
	}

	/**
	 * Parses the combined AID/CAPK file, keeps its serial, then imports each AID through
	 * checkRecord and each key through matchTemplate; their return values are ignored, so one
	 * rejected entry does not stop the rest, and each accepted one triggers a profile reload.
	 */
	private void loadConfig(InputStream aidCapk) {

		AidCapkFile frame = new AidCapkFile();
		frame.readFrom(aidCapk);

		this.recordCount = frame.getSerial();

		List aids = frame.getPrefix();
		Iterator lists = aids.iterator();
		while (lists.hasNext()) {
			CardData cardaid = (CardData) lists.next();
			this.checkRecord(cardaid);
		}

		List capks = frame.getVersion();
		lists = capks.iterator();
		while (lists.hasNext()) {
			CaPublicKey ic = (CaPublicKey) lists.next();
			// The key's own RID is passed in, so matchTemplate does not need to find the RID tag
			// in the encoded key.
			this.matchTemplate(ic.getRid(), ic);

		}

	}

	/**
	 * The directory lives under the app-private files directory and the path ends in a separator;
	 * mkdir creates only the last level, and its failure is raised as a DeviceException with code
	 * -112.
	 */
	private void ensureProfileDir() {
		this.profilePath = this.context.getFilesDir() + File.separator + ""
				+ File.separator;
		File dir = new File(this.profilePath);
		if (!dir.exists()) {
			if (!dir.mkdir()) {
				throw new DeviceException(-112, "");
			}
		}
		this.logger.debug("emv profilePath:" + this.profilePath);
	}

	/**
	 * Replaces the PaymentContext and reloads the native profile from profilePath; every
	 * successful AID, CAPK or terminal-parameter change in this class calls it, and profilePath
	 * must already be set.
	 */
	private void reloadProfile() {
		this.transactionQueue = new PaymentContext(this.getDevice());
		this.emvLib.loadProfile(this.profilePath, this.transactionQueue);
	}

	/**
	 * The order matters: the directory must exist and profilePath be set before reloadProfile, and
	 * the AID and CAPK counts are only meaningful after the profile has loaded; if any step
	 * throws, the flag stays false and the next call retries the whole setup.
	 */
	private synchronized void initialize(InputStream aidCapk) {
		if (!this.initialized) {
			ensureProfileDir();
			reloadProfile();
			// The stream is read only when both lists are empty, so a profile that already holds
			// any AID or any CAPK keeps its stored configuration and the stream is left unread.
			if (this.emvLib.getAidCount() <= 0 && this.emvLib.getCapkCount() <= 0) {
				this.loadTermConfig(aidCapk);
			}
			this.initialized = true;
		}
	}

	@Override
	protected TransactionHandler createRequestor(TransactionCallback callback) {
		EmvTransaction request = new EmvTransaction(this.getDevice(),
				callback, TransactionStep.chipSteps());
		request.controller.init(request, context);
		request.controller.setReaderType(DeviceType.COMMON_ICCARDREADER);
		this.transactionQueue.register(request);
		return request;
	}

	@Override
	public TransactionHandler startTransaction(TransactionCallback callback) {
		EmvTransaction request = new EmvTransaction(this.getDevice(), callback);
		request.controller.init(request, context);
		this.transactionQueue.register(request);
		return request;
	}

	/**
	 * Holds the serial from the last imported AID/CAPK file and stays -1 until
	 * loadConfig(InputStream) runs.
	 */
	private int recordCount = -1;
	public static final String KERNEL_ID = "EMV_INNERLEVEL2";
	public static final String PROFILE_DIR = "";

	/**
	 * Fills data with the values of the shared static tag set read from the library after a run.
	 */
	void fillTransResult(TransactionData data) {
		fillTransInfoWithTags(TransactionData.class, data, tags);
	}

	@Override
	public void registerHandler(Identifier kernelType) {
		// kernelType is switched on by checkState and checkRecord, and a switch on a null enum
		// throws NullPointerException, so this must be called before either of them.
		this.kernelType = kernelType;
	}

	@Override
	public SwipeResult runCommand(Track[] tracks, KeySpec keySpec,
			TrackData data) {
		// Track-based transactions are not handled by this kernel; any call throws.
		throw new UnsupportedOperationException("not support this method yet!");
	}

	@Override
	public void initialize(Context ctx) {
		InputStream aidCapk;
		try {
			aidCapk = ctx.getAssets().open("aid_capk.app");
		} catch (IOException e) {
			this.logger.error("open aid_capk.app failed!", e);
			throw new EmvException("failed to init aid & capk");
		}
		loadConfig(ctx, aidCapk);
	}

	@Override
	public void loadConfig(Context context, InputStream aidCapk) {
		// The context has to be stored before initialize, since ensureProfileDir reads the files
		// directory from it.
		this.context = context;
		initialize(aidCapk);
	}

	/**
	 * Mode 0 sets the contact flag and mode 1 the contactless flag, with 0 for online and 1 for
	 * offline; any other mode throws. For example online=false with mode 1 calls setRfFlag(1) and
	 * also sets the contactless reader's retry count to 3, which the online path never does.
	 */
	void setTransFlag(EmvTransData emvTrans, boolean online) {
		if (online) {
			if (emvTrans.getMode() == 0) {
				this.emvLib.setFlag(0);
			} else {
				if (1 != emvTrans.getMode()) {
					throw new EmvException("unknown mediatype:"
							+ emvTrans.getMode());
				}

				this.emvLib.setRfFlag(0);
			}
		} else if (emvTrans.getMode() == 0) {
			this.emvLib.setFlag(1);
		} else {
			if (1 != emvTrans.getMode()) {
				throw new EmvException("unknown mediatype:"
						+ emvTrans.getMode());
			}

			this.emvLib.setRfFlag(1);
			com.dorroro.card8.CardReader reader = (com.dorroro.card8.CardReader) this.getDevice()
					.openDeviceByType(DeviceType.COMMON_RFCARDREADER);
			reader.setRetryCount(3);
		}
	}

	/**
	 * Encodes trans and personRecord into stores, takes the transaction type and a two-character
	 * authorisation code from them, puts the encoded person record into signBuffer with its
	 * length, runs the native transaction for the trans mode, then maps the native code to a
	 * status on transData.
	 */
	TransactionData runOnlineTrans(EmvTransData onlineTrans,
			PersonRecord personRecord, TransactionData transData) {
		EmvTransData trans = onlineTrans;
		TransactionParams params = this.newTransParams();
		Store store = ByteConverter.newStore();
		store.write(this.serializer.encode(trans));
		byte[] typeBuffer = store.getBytes(57212);
		if (typeBuffer == null || typeBuffer.length <= 0) {
			throw new EmvException(
					"inner transaction type should not be null!");
		} else {
			// The first byte is widened with sign extension, so a byte above 0x7F becomes a
			// negative status.
			int transType = typeBuffer[0];
			params.status = transType;

			byte[] personBytes = this.serializer.encode(personRecord);

			Store personStore = ByteConverter.newStore();
			personStore.write(this.serializer.encode(personRecord));
			byte[] authBuffer = personStore.getBytes(138);
			// When the first tag is missing, the last two bytes of the second tag stand in; either
			// source must give at least two bytes, since exactly two are read into the code string
			// below.
			if (authBuffer == null) {
				byte[] authBuffer2 = personStore.getBytes(145);
				if (authBuffer2 == null) {
					throw new EmvException("authcode not exists!");
				}

				authBuffer = Arrays.copyOfRange(authBuffer2,
						authBuffer2.length - 2, authBuffer2.length);
			}

			// The two bytes become a string with the platform default charset and select
			// merchantNo: "00" gives 6, "01" gives 8, anything else 7; for example an
			// authorisation code "05" gives 7.
			String authCode = new String(authBuffer, 0, 2);
			params.pinBuffer = authCode.getBytes();
			if ("00".equals(authCode)) {
				params.merchantNo = 6;
			} else if ("01".equals(authCode)) {
				params.merchantNo = 8;
			} else {
				params.merchantNo = 7;
			}

			params.amount = 8;
			params.signBuffer = personBytes;
            params.terminalNo = personBytes.length;
			int errorCode;
			// Mode 0 runs contact; mode 1 runs contactless with the authorised amount parsed as a
			// long, which throws NumberFormatException when that string is not a plain integer;
			// any other mode throws.
			if (trans.getMode() == 0) {
				errorCode = this.emvLib.runTransaction(params);
			} else {
				if (1 != trans.getMode()) {
					throw new EmvException("unknown mediatype:"
							+ trans.getMode());
				}

				long authValue = Long.valueOf(
						trans.getAmountAuthorized());
				errorCode = this.emvLib.runTransaction(params, authValue);
			}

			this.logger.debug("----------errorCode:"
					+ this.emvLib.getLastError());
			this.logger.debug("----------reslutcode:" + errorCode);
			int resultCode;
			// -2 maps to 254; -1 maps to -2105 when the library's last error is -2105 and to 255
			// otherwise; 0, 1 and 3 read the tag set and keep their value; 2 and 4 keep their
			// value without reading tags; anything else becomes 255. For example code 3 fills
			// transData and sets status 3.
			switch (errorCode) {
			case -2:
				resultCode = 254;
				break;
			case -1:
				if (this.emvLib.getLastError() == -2105) {
					resultCode = -2105;
				} else {
					resultCode = 255;
				}
				break;
			case 0:
				fillTransInfoWithTags(TransactionData.class, transData, tags);
				resultCode = 0;
				break;
			case 1:
				fillTransInfoWithTags(TransactionData.class, transData, tags);
				resultCode = 1;
				break;
			case 2:
				resultCode = 2;
				break;
			case 3:
				fillTransInfoWithTags(TransactionData.class, transData, tags);
				resultCode = 3;
				break;
			case 4:
				resultCode = 4;
				break;
			default:
				resultCode = 255;
			}

			transData.setTransactionStatus(resultCode);
			return transData;
		}
	}

	/**
	 * Copies selected values from trans into the library, builds the native parameters from
	 * single-byte fields (step, indicator, type, account selection), runs the transaction for the
	 * mode, optionally reads terminal and merchant ids, then maps the native result to a status
	 * set on transData.
	 */
	TransactionData runPbocTrans(EmvTransData pbocTrans,
			TransactionData transData) {
		EmvTransData trans = pbocTrans;
		Store store = ByteConverter.newStore();
		store.write(this.serializer.encode(trans));
		TransactionParams params = this.newTransParams();
		// Each call moves a value read under the first tag into the library under the second tag,
		// and writes nothing when trans lacks the first tag.
		this.storeTlv(store, 40706, 57214);
		this.storeTlv(store, 40707, 57215);
		byte[] trackData = store.getBytes(156);
		if (trackData != null) {
			this.storeValue(156, trackData);
		}

		// The step byte is required; its first byte drives params.amount and, after the run,
		// whether the terminal and merchant ids are read.
		byte[] transBuffer = store.getBytes(57201);
		if (transBuffer == null || transBuffer.length <= 0) {
			throw new EmvException("pboc trans step should not be null!");
		} else {
			int transStep = transBuffer[0];
			params.amount = transStep;
			byte[] indicatorBuffer = store.getBytes(57202);
			if (indicatorBuffer == null || indicatorBuffer.length <= 0) {
				// A missing or empty indicator defaults to 1, and the chosen value is written back
				// to the library, so the native side and params agree.
				indicatorBuffer = new byte[] { 1 };
			}

			params.countryCode = indicatorBuffer[0];
			this.storeValue(57202, indicatorBuffer);
			// With indicator 1 on the contactless path an empty value is written to the library
			// before the run.
			if (indicatorBuffer[0] == 1 && 1 == trans.getMode()) {
				this.storeValue(40806, new byte[0]);
			}

			byte[] typeBuffer = store.getBytes(57212);
			if (typeBuffer == null || typeBuffer.length <= 0) {
				throw new EmvException(
						"inner transaction type should not be null!");
			} else {
				int transType = typeBuffer[0];
				params.status = transType;
				byte[] selectedBuffer = store.getBytes(57203);
				if (selectedBuffer == null || selectedBuffer.length <= 0) {
					throw new EmvException(
							"acctselected indicator should not be null!");
				} else {
					params.transType = selectedBuffer[0];
					int resultCode;
					params.currencyCode = 1;
					if (trans.getMode() == 0) {
						resultCode = this.emvLib.runTransaction(params);
					} else {
						if (1 != trans.getMode()) {
							throw new EmvException("unknown mediatype:"
									+ trans.getMode());
						}

						long errorCode = Long.valueOf(
								trans.getAmountAuthorized());
						resultCode = this.emvLib.runTransaction(params, errorCode);
						// A contactless run returning 18 is repeated once with the same
						// parameters, and the second result is used whatever it is.
						if (18 == resultCode) {
							resultCode = this.emvLib.runTransaction(params,
									errorCode);
						}
					}

					// Only when the step byte is 0 are two values read back, each into a 15-byte
					// buffer with its length returned in maxLen[0]; the merchant id is left-padded
					// with '0' to 15 characters, so "12345" becomes "000000000012345".
					if (params.amount == 0) {
						byte[] tagBuffer = new byte[15];
						int[] maxLen = new int[1];
						int resCode = this.emvLib.readTagValue(57201, tagBuffer,
								maxLen);
						if (resCode == 0) {
							int errorCode = maxLen[0];
							byte[] termif = new byte[errorCode];
							System.arraycopy(tagBuffer, 0, termif, 0, errorCode);
							transData.setTerminalId(ByteConverter
									.bytesToString(termif));
						}

						tagBuffer = new byte[15];
						maxLen = new int[1];
						resCode = this.emvLib.readTagValue(40785, tagBuffer, maxLen);
						if (resCode == 0) {
							int errorCode = maxLen[0];
							byte[] termif = new byte[errorCode];
							System.arraycopy(tagBuffer, 0, termif, 0, errorCode);
							transData.setMerchantId(ByteConverter.padLeft(
									ByteConverter.bytesToString(termif), 15, '0'));
						}
					}

					this.logger.debug("----------reslutcode:" + resultCode);

					// Starts at 2, so native results 2 and 14 leave it unchanged; -2105 and -2 are
					// checked before the switch and map to -2105 and 254.
					int pbocResultCode = 2;
					this.logger.debug("----------errorCode:"
							+ this.emvLib.getLastError());
					if (resultCode == -2105) {
						pbocResultCode = -2105;
					} else if (resultCode == -2) {
						pbocResultCode = 254;
					} else {
						switch (resultCode) {
						case 9:
							// contactless: read up to ten records from the card
							if (1 == trans.getMode()) {
								com.dorroro.card8.CardReader trackBuffer = (com.dorroro.card8.CardReader) this
										.getDevice()
										.openDeviceByType(
												DeviceType.COMMON_RFCARDREADER);
								ArrayList records = new ArrayList();

								for (int res = 1; res < 11; ++res) {
									byte[] commands = ByteConverter
											.hexToBytes(""
													+ (res < 10 ? "0"
															+ res : "")
													+ "");
									byte[] resData = trackBuffer
											.transceive(commands, 30L,
													TimeUnit.SECONDS);
									if (resData.length == 47) {
										records.add(new FrameParser(
												resData));
									}
								}

								// The list replaces any records on transData, and may be empty
								// when no response had 47 bytes.
								transData.setRecords(records);
							}
							// falls through
						case 0:
						case 10:
						case 12:
						case 17:
						case 65282:
							fillTransInfoWithTags(TransactionData.class,
									transData, tags);
							pbocResultCode = 0;
							break;
						// Both codes read the tag set and report 1.
						case 1:
						case 13:
							fillTransInfoWithTags(TransactionData.class,
									transData, tags);
							pbocResultCode = 1;
							break;
						// No tags are read and the default of 2 stays.
						case 2:
						case 14:
							break;
						// All three codes read the tag set and report 3.
						case 3:
						case 15:
						case 16:
							fillTransInfoWithTags(TransactionData.class,
									transData, tags);
							pbocResultCode = 3;
							break;
						// Reports 4 without reading tags.
						case 4:
							pbocResultCode = 4;
							break;
						// Every other native code, 18 after its retry included, becomes 255.
						default:
							pbocResultCode = 255;
							break;
						}
					}

					this.logger.debug("" + pbocResultCode);
					transData
							.setTransactionStatus(Integer.valueOf(pbocResultCode));
					return transData;
				}
			}
		}
	}

	/**
	 * Asks the general card reader for its supported types and compares by identity; a null list
	 * counts as not supported.
	 */
	protected boolean hasReader(DeviceType reader) {
		CardReader reader2 = (CardReader) this
				.getDevice().openDeviceByType(DeviceType.COMMON_CARDREADER);
		DeviceType[] set = reader2.getSupportedTypes();
		if (set == null) {
			return false;
		} else {
			for (DeviceType dev : set) {
				if (reader == dev) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Reads the terminal parameters first; when that read succeeds the stored values are kept as
	 * they are. Only on failure are defaults built, copied into the buffers and written back. In
	 * both cases the AID/CAPK stream is imported afterwards.
	 */
	public void loadTermConfig(InputStream aidCapk) {
		int code = this.emvLib.configure(this.terminalParams, 32);
		if (code != 0) {
			this.logger.error("failed to read trmnl config!" + code);
			// The default path starts from a zeroed iacBuffer and a zero limitByte before the bit
			// maps are built.
			java.util.Arrays.fill(this.terminalParams.iacBuffer, (byte) 0);

			this.terminalParams.limitByte = 0;
			// The bit map is built bit by bit, and its bytes, getSize long, are copied into
			// ecBuffer; copyBits is called once for the log and again for the copy.
			TagList support = new TagList();
			support.setBit(TagList.ITEM_A);
			support.setBit(TagList.ITEM_B);
			support.setBit(TagList.ITEM_C);
			support.setBit(TagList.ITEM_D);
			support.clearBit(TagList.ITEM_E);
			support.setBit(TagList.ITEM_F);
			support.setBit(TagList.ITEM_G);
			support.setBit(TagList.ITEM_H);
			support.setBit(TagList.ITEM_K);
			support.setBit(TagList.ITEM_L);
			support.setBit(TagList.ITEM_M);
			support.setBit(TagList.ITEM_N);
			support.clearBit(TagList.ITEM_O);
			support.setBit(TagList.ITEM_P);
			support.setBit(TagList.ITEM_Q);
			support.setBit(TagList.ITEM_R);
			support.setBit(TagList.ITEM_S);
			support.setBit(TagList.ITEM_T);
			support.clearBit(TagList.ITEM_U);
			support.clearBit(TagList.ITEM_V);
			support.setBit(TagList.ITEM_W);
			support.clearBit(TagList.ITEM_X);
			support.setBit(TagList.ITEM_Y);
			support.clearBit(TagList.ITEM_Z);
			support.setBit(TagList.ITEM_A_UP);
			support.setBit(TagList.ITEM_B_UP);
			support.setBit(TagList.ITEM_C_UP);
			support.setBit(TagList.ITEM_D_UP);
			support.setBit(TagList.ITEM_E_UP);
			support.clearBit(TagList.ITEM_F_UP);
			support.clearBit(TagList.ITEM_G_UP);
			support.clearBit(TagList.ITEM_H_UP);
			support.setBit(TagList.ITEM_I_UP);
			support.setBit(TagList.ITEM_J_UP);
			support.setBit(TagList.ITEM_K_UP);
			support.clearBit(TagList.ITEM_L_UP);
			support.setBit(TagList.ITEM_M_UP);
			support.setBit(TagList.ITEM_N_UP);
			support.clearBit(TagList.ITEM_I);
			support.clearBit(TagList.ITEM_J);
			this.logger.debug("" + HexUtil.toHex(support.copyBits()));
			System.arraycopy(support.copyBits(), 0, this.terminalParams.ecBuffer,
					0, support.getSize());

			this.terminalParams.retryByte = 2;

			this.terminalParams.versionByte = 1;
			this.terminalParams.codeByte = 34;

			// Built the same way and copied into merchBuffer.
			TerminalCapabilities categoryCode = new TerminalCapabilities();
			categoryCode.setBit(TerminalCapabilities.LEVEL_128);
			categoryCode.setBit(TerminalCapabilities.LEVEL_64);
			categoryCode.setBit(TerminalCapabilities.LEVEL_32);
			categoryCode.setBit(TerminalCapabilities.LEVEL_384);
			categoryCode.setBit(TerminalCapabilities.LEVEL_320);
			categoryCode.setBit(TerminalCapabilities.LEVEL_288);
			categoryCode.clearBit(TerminalCapabilities.LEVEL_272);
			categoryCode.setBit(TerminalCapabilities.LEVEL_264);
			categoryCode.setBit(TerminalCapabilities.LEVEL_257);
			categoryCode.setBit(TerminalCapabilities.LEVEL_640);
			categoryCode.setBit(TerminalCapabilities.LEVEL_576);
			categoryCode.clearBit(TerminalCapabilities.LEVEL_544);
			categoryCode.setBit(TerminalCapabilities.LEVEL_520);
			this.logger.debug("" + HexUtil.toHex(categoryCode.copyBits()));
			System.arraycopy(categoryCode.copyBits(), 0,
					this.terminalParams.merchBuffer, 0, categoryCode.getSize());

			// Built the same way and copied into termBuffer, getSize bytes long.
			FlagBitMap category = new FlagBitMap();
			category.setBit(FlagBitMap.BYTE0_BIT7);
			category.setBit(FlagBitMap.BYTE0_BIT6);
			category.setBit(FlagBitMap.BYTE0_BIT5);
			category.setBit(FlagBitMap.BYTE0_BIT4);
			category.setBit(FlagBitMap.BYTE0_BIT3);
			category.setBit(FlagBitMap.BYTE0_BIT2);
			category.setBit(FlagBitMap.BYTE0_BIT1);
			category.setBit(FlagBitMap.BYTE0_BIT0);
			category.setBit(FlagBitMap.BYTE1_BIT7);
			category.setBit(FlagBitMap.BYTE2_BIT7);
			category.setBit(FlagBitMap.BYTE2_BIT6);
			category.setBit(FlagBitMap.BYTE2_BIT5);
			category.setBit(FlagBitMap.BYTE2_BIT4);
			category.setBit(FlagBitMap.BYTE3_BIT7);
			category.clearBit(FlagBitMap.BYTE3_BIT6);
			category.setBit(FlagBitMap.BYTE3_BIT5);
			category.setBit(FlagBitMap.BYTE3_BIT4);
			category.clearBit(FlagBitMap.BYTE3_BIT1);
			category.clearBit(FlagBitMap.BYTE3_BIT0);
			category.clearBit(FlagBitMap.BYTE4_BIT7);
			category.clearBit(FlagBitMap.BYTE4_BIT6);
			category.clearBit(FlagBitMap.BYTE4_BIT5);
			category.clearBit(FlagBitMap.BYTE4_BIT4);
			category.clearBit(FlagBitMap.BYTE4_BIT3);
			category.clearBit(FlagBitMap.BYTE4_BIT2);
			category.clearBit(FlagBitMap.BYTE4_BIT1);

			category.setBit(FlagBitMap.BYTE4_BIT0);
			this.logger.debug("" + HexUtil.toHex(category.copyBits()));
			System.arraycopy(category.copyBits(), 0,
					this.terminalParams.termBuffer, 0, category.getSize());

			this.terminalParams.scriptByte = -128;

			java.lang.System.arraycopy(new byte[] {}, 0,
					this.terminalParams.rateBuffer, 0, 6);

			System.arraycopy(new byte[] {}, 0, this.terminalParams.fieldBuffer, 0, 2);

			System.arraycopy("123456789012345".getBytes(), 0,
					this.terminalParams.nameBuffer, 0, 15);

			System.arraycopy(new byte[] {}, 0, this.terminalParams.flagBuffer, 0,
					2);

			this.terminalParams.cvmByte = 0;

			System.arraycopy(new byte[] {}, 0, this.terminalParams.offsetBuffer,
					0, 2);

			this.terminalParams.countByte = 0;

			System.arraycopy(new byte[] {}, 0, this.terminalParams.pairBuffer, 0,
					2);

			System.arraycopy("".getBytes(), 0, this.terminalParams.randomBuffer,
					0, 8);

			System.arraycopy("12345678".getBytes(), 0,
					this.terminalParams.seedBuffer, 0, 8);

			this.terminalParams.optionFlag = 0;
			this.terminalParams.limitMask = 0;

			System.arraycopy(new byte[] {}, 0, this.terminalParams.timeBuffer,
					0, 6);

			System.arraycopy(new byte[] {}, 0,
					this.terminalParams.dateBuffer2, 0, 6);

			System.arraycopy(new byte[] {}, 0,
					this.terminalParams.counterBuffer, 0, 6);

			System.arraycopy(new byte[] {}, 0,
					this.terminalParams.offsetBuffer2, 0, 6);

			// codeBuffer is zeroed first so that bytes past the qualifier map's size are not left
			// over from the failed read.
			java.util.Arrays.fill(this.terminalParams.codeBuffer, (byte) 0);

			// Every bit named here is cleared, and the map's bytes then overwrite the start of
			// codeBuffer.
			TransactionQualifiers identificationCode = new TransactionQualifiers();
			identificationCode.clearBit(TransactionQualifiers.SIZE_128);
			identificationCode.clearBit(TransactionQualifiers.SIZE_64);
			identificationCode.clearBit(TransactionQualifiers.SIZE_32);
			identificationCode.clearBit(TransactionQualifiers.SIZE_16);
			identificationCode.clearBit(TransactionQualifiers.SIZE_8);
			identificationCode.clearBit(TransactionQualifiers.SIZE_4);
			identificationCode.clearBit(TransactionQualifiers.SIZE_2);
			this.logger.debug("" + HexUtil.toHex(identificationCode.copyBits()));
			System.arraycopy(identificationCode.copyBits(), 0,
					this.terminalParams.codeBuffer, 0, identificationCode.getSize());

			this.terminalParams.statusFlag = 0;

			this.terminalParams.pinByte = 16;

			// A failed write is only logged; the import below still runs against whatever terminal
			// parameters the library holds.
			int result = this.emvLib.configure(this.terminalParams, 64);
			if (result != 0) {
				this.logger.error("failed to init trmnl params!" + result);
			}
		}

		// Runs on both paths, so AIDs and CAPKs are imported even when the terminal parameters
		// were read successfully.
		loadConfig(aidCapk);
	}

	// writes the value of the first tag, under the second tag when one is given
	private void storeTlv(Store data, int... tagIds) {
		// At least one tag id is required, because the first entry is read before the length
		// check; ids after the second are ignored.
		byte[] buffer = data.getBytes(tagIds[0]);
		if (buffer != null) {
			if (tagIds.length <= 1) {
				this.emvLib.putData(tagIds[0], buffer, buffer.length);
			} else {
				this.emvLib.putData(tagIds[1], buffer, buffer.length);
			}

		}
	}

	@Override
	public boolean isReady() {
		// Always reports not ready, whatever the setup state.
		return false;
	}

	@Override
	public boolean storeValue(int tag, byte[] data) {
		// The whole array is written, so data must be non-null; a nonzero native result is logged
		// and reported as false.
		int result = this.emvLib.putData(tag, data, data.length);
		if (result == 0) {
			return true;
		} else {
			this.logger.error("failed to set EmvData!" + result);
			return false;
		}
	}

	/**
	 * Same as fillTransInfo but with the tag list given by the caller rather than taken from
	 * result; each tag is also printed to standard output, and the hash order of the set fixes the
	 * order sent to readTags.
	 */
	TlvObject fillTransInfoWithTags(Class type, TlvObject result, Set date) {
		ProtocolCodec codec = ByteConverter.codec();
		int[] tags = new int[date.size()];
		int count = 0;

		for (Iterator len = date.iterator(); len.hasNext(); ++count) {
			tags[count] = ((Integer) len.next()).intValue();
			System.out.println("---:" + tags[count]);
		}

		byte[] buffer = new byte[9216];
		int len1 = this.emvLib.readTags(tags, tags.length, buffer, buffer.length);
		byte[] data = new byte[len1];
		System.arraycopy(buffer, 0, data, 0, len1);
		this.logger.debug("get emv trans info:" + data.length + " bytes");
		return codec.decode(data, type, result);
	}

	@Override
	public boolean checkState(BankCardData data) {
		BankCardData config = data;
		Store store = ByteConverter.newStore();
		store.write(this.serializer.encode(config));
		TerminalConfig cardidentify = new TerminalConfig();
		int errorCode = this.emvLib.configure(cardidentify, 32);
		if (errorCode != 0) {
			this.logger.debug("failed to read trmnl params!" + errorCode);
		}

		byte[] ecByte = store.getBytes(57210);
		if (ecByte != null) {
			System.arraycopy(ecByte, 0, cardidentify.ecBuffer, 0, Math.min(
					ecByte.length, cardidentify.ecBuffer.length));
		}

		// Two different tags both set codeByte, and the later one wins: when both are present,
		// codeByte ends up with the first byte of the second.
		byte[] termBuffer1 = store.getBytes(40757);
		if (termBuffer1 != null && termBuffer1.length > 0) {
			cardidentify.codeByte = termBuffer1[0];
		}

		byte[] merchBuffer = store.getBytes(40755);
		if (merchBuffer != null) {
			System.arraycopy(merchBuffer, 0, cardidentify.merchBuffer, 0,
					Math.min(merchBuffer.length, cardidentify.merchBuffer.length));
		}

		byte[] termBuffer = store.getBytes(40768);
		if (termBuffer != null) {
			System.arraycopy(termBuffer, 0, cardidentify.termBuffer, 0, Math.min(
					termBuffer.length, cardidentify.termBuffer.length));
		}

		byte[] termBuffer2 = store.getBytes(40761);
		if (termBuffer2 != null && termBuffer2.length > 0) {
			cardidentify.codeByte = termBuffer2[0];
		}

		byte[] rateBuffer = store.getBytes(40705);
		if (rateBuffer != null) {
			System.arraycopy(rateBuffer, 0, cardidentify.rateBuffer, 0,
					Math.min(rateBuffer.length, cardidentify.rateBuffer.length));
		}

		byte[] fieldBuffer = store.getBytes(40725);
		if (fieldBuffer != null) {
			System.arraycopy(fieldBuffer, 0, cardidentify.fieldBuffer, 0,
					Math.min(fieldBuffer.length, cardidentify.fieldBuffer.length));
		}

		byte[] nameBuffer = store.getBytes(40726);
		if (nameBuffer != null) {
			System.arraycopy(nameBuffer, 0, cardidentify.nameBuffer, 0,
					Math.min(nameBuffer.length, cardidentify.nameBuffer.length));
		}

		byte[] hashBuffer = store.getBytes(40782);
		// hashBuffer is always replaced by 20 zero bytes, and the incoming value is copied without
		// a size bound, so it must be at most 20 bytes.
		cardidentify.hashBuffer = new byte[20];
		if (hashBuffer != null) {
			System.arraycopy(hashBuffer, 0, cardidentify.hashBuffer, 0,
					hashBuffer.length);
		}

		byte[] flagBuffer = store.getBytes(24362);
		if (flagBuffer != null) {
			System.arraycopy(flagBuffer, 0, cardidentify.flagBuffer, 0,
					Math.min(flagBuffer.length, cardidentify.flagBuffer.length));
		}

		byte[] cvmBuffer = store.getBytes(24374);
		if (cvmBuffer != null && cvmBuffer.length > 0) {
			cardidentify.cvmByte = cvmBuffer[0];
		}

		byte[] offsetBuffer1 = store.getBytes(40764);
		if (offsetBuffer1 != null) {
			System.arraycopy(offsetBuffer1, 0, cardidentify.offsetBuffer, 0,
					Math.min(offsetBuffer1.length, cardidentify.offsetBuffer.length));
		}

		byte[] countBuffer = store.getBytes(40765);
		if (countBuffer != null && countBuffer.length > 0) {
			cardidentify.countByte = countBuffer[0];
		}

		byte[] pairBuffer = store.getBytes(40730);
		if (pairBuffer != null) {
			System.arraycopy(pairBuffer, 0, cardidentify.pairBuffer, 0,
					Math.min(pairBuffer.length, cardidentify.pairBuffer.length));
		}

		byte[] randomBuffer = store.getBytes(40734);
		if (randomBuffer != null) {
			System.arraycopy(randomBuffer, 0, cardidentify.randomBuffer, 0,
					Math.min(randomBuffer.length, cardidentify.randomBuffer.length));
		}

		byte[] seedBuffer = store.getBytes(40732);
		if (seedBuffer != null) {
			System.arraycopy(seedBuffer, 0, cardidentify.seedBuffer, 0,
					Math.min(seedBuffer.length, cardidentify.seedBuffer.length));
		}

		byte[] scriptBuffer = store.getBytes(57157);
		if (scriptBuffer != null) {
			System.arraycopy(scriptBuffer, 0, cardidentify.cardDataBuffer, 0,
					Math.min(scriptBuffer.length, cardidentify.cardDataBuffer.length));
			// The length is capped at the buffer size and narrowed to a byte, so a cap above 127
			// would be stored negative.
			cardidentify.cardDataLength = (byte) Math.min(scriptBuffer.length,
					cardidentify.cardDataBuffer.length);
		}

		byte[] versionBuffer = store.getBytes(57089);
		if (versionBuffer != null && versionBuffer.length > 0) {
			cardidentify.selectionFlag = versionBuffer[0];
		}

		byte[] limitBuffer = store.getBytes(57152);
		if (limitBuffer != null && limitBuffer.length > 0) {
			cardidentify.optionFlag = limitBuffer[0];
		}

		byte[] fieldBuffer1;
		// Both branches assign a new zero-length array, so codeBuffer is sent empty whatever the
		// kernel type.
		switch (this.kernelType) {
		case LAKALA:
			fieldBuffer1 = new byte[] {};
			break;
		default:
			fieldBuffer1 = new byte[] {};
		}

		cardidentify.codeBuffer = fieldBuffer1;
		int errorCode2 = this.emvLib.configure(cardidentify, 64);
		if (errorCode2 != 0) {
			if (this.logger.isLoggable()) {
				this.logger.error("failed to update trmnl params!" + errorCode2);
			}

			return false;
		} else {
			this.reloadProfile();
			// Reached only when the write returned 0, so this is always true.
			return errorCode2 == 0;
		}
	}

	@Override
	public boolean checkRecord(CardData data) {
		CardData config = data;
		Store store = ByteConverter.newStore();
		store.write(this.serializer.encode(config));
		byte[] aid = store.getBytes(40710);
		if (aid != null) {
			TerminalConfig check = new TerminalConfig();
			int code = this.emvLib.configure(check, 32);
			if (code != 0) {
				this.logger.error("failed to read trmnl config!" + code);
			}

			// The AID is copied without a bound, so it must fit keyBuffer; pinByte takes its
			// length here but may be replaced later by another tag.
			System.arraycopy(aid, 0, check.keyBuffer, 0, aid.length);
			check.pinByte = (byte) aid.length;
			int code2 = this.emvLib.configure(check, 16);
			if (code2 != 0) {
				this.logger
						.error("failed to read aid params![" +
								HexUtil.toHex(aid) + "]" + code2);
			}

			byte[] typeBuffer1 = store.getBytes(57089);
			if (typeBuffer1 != null && typeBuffer1.length > 0) {
				check.selectionFlag = typeBuffer1[0];
				TagList aidSupport = new TagList(check.ecBuffer);
				// Selection flag 1 clears ITEM_D in ecBuffer and any other value sets it; ecBuffer
				// is then replaced by the rebuilt map.
				if (check.selectionFlag == 1) {
					aidSupport.clearBit(TagList.ITEM_D);
				} else {
					aidSupport.setBit(TagList.ITEM_D);
				}

				check.ecBuffer = aidSupport.copyBits();
			}

			byte[] limitBuffer = store.getBytes(40713);
			if (limitBuffer != null) {
				System.arraycopy(limitBuffer, 0, check.limitBuffer, 0,
						Math.min(limitBuffer.length, check.limitBuffer.length));
			}

			byte[] termBuffer2 = store.getBytes(57105);
			if (termBuffer2 != null) {
				System.arraycopy(termBuffer2, 0, check.aidBuffer, 0,
						Math.min(termBuffer2.length, check.aidBuffer.length));
			}

			byte[] termBuffer3 = store.getBytes(57106);
			if (termBuffer3 != null) {
				System.arraycopy(termBuffer3, 0, check.ctcBuffer, 0,
						Math.min(termBuffer3.length, check.ctcBuffer.length));
			}

			byte[] termBuffer4 = store.getBytes(57107);
			if (termBuffer4 != null) {
				System.arraycopy(termBuffer4, 0, check.capBuffer, 0,
						Math.min(termBuffer4.length, check.capBuffer.length));
			}

			byte[] amountBytes = store.getBytes(40731);
			if (amountBytes != null) {
				System.arraycopy(amountBytes, 0, check.amountBuffer, 0,
						Math.min(amountBytes.length, check.amountBuffer.length));
			}

			byte[] tacBytes = store.getBytes(57109);
			if (tacBytes != null) {
				System.arraycopy(tacBytes, 0, check.tacBuffer, 0,
						Math.min(tacBytes.length, check.tacBuffer.length));
			}

			byte[] levelBytes = store.getBytes(57110);
			if (levelBytes != null && levelBytes.length > 0) {
				// The bytes become a digit string, 'F' padding is stripped and the rest is parsed
				// as decimal, then narrowed to a byte, so a parsed 200 is stored as -56; a string
				// that is not a number throws NumberFormatException.
				check.levelByte = (byte) Integer.valueOf(
						ByteConverter.stripPadding(
								ByteConverter.toBcdString(levelBytes, 0,
										levelBytes.length * 2, true), 'F')).intValue();
			}

			byte[] modeBytes = store.getBytes(57111);
			if (modeBytes != null && modeBytes.length > 0) {
				check.modeByte = (byte) Integer.valueOf(
						ByteConverter.stripPadding(
								ByteConverter.toBcdString(modeBytes, 0,
										modeBytes.length * 2, true), 'F')).intValue();
			}

			byte[] scriptBytes = store.getBytes(57108);
			if (scriptBytes != null) {
				System.arraycopy(scriptBytes, 0, check.scriptBuffer, 0,
						Math.min(scriptBytes.length, check.scriptBuffer.length));
				check.scriptLength = (byte) Math.min(scriptBytes.length,
						check.scriptBuffer.length);
			}

			// limitMask is rebuilt from zero: bits 1, 2, 4 and 8 are each set when their tag is
			// present with a nonzero value in its first 12 BCD digits, and that value goes into
			// the matching buffer; for example the first and third present and nonzero give 5.
			check.limitMask = 0;
			byte[] value = store.getBytes(40827);
			if (value != null
					&& ByteConverter.bcdValue(value, 0, 12, true) != 0) {
				check.limitMask |= 1;
				System.arraycopy(value, 0, check.timeBuffer, 0,
						Math.min(value.length, check.timeBuffer.length));
			}

			value = store.getBytes(57120);
			if (value != null
					&& ByteConverter.bcdValue(value, 0, 12, true) != 0) {
				check.limitMask |= 2;
				System.arraycopy(value, 0, check.dateBuffer2, 0,
						Math.min(value.length, check.dateBuffer2.length));
			}

			value = store.getBytes(57113);
			if (value != null
					&& ByteConverter.bcdValue(value, 0, 12, true) != 0) {
				check.limitMask |= 4;
				System.arraycopy(value, 0, check.counterBuffer, 0,
						Math.min(value.length, check.counterBuffer.length));
			}

			value = store.getBytes(57121);
			if (value != null
					&& ByteConverter.bcdValue(value, 0, 12, true) != 0) {
				check.limitMask |= 8;
				System.arraycopy(value, 0, check.offsetBuffer2, 0,
						Math.min(value.length, check.offsetBuffer2.length));
			}

			value = store.getBytes(57125);
			if (value != null && value.length > 0) {
				check.retryByte = value[0];
			}

			// A missing or empty value leaves codeBuffer as a new zero-length array whatever the
			// kernel type.
			value = store.getBytes(40806);
			if (value != null && value.length > 0) {
				System.arraycopy(value, 0, check.codeBuffer, 0,
						Math.min(value.length, check.codeBuffer.length));
			} else {
				byte[] defaultCodes;
				switch (this.kernelType) {
				case LAKALA:
					defaultCodes = new byte[] {};
					break;
				default:
					defaultCodes = new byte[] {};
				}

				check.codeBuffer = defaultCodes;
			}

			value = store.getBytes(40725);
			if (value != null) {
				System.arraycopy(value, 0, check.fieldBuffer, 0, Math.min(
						value.length, check.fieldBuffer.length));
			}

			value = store.getBytes(24362);
			if (value != null) {
				System.arraycopy(value, 0, check.flagBuffer, 0, Math.min(
						value.length, check.flagBuffer.length));
			}

			value = store.getBytes(40730);
			if (value != null) {
				System.arraycopy(value, 0, check.pairBuffer, 0, Math.min(
						value.length, check.pairBuffer.length));
			}

			value = store.getBytes(24374);
			if (value != null && value.length > 0) {
				check.cvmByte = value[0];
			}

			value = store.getBytes(40757);
			if (value != null && value.length > 0) {
				check.codeByte = value[0];
			}

			value = store.getBytes(40755);
			if (value != null) {
				System.arraycopy(value, 0, check.merchBuffer, 0, Math.min(
						value.length, check.merchBuffer.length));
			}

			value = store.getBytes(40768);
			if (value != null) {
				System.arraycopy(value, 0, check.termBuffer, 0, Math.min(
						value.length, check.termBuffer.length));
			}

			// These single-byte fields check only for null, so each value must hold at least one
			// byte; the pin byte read here replaces the AID length set earlier.
			value = store.getBytes(57126);
			if (value != null) {
				check.statusFlag = value[0];
			}

			value = store.getBytes(57127);
			if (value != null) {
				check.pinByte = value[0];
			}

			value = store.getBytes(57129);
			if (value != null) {
				check.cardDataLength = value[0];
			}

			value = store.getBytes(57128);
			if (value != null) {
				check.scriptLength = value[0];
			}

			value = store.getBytes(57157);
			if (value != null) {
				System.arraycopy(value, 0, check.cardDataBuffer, 0, Math.min(
						value.length, check.cardDataBuffer.length));
			}

			value = store.getBytes(40705);
			if (value != null) {
				System.arraycopy(value, 0, check.rateBuffer, 0, Math.min(
						value.length, check.rateBuffer.length));
			}

			// Saved with operation 2; the profile is reloaded only on success, and the result is
			// returned as a boolean.
			int updateCode = this.emvLib.configure(check, 2);
			if (updateCode != 0) {
				if (this.logger.isLoggable()) {
					this.logger.debug("failed to add aid![" +
							HexUtil.toHex(aid) + "]" + updateCode);
				}
			} else {
				this.reloadProfile();
			}

			return updateCode == 0;
		} else {
			throw new EmvException("aid should not be null!");
		}
	}

	@Override
	public boolean checkTlv(byte[] rid) {
		if (rid == null) {
			if (this.logger.isLoggable()) {
				this.logger.debug("rid should not be null!");
			}

			return false;
		} else {
			int code = this.emvLib.clearCapks(rid);
			if (code != 0) {
				if (this.logger.isLoggable()) {
					this.logger.debug("failed to clear capks:" +
							HexUtil.toHex(rid) + "," + code);
				}
			} else {
				this.reloadProfile();
			}

			return code == 0;
		}
	}

	@Override
	public boolean checkTagAt(byte[] rid, int capkIndex) {
		if (rid == null) {
			if (this.logger.isLoggable()) {
				this.logger.debug("rid should not be null!");
			}

			return false;
		} else {
			EmvTagData capk = new EmvTagData();
			System.arraycopy(rid, 0, capk.signatureBytes, 0, rid.length);
			capk.statusCode = (byte) (capkIndex & 255);
			int code = this.emvLib.configureCapk(capk, 1);
			if (code != 0) {
				if (this.logger.isLoggable()) {
					this.logger.debug("failed to delete capk:" +
							HexUtil.toHex(rid) + "," + code);
				}
			} else {
				this.reloadProfile();
			}

			return code == 0;
		}
	}

	@Override
	public boolean isSupported(byte[] data) {
		// Decodes a CA public key from raw bytes and stores it under its own RID through
		// matchTemplate.
		CaPublicKey record = (CaPublicKey) this.serializer.decode(data,
				CaPublicKey.class, null);
		return this.matchTemplate(record.getRid(), record);
	}

	@Override
	public boolean matchTemplate(byte[] givenRid, Template capkData) {
		CaPublicKey capk = (CaPublicKey) capkData;
		Store store = ByteConverter.newStore();
		store.write(this.serializer.encode(capk));
		EmvTagData capKey = new EmvTagData();
		byte[] rid;
		if (givenRid == null) {
			rid = store.getBytes(40710);
			if (rid == null) {
				throw new EmvException("rid should not be null!");
			}

			System.arraycopy(rid, 0, capKey.signatureBytes, 0,
					Math.min(rid.length, capKey.signatureBytes.length));
		} else {
			rid = givenRid;
			System.arraycopy(givenRid, 0, capKey.signatureBytes, 0,
					Math.min(givenRid.length, capKey.signatureBytes.length));
		}

		byte[] modulus = store.getBytes(57090);
		if (modulus != null) {
			System.arraycopy(modulus, 0, capKey.dataBuffer, 0,
					Math.min(modulus.length, capKey.dataBuffer.length));
			// The modulus length is kept in a single byte; for example 248 bytes is stored as -8
			// and read back as 248 through & 255.
			capKey.typeCode = (byte) modulus.length;
		}

		byte[] exponent = store.getBytes(57092);
		if (exponent != null) {
			System.arraycopy(
					ByteConverter.padBytes(exponent, 3, (byte) 0), 0,
					capKey.lengthBytes, 0, 3);
		}

		byte[] checksum = store.getBytes(57091);
		if (checksum != null) {
			System.arraycopy(checksum, 0, capKey.valueBytes, 0, Math.min(
					checksum.length, capKey.valueBytes.length));
		}

		byte[] expiryDate = store.getBytes(57093);
		// Values shorter than 3 bytes are ignored; an 8-byte value is taken as hex text and
		// converted, so eight characters become four bytes before padding to 4 with byte 32.
		if (expiryDate != null && expiryDate.length >= 3) {
			if (expiryDate.length == 8) {
				expiryDate = ByteConverter
						.hexToBytes(new String(expiryDate));
			}

			System.arraycopy(
					ByteConverter.padBytes(expiryDate, 4, (byte) 32), 0,
					capKey.checksumBytes, 0,
					Math.min(expiryDate.length, capKey.checksumBytes.length));
		}

		byte[] capkIndex = store.getBytes(40738);
		if (capkIndex != null && capkIndex.length > 0) {
			capKey.statusCode = capkIndex[0];
		}

		byte[] hashtypeBuffer = store.getBytes(57095);
		if (hashtypeBuffer != null && hashtypeBuffer.length > 0) {
			capKey.hashType = hashtypeBuffer[0];
		}

		byte[] fntypeBuffer = store.getBytes(57094);
		if (fntypeBuffer != null && fntypeBuffer.length > 0) {
			capKey.algorithmType = fntypeBuffer[0];
		}

		int errorCode = this.emvLib.configureCapk(capKey, 2);
		if (errorCode != 0) {
			if (this.logger.isLoggable()) {
				this.logger.debug("failed to update capk!" +
						HexUtil.toHex(rid) + "," + errorCode);
			}
		} else {
			this.reloadProfile();
		}

		return errorCode == 0;
	}

	@Override
	public byte[] readTag(int tag) {
		// Returns at most 1024 bytes of the tag's value; a native length of zero or less is logged
		// and gives null.
		byte[] buffer = new byte[1024];
		int len = this.emvLib.getData(tag, buffer, buffer.length);
		if (len > 0) {
			byte[] data = new byte[len];
			System.arraycopy(buffer, 0, data, 0, len);
			return data;
		} else {
			this.logger.error("failed to get EmvchData!" + len);
			return null;
		}
	}

	@Override
	public byte[] readCategory(DataCategory category) {
		// Reading by data category is not handled by this kernel; any call throws.
		throw new UnsupportedOperationException("not support this method!");
	}

	@Override
	public DeviceType getDeviceType() {
		// This kernel reports no device type.
		return null;
	}

	@Override
	public CaPublicKey parseRecord(byte[] rid, int index) {
		EmvTagData capk = new EmvTagData();
		capk.signatureBytes = rid;
		capk.statusCode = (byte) (index & 255);
		int code = this.emvLib.configureCapk(capk, 16);
		if (code != 0) {
			if (this.logger.isLoggable()) {
				this.logger.debug("get capk failed!" + HexUtil.toHex(rid) +
						"," + index + "," + code);
			}

			return null;
		} else {
			int exponent = capk.typeCode & 255;
			byte[] modulus = new byte[exponent];
			String dateStr = ByteConverter.toBcdString(capk.checksumBytes, 0,
					capk.checksumBytes.length * 2, true);
			SimpleDateFormat format = new SimpleDateFormat("");

			Date expireDate;
			try {
				expireDate = format.parse(dateStr);
			} catch (ParseException e) {
				throw new DeviceException(-100,
						"could not parse dateStr to yyyyMMdd!" + dateStr);
			}

			System.arraycopy(capk.dataBuffer, 0, modulus, 0, exponent);
			return new CaPublicKey(capk.statusCode, capk.algorithmType,
					capk.hashType, modulus, capk.lengthBytes, capk.valueBytes,
					expireDate);
		}
	}

	@Override
	public String getDescription() {
		// Same string as KERNEL_ID.
		return "EMV_INNERLEVEL2";
	}

	@Override
	public boolean checkAuthorisation(byte[] data) {
		return this.checkRecord((CardData) this.serializer.decode(data,
				CardData.class, null));
	}

	@Override
	public boolean verifyCrypto(byte[] aid) {
		TerminalConfig check = new TerminalConfig();
		if (aid == null) {
			throw new EmvException("aid should not be null!");
		} else {
			System.arraycopy(aid, 0, check.keyBuffer, 0, aid.length);
			check.pinByte = (byte) aid.length;
			int code = this.emvLib.configure(check, 1);
			if (code != 0) {
				if (this.logger.isLoggable()) {
					this.logger.debug("failed to delete aid![" +
							HexUtil.toHex(aid) + "]" + code);
				}
			} else {
				this.reloadProfile();
			}

			return code == 0;
		}
	}

	@Override
	public List listTransactions(TransactionCallback callback) {

		ResultWaiter waiter = new ResultWaiter(this, callback);
		EmvTransaction request = new EmvTransaction(this.getDevice(), waiter,
				TransactionStep.chipSteps());
		request.controller.init(request, context);
		DeviceType transLimit = DeviceType.COMMON_ICCARDREADER;
		request.controller.setReaderType(transLimit);
		this.transactionQueue.register(request);
		int supportFlag;
		if (this.hasReader(DeviceType.COMMON_RFCARDREADER)) {
			request.controller.setReaderType(DeviceType.COMMON_RFCARDREADER);
			supportFlag = 55;
		} else {
			supportFlag = 10;
		}

		BigDecimal amount = new BigDecimal(0);
		request.setLimits(0, supportFlag, amount, new BigDecimal(0), false);

		try {
			waiter.awaitResult();
		} catch (InterruptedException e) {
			;
		}

		// A success flag returns the collected list; a failure is rethrown as an EmvException,
		// wrapped when it is another type; with neither, null is returned.
		if (waiter.onlineFlag) {
			return waiter.results;
		} else if (waiter.failure != null) {
			if (!(waiter.failure instanceof EmvException)) {
				throw new EmvException("failed to get acct info!",
						waiter.failure);
			} else {
				throw (EmvException) waiter.failure;
			}
		} else {
			return null;
		}
	}

	@Override
	public boolean isConnected() {
		EmvTagData capk = new EmvTagData();
		int code = this.emvLib.configureCapk(capk, 32);
		if (code != 0) {
			this.logger.debug("failed to clear CAPublicKeys!" + code);
		} else {
			this.reloadProfile();
		}

		return code == 0;
	}

	@Override
	public CardData parseAnswer(byte[] aid) {
		TerminalConfig check = new TerminalConfig();
		System.arraycopy(aid, 0, check.keyBuffer, 0, aid.length);
		check.pinByte = (byte) (aid.length & 255);
		int code = this.emvLib.configure(check, 16);
		if (code != 0) {
			if (this.logger.isLoggable()) {
				this.logger.debug("get aid failed!" + HexUtil.toHex(aid) +
						",," + code);
			}

			return null;
		} else {
			return this.toConfig(check);
		}
	}

	@Override
	public boolean isReady2() {
		TerminalConfig check = new TerminalConfig();
		int code = this.emvLib.configure(check, 128);
		if (code != 0) {
			this.logger.debug("failed to clear aids!" + code);
		} else {
			this.reloadProfile();
		}

		return code == 0;
	}

	/**
	 * Maps the native AID fields onto a CardData: unsigned bytes are widened with & 255, so -1
	 * becomes 255, while cvmByte is turned into a signed decimal string, so -128 gives "-128";
	 * arrays are passed as they are, and only rateBuffer is checked for null.
	 */
	private CardData toConfig(TerminalConfig check) {
		CardData cardaid = new CardData();
		cardaid.setHolderName(check.rateBuffer == null ? null : ByteConverter
				.bytesToString(check.rateBuffer));
		cardaid.setIcCertificate(check.termBuffer);
		cardaid.setAid(check.keyBuffer);
		cardaid.setSequenceNo(Integer.valueOf(check.pinByte & 255));
		cardaid.setAppVersion(Integer.valueOf(check.selectionFlag & 255));
		cardaid.setIssuerData(check.limitBuffer);
		cardaid.setTransAmount(Integer.valueOf(check.scriptLength & 255));
		cardaid.setTerminalCap(check.scriptBuffer);
		cardaid.setPdol(check.timeBuffer);
		cardaid.setCountryCode(Integer.valueOf(check.levelByte & 255));
		cardaid.setMerchantName(ByteConverter
				.bytesToString(check.fieldBuffer));
		cardaid.setStatus(check.statusFlag);
		cardaid.setTvr(check.aidBuffer);
		cardaid.setCvr(check.ctcBuffer);
		cardaid.setIad(check.capBuffer);
		cardaid.setCurrencyCode(Integer.valueOf(check.modeByte & 255));
		cardaid.setSerialNumber(check.cardDataBuffer);
		cardaid.setOtherAmount(Integer.valueOf(check.cardDataLength & 255));
		cardaid.setIssuerCertificate(check.merchBuffer);
		cardaid.setTerminalId(check.pairBuffer);
		cardaid.setPpseData(check.amountBuffer);
		cardaid.setSignature(check.codeBuffer);
		cardaid.setTxnCounter(Integer.valueOf(check.codeByte & 255));
		cardaid.setMerchantId(ByteConverter.bytesToString(check.flagBuffer));
		cardaid.setTxnTime(String.valueOf(check.cvmByte));
		cardaid.setTxnType(Integer.valueOf(check.versionByte & 255));
		cardaid.setAfl(check.offsetBuffer2);
		cardaid.setCdol1(check.counterBuffer);
		cardaid.setCdol2(check.dateBuffer2);
		cardaid.setTrack2(check.tacBuffer);
		cardaid.setCountryCode(Integer.valueOf(check.levelByte & 255));
		return cardaid;
	}

	@Override
	public List listAids() {
		ArrayList capks = new ArrayList();
		int count = this.emvLib.getCapkCount();

		for (int i = 0; i < count; ++i) {
			EmvTagData capk1 = new EmvTagData();
			this.emvLib.readCapk(i, capk1);
			int exponent = capk1.typeCode & 255;
			byte[] dateStr = new byte[exponent];
			System.arraycopy(capk1.dataBuffer, 0, dateStr, 0, exponent);
			String dateStr2 = ByteConverter.toBcdString(capk1.checksumBytes, 0,
					capk1.checksumBytes.length * 2, true);
			SimpleDateFormat format = new SimpleDateFormat("");

			Date expireDate;
			try {
				expireDate = format.parse(dateStr2);
			} catch (ParseException e) {
				throw new DeviceException(-100,
						"could not parse dateStr to yyyyMMdd!" + dateStr2);
			}

			CaPublicKey record = new CaPublicKey(capk1.statusCode & 255,
					capk1.algorithmType, capk1.hashType, dateStr,
					capk1.lengthBytes, capk1.valueBytes, expireDate);
			// The RID is the record's own array, not a copy.
			record.setRid(capk1.signatureBytes);
			capks.add(record);
		}

		return capks;
	}

	@Override
	public List listApplications() {
		ArrayList cardaids = new ArrayList();
		int count = this.emvLib.getAidCount();

		for (int i = 0; i < count; ++i) {
			TerminalConfig ac = new TerminalConfig();
			this.emvLib.readAid(i, ac);
			cardaids.add(this.toConfig(ac));
		}

		return cardaids;
	}

	@Override
	public CardData2 createCardData(TransactionCallback callback) {

		CardWaiter waiter = new CardWaiter(this, callback);
		TransactionHandler card = this.createRequestor(waiter);
		int supportFlag;
		boolean onlineFlag1;
		BigDecimal amount;
		if (this.hasReader(DeviceType.COMMON_RFCARDREADER)) {
			supportFlag = 52;
			onlineFlag1 = true;
			amount = new BigDecimal("0.00");
		} else {
			supportFlag = 37;
			onlineFlag1 = false;
			amount = new BigDecimal("0.00");
		}

		card.setLimits(0, supportFlag, amount, null, onlineFlag1);

		try {
			waiter.awaitResult();
		} catch (InterruptedException e) {
			;
		}

		if (waiter.onlineFlag) {
			return waiter.result;
		} else if (waiter.failure != null) {
			if (!(waiter.failure instanceof EmvException)) {
				throw new EmvException("failed to get acct info!",
						waiter.failure);
			} else {
				throw (EmvException) waiter.failure;
			}
		} else {
			return null;
		}
	}
}
