/*
 * Implements the EMV kernel interface by turning each operation into a packet command that submit
 * or submitWithTimeout sends to the device, then unpacking the matching response. Tag requests
 * merge the caller's tags with those of CardData2 or TransactionData and pass them through
 * encodeTags as one concatenated byte array. Transactions run in AbstractPrintManager handlers
 * built with the rf or chip step lists. listTransactions starts such a handler with a
 * PbocLogListener and polls the shared fetching flag until that listener clears it.
 */
package com.dorroro.emv7;

import com.dorroro.device5.Device;
import com.dorroro.emv9.BankCardData;
import com.dorroro.emv9.CaPublicKey;
import com.dorroro.emv9.CardData;
import com.dorroro.emv9.CardData2;
import com.dorroro.emv9.DataCategory;
import com.dorroro.emv9.Identifier;
import com.dorroro.emv9.PersonRecord;
import com.dorroro.emv9.StateCallback;
import com.dorroro.emv9.TagDefinition;
import com.dorroro.emv9.Template;
import com.dorroro.emv9.TransactionCallback;
import com.dorroro.emv9.TransactionData;
import com.dorroro.emv9.TransactionHandler;
import com.dorroro.device9.DeviceException;
import com.dorroro.device9.DeviceType;
import com.dorroro.logging.Logger2;
import com.dorroro.logging.LogManager;
import com.dorroro.magcard2.SecureTrackReadResult;
import com.dorroro.magcard2.SecureTrackRequest;
import com.dorroro.packet.AidCommand;
import com.dorroro.packet.AidData;
import com.dorroro.packet.CaKeyCommand;
import com.dorroro.packet.CaKeyData;
import com.dorroro.packet.EncodedPacket;
import com.dorroro.packet.EndStateCommand;
import com.dorroro.packet.ModeCommand;
import com.dorroro.packet.ModeResponse;
import com.dorroro.packet.TagListCommand;
import com.dorroro.packet.TagListResponse;
import com.dorroro.packet.TransactionAuthCommand;
import com.dorroro.packet.TransactionAuthResponse;
import com.dorroro.packet.TransactionCommand;
import com.dorroro.packet.TransactionResponse;
import com.dorroro.protocol.ProtocolCodec;
import com.dorroro.pinpad6.KeySpec;
import com.dorroro.track.SwipeResult;
import com.dorroro.track.ReadMode;
import com.dorroro.track.Track;
import com.dorroro.track.TrackData;
import com.dorroro.util4.ByteConverter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * [功能描述]：EMV功能处理器
 */
public class EmvModuleBase extends EmvKernel implements com.dorroro.emv9.EmvKernel {

    /**
     * Shared by loadConfig and the three transmit overloads; runCommand passes its own 15 seconds
     * instead.
     */
    private static final int TIMEOUT_SECONDS = 60;
    /**
     * Built once per class; getTagDefinition looks tags up in its type map.
     */
    private static final ProtocolCodec TAG_TABLE2 = ByteConverter.newCodec();
    /**
     * Volatile so a callback stored by addCallback on one thread is seen by getKernelResult on
     * another; each addCallback call replaces the previous callback.
     */
    private volatile StateCallback pinpadListener;
    /**
     * Polling flag for listTransactions: set to true before each fetch and set to false by
     * PbocLogListener when the transaction errors, completes or finishes.
     */
    Boolean fetching = true;
    /**
     * Package-visible so PbocLogListener can log through its module.
     */
    Logger2 logger = LogManager.getLogger(EmvModuleBase.class);

    public EmvModuleBase(final Device device) {
        super(device);
    }

    /**
     * Writes each tag's ByteConverter.encodeTag bytes one after another in the set's iteration
     * order, with nothing between them; an empty set gives an empty array. Every element must be
     * an Integer or the cast throws ClassCastException, and a write failure is rethrown as
     * DeviceException with code -100.
     */
    static byte[] encodeTags(final Set tags) {
        final ByteArrayOutputStream transContext = new ByteArrayOutputStream();

        for (final Object obj : tags) {
            final Integer tag = (Integer) obj;
            // 将带tag的字段填充到临时流内
            final byte[] tag_bytes = ByteConverter.encodeTag(tag, true);
            try {
                transContext.write(tag_bytes);
            } catch (final IOException e) {
                throw new DeviceException(-100,
                        "init trans context required tag failed!");
            }
        }

        return transContext.toByteArray();
    }

    CardData2 loadConfig(final Set tags) {
        // Copies into a new set so the caller's set is not modified; merging with CardData2's tags
        // drops duplicates, so a tag present in both is requested once.
        final Set allTags = new HashSet();
        allTags.addAll(tags);

        // 合并所有字段
        final Set<Integer> allTags2 = CardData2.collectTags(CardData2.class);
        allTags.addAll(allTags2);

        final TagListResponse rsp = submitWithTimeout(
                new TagListCommand(encodeTags(allTags)), TIMEOUT_SECONDS,
                TimeUnit.SECONDS);

        // 只返回需要的字段
        return rsp.getTags();
    }

    /**
     * 初始化交易
     */
    @Override
    public TransactionHandler startTransaction(final TransactionCallback cb) {
        // A new handler is created on every call and runs the rf step list; createRequestor uses
        // the chip list instead.
        return new AbstractPrintManager(getDevice(), cb, TransactionStep
                .rfSteps());
    }

    /**
     * 交换数据
     */
    TransactionData transmit(final EmvTransData cardData, final TransactionData ctx) {
        // Sends the transaction data and lets the response decode its result against ctx, blocking
        // up to TIMEOUT_SECONDS.
        final TransactionResponse rsp = submitWithTimeout(new TransactionCommand(
                        cardData), TIMEOUT_SECONDS,
                TimeUnit.SECONDS);

        return rsp.decodeResult(ctx);
    }

    TransactionData transmit(final PersonRecord intoData, final TransactionData ctx) {
        // Same exchange as the EmvTransData overload, but with an authorisation command built from
        // the PersonRecord.
        final TransactionAuthResponse rsp = submitWithTimeout(new TransactionAuthCommand(
                intoData), TIMEOUT_SECONDS,
                TimeUnit.SECONDS);

        return rsp.decodeResult(ctx);
    }

    TransactionData transmit(final Set cardData, final TransactionData ctx) {
        final Set allDatas = new HashSet();
        allDatas.addAll(cardData);

        // Adds the tags a fresh TransactionData reports, so the request always includes them
        // whatever the caller passed, even an empty set.
        allDatas.addAll(new TransactionData().getTags());

        final TagListResponse rsp = submitWithTimeout(
                new TagListCommand(encodeTags(allDatas)), TIMEOUT_SECONDS,
                TimeUnit.SECONDS);

        // 只返回字段列表中的字段
        return rsp.decodeResult(ctx);
    }

    /**
     * 获取密文卡号,磁道和其它密文信息
     */
    @Override
    public SwipeResult runCommand(final Track[] tracks,
                                  final KeySpec keySpec, final TrackData ctx) {

        // Waits up to 15 seconds. A null response yields SWIP_FAILED; SUCCESS yields account info,
        // track modes and the three encrypted tracks with the other five fields null; any other
        // read mode is passed on alone.
        final SecureTrackReadResult rsp = submitWithTimeout(new SecureTrackRequest(tracks,
                keySpec, ctx), 15, TimeUnit.SECONDS);
        SwipeResult result = null;
        if (rsp != null) {
            if (rsp.getReadMode() == ReadMode.SUCCESS) {
                result = new SwipeResult(rsp.getAccountInfo(), rsp
                        .getTrackModes(), rsp.getEncryptedTrack1(), rsp
                        .getEncryptedTrack2(), rsp.getEncryptedTrack3(), null,
                        null, null, null, null);
            } else {
                result = new SwipeResult(rsp.getReadMode());
            }
        }
        else {
            result = new SwipeResult(ReadMode.SWIP_FAILED);
        }
        return result;
    }

    @Override
    public void registerHandler(final Identifier kernelResult) {
        // Stores the identifier in the inherited kernelType field; the commands built in this
        // class do not read it, while SyncEmvModule puts it into every record.
        this.kernelType = kernelResult;
    }

    @Override
    public void addCallback(final StateCallback callback) {
        this.pinpadListener = callback;
    }

    void setFlag(final boolean online) {
        // Sends the end-state command with the online flag through submit, without the explicit
        // timeout the tag exchanges use.
        submit(new EndStateCommand(online));
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean storeValue(int tag, byte[] data) {
        throw new UnsupportedOperationException("not support this method!");

    }

    @Override
    public boolean checkRecord(final CardData app) {
        // Any exception from building or submitting the command yields false and is neither logged
        // nor rethrown; the other boolean check methods below follow the same pattern.
        try {
            submit(AidCommand.fromConfig(app));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean checkState(final BankCardData pin) {
        try {
            submit(new EncodedPacket(pin));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean checkTlv(final byte[] card) {
        try {
            submit(CaKeyCommand.createKey(card));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean checkTagAt(final byte[] key, final int option) {
        try {
            submit(CaKeyCommand.createIndexedKey(key, option));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean matchTemplate(final byte[] key, final Template config) {
        // A Template that is not a CaPublicKey fails the cast inside the try and so returns false
        // rather than throwing.
        try {
            submit(CaKeyCommand.createWithConfig(key, (CaPublicKey) config));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public byte[] readTag(final int encryptType) {
        throw new UnsupportedOperationException("not support this method!");
    }

    @Override
    public byte[] readCategory(final DataCategory context) {
        // Returns the raw bytes from the mode response for the requested category.
        final ModeResponse response = submit(new ModeCommand(context));

        return response.getReturnData();
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.COMMON_EMV;
    }

    @Override
    public Template parseRecord(final byte[] key, final int option) {
        final CaKeyData response = submit(CaKeyCommand.createIndexedRaw(key, option));

        return response.getCaKeyConfig();
    }

    @Override
    public TagDefinition getTagDefinition(final int encryptType) {
        // Looks the tag number up in the codec's type map and casts the value to TagDefinition.
        return (TagDefinition) TAG_TABLE2.getTypeMap().get(encryptType);
    }

    @Override
    protected TransactionHandler createRequestor(final TransactionCallback cb) {
        // Overrides EmvKernel's factory with a handler that runs the chip step list, unlike the rf
        // list of startTransaction.
        return new AbstractPrintManager(getDevice(), cb, TransactionStep
                .chipSteps());
    }

    @Override
    public boolean verifyCrypto(final byte[] key) {
        try {
            submit(AidCommand.createConfigured(key));
            return true;
        } catch (final Exception e) {
            return false;
        }
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isSupported(final byte[] keyNumHex) {
        try {
            submit(CaKeyCommand.createRaw(keyNumHex));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean checkAuthorisation(final byte[] keyNumText) {
        try {
            submit(AidCommand.fromBytes(keyNumText));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public CardData parseAnswer(final byte[] operand) {
        final AidData response = submit(AidCommand.createLoaded(operand));

        return response.getAidConfig();
    }

    @Override
    public boolean isConnected() {
        try {
            // Submits a key command built from null; true means only that submit did not throw.
            submit(CaKeyCommand.createKey(null));

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public boolean isReady2() {
        try {
            submit(AidCommand.createEmpty());

            return true;
        } catch (final Exception e) {
        }
        return false;
    }

    @Override
    public List listAids() {
        // Returns the CA key configurations carried by the response to an empty key command.
        final CaKeyData response = submit(CaKeyCommand.createEmpty());

        return response.getCaKeyConfigs();
    }

    @Override
    public List listApplications() {
        // Returns the application configurations from the response to the command that
        // AidCommand.createDelete builds.
        final AidData response = submit(AidCommand.createDelete());

        return response.getAidConfigs();
    }


    @Override
    StateCallback getKernelResult() {
        return this.pinpadListener;
    }


    @Override
    public List listTransactions(TransactionCallback listener) {
        PbocLogListener pbocLogListener = new PbocLogListener(this);
        // Reset before starting so a false value left by an earlier fetch does not skip the wait
        // loop.
        this.fetching = true;
        // The handler is not kept; it reports only through pbocLogListener, whose terminal
        // callbacks clear fetching.
        new AbstractPrintManager(getDevice(), pbocLogListener, TransactionStep.chipSteps()).setLimits(0, 10, new BigDecimal(0), new BigDecimal(0), false);

        // 轮询等待回调结束
        while (this.fetching.booleanValue()) {
            try {
                // Each pass waits at most 60 ms on the listener's lock and then re-checks the
                // flag, so a notify sent before the wait began delays exit by one timeout at most;
                // an exception during the wait is logged and the loop continues.
                pbocLogListener.waitForResult();
            } catch (Exception e) {
                this.logger.error("MEEmvModule fetchPbocLog 线程等待异常：" + e);
            }
        }
        // finished is true only when onFinished reported true; onError and onComplete leave it
        // false and set error, so the caller gets null.
        if (pbocLogListener.finished) {
            return pbocLogListener.logs;
        } else {
            if (pbocLogListener.error != null) {
                this.logger.error("MEEmvModule fetchPbocLog fetchPbloLogListener抛异常：" + pbocLogListener.error);
            }
            return null;
        }
    }
}
