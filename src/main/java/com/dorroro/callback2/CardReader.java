/*
 * Turns each public call into one command object and returns the int that object's invoke gives
 * back, with a different invoke number for each operation. State shared with the commands is the
 * driver, startMode and the static sessionMode. Constructors send sessionMode through
 * InitSessionCommand. startWithParam and startWithEntry register registryCallback with
 * MasterController and set startMode to 11 or 24. resume and resumeWithEntry then demand that same
 * mode, and stopSession unregisters and sends mode 0xF0 under the current start mode.
 * TransmitModeCommand and SetDriverCommand read driver and startMode from this object while
 * writing their arguments.
 */
package com.dorroro.callback2;

import android.content.Context;

import com.dorroro.binder.MasterController;
import com.dorroro.bridge.ByteArray;
import com.dorroro.bridge.ByteUtils2;
import com.dorroro.bridge.CharsetDetector;
import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.bridge.TlvList;
import com.dorroro.bridge.TlvObject;
import com.dorroro.card3.AbstractCommand;
import com.dorroro.emv5.ApduMessage;
import com.dorroro.emv5.CaKeyRef;
import com.dorroro.emv5.CaPublicKey;
import com.dorroro.emv5.CaPublicKey2;
import com.dorroro.emv5.CardAuthData;
import com.dorroro.emv5.CommandResult;
import com.dorroro.emv5.EmvDataBundle;
import com.dorroro.emv5.TerminalConfig;
import com.dorroro.emv5.TerminalLimits;
import com.dorroro.emv5.TerminalRiskParams;

import java.util.List;

public class CardReader {

    /**
     * Many public constants repeat an earlier value under another name; CODE_1_2, CODE_1_3 and
     * CODE_1_10 all equal 1. Code comparing them works by value, so any alias can stand in for
     * another.
     */
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_17 = 17;

    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_1_2 = CODE_1;
    public static final int CODE_2_2 = CODE_2;

    public static final int CODE_3 = 3;

    public static final int CODE_16 = 16;

    public static final int CODE_1_3 = CODE_1;
    public static final int CODE_2_3 = CODE_2;
    public static final int CODE_3_2 = CODE_3;

    public static final int CODE_4 = 4;
    public static final int CODE_5_2 = CODE_5;
    public static final int CODE_6_2 = CODE_6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16_2 = CODE_16;

    public static final int CODE_0_2 = CODE_0;
    public static final int CODE_0_3 = CODE_0;

    public static final int CODE_60929 = 0xEE01;
    public static final int CODE_60930 = 0xEE02;
    public static final int CODE_60931 = 0xEE03;
    public static final int CODE_60932 = 0xEE04;
    public static final int CODE_60934 = 0xEE06;
    public static final int CODE_60935 = 0xEE07;
    public static final int CODE_60936 = 0xEE08;

    public static final int CODE_161 = 0xA1;
    public static final int CODE_162 = 0xA2;
    public static final int CODE_163 = 0xA3;
    public static final int CODE_219 = 0xDB;
    public static final int CODE_177 = 0xB1;

    @Deprecated
    public static final int CODE_1_4 = 1;
    public static final int CODE_1_5 = 1;
    @Deprecated
    public static final int CODE_2_4 = 2;
    public static final int CODE_2_5 = 2;
    public static final int CODE_3_3 = 3;
    private static final int CODE_1_6 = CODE_1_5;
    private static final int CODE_2_6 = CODE_2_5;
    private static final int CODE_240 = 0xF0;
    private static final int CODE_1_7 = 1;
    private static final int CODE_2_7 = 2;
    private static final int CODE_3_4 = 3;
    private static final int CODE_4_2 = 4;
    private static final int CODE_5_3 = CODE_5;
    private static final int CODE_6_3 = CODE_6;

    private static final int CODE_7_2 = 7;
    private static final int CODE_8_2 = 8;
    private static final int CODE_9_2 = 9;
    private static final int CODE_10_2 = 10;
    private static final int CODE_11_2 = 11;
    private static final int CODE_12_2 = 12;
    private static final int CODE_13_2 = 13;
    private static final int CODE_14_2 = 14;
    private static final int CODE_15_2 = 15;
    private static final int CODE_16_3 = 16;
    private static final int CODE_17_2 = 17;
    private static final int CODE_18 = 18;
    private static final int CODE_19 = 19;
    private static final int CODE_20 = 20;
    private static final int CODE_21 = 21;
    private static final int CODE_22 = 22;
    private static final int CODE_23 = 23;
    private static final int CODE_24 = 24;


    private static final int CODE_0_4 = 0;
    private static final int CODE_1_8 = CODE_1;
    private static final int CODE_1_9 = CODE_1;
    public static final int CODE_1_10 = CODE_1;

    /**
     * Static, so it is shared by every CardReader. Each constructor sends the value current at
     * that moment, so setMode only affects readers built after it is called.
     */
    static int sessionMode = CODE_1_7;

    public static final int CODE_2_8 = CODE_2;
    public static final int CODE_3_5 = CODE_3;
    public static final int CODE_4_3 = CODE_4;
    public static final int CODE_5_4 = CODE_5;
    public static final int CODE_7_3 = CODE_7;

    public static final int CODE_1_11 = CODE_1;
    public static final int CODE_3_6 = CODE_3;
    public static final int CODE_17_3 = CODE_17;
    public static final int CODE_18_2 = CODE_18;
    public static final int CODE_19_2 = CODE_19;
    public static final int CODE_20_2 = CODE_20;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;

    public static final int CODE_0_5 = CODE_0;
    public static final int CODE_1_12 = CODE_1;
    public static final int CODE_2_9 = CODE_2;
    public static final int CODE_3_7 = CODE_3;

    public static final int CODE_0_6 = CODE_0;
    public static final int CODE_1_13 = CODE_1;
    public static final int CODE_2_10 = CODE_2;
    public static final int CODE_3_8 = CODE_3;
    public static final int CODE_4_4 = CODE_4;

    /**
     * Stays -1 until startWithParam sets 11 or startWithEntry sets 24. Nothing here resets it, not
     * even stopSession. resume and resumeWithEntry check it, and SetDriverCommand sends 0 only
     * while it is 11.
     */
    int startMode = -1;

    private Context context;
    /**
     * Read by TransmitModeCommand whenever the mode is 1, so the card identity sent on start
     * follows the latest setDriver call.
     */
    AbstractCommand driver;
    EmvCallback listener;
    /**
     * Built once per reader around this object. The start methods register it with
     * MasterController and stopSession unregisters it.
     */
    private EmvCallbackStub registryCallback;
    // ------------------ 构造函数 ----------------------

    public CardReader(Context context, AbstractCommand driver, EmvCallback listener) {
        this.driver = driver;
        this.context = context;
        this.listener = listener;
        // The stub must exist before initSession runs, because the start and stop calls later hand
        // this same instance to MasterController.
        this.registryCallback = new EmvCallbackStub(this);
        initSession();
    }

    public CardReader(Context context, AbstractCommand driver, EmvCallback listener,
                      MessageDispatcher messageDispatcher) {
        this.driver = driver;
        this.context = context;
        this.listener = listener;
        // Same as the other constructor, except that the stub is given the caller's
        // MessageDispatcher.
        this.registryCallback = new EmvCallbackStub(this, messageDispatcher);
        initSession();
    }

    // 第一个参数为执行的命令号，第二个参数为写入的模式
    private int transmit(int command, int mode, byte[] data) {
        // Here the command argument becomes the invoke number itself, unlike the other helpers,
        // which use fixed numbers. Callers pass startMode, so start, resume and stop for one
        // session share the same number.
        return new TransmitModeCommand(this, this, mode, data).invoke(command);
    }

    private int transmitCommand(int mode, CaKeyRef model) {
        // Invoke number 9. A null keyRef, as in queryStatus, sends only the mode int.
        return new KeyRefCommand(this, this, mode, model).invoke(9);
    }

    private int transmitWithLength(int type, byte[] data, int length) {
        // Invoke number 5. The data may be null, as in reset, and the int is written after the
        // array.
        return new TransmitWithLengthCommand(this, this, type, data, length).invoke(5);
    }

    private int transmitPair(int type, byte[] data, byte[] value) {
        // Both arrays are required because TransmitPairCommand writes them unconditionally.
        if (data == null || value == null)
            throw new IllegalArgumentException("parameters cannot be null!");
        return new TransmitPairCommand(this, this, type, data, value).invoke(18);
    }

    public static void setMode(int mode) {
        sessionMode = mode;
    }

    private int transmitBuffer(int command, int subCommand, ByteArray buffer) {
        // Invoke number 10. Shared by sendBuffer, transmitBufferDefault, writeBytes and
        // writeBytesAlt, which differ only in the two ints and in whether the caller keeps the
        // buffer.
        return new BufferCommand(this, this, command, subCommand, buffer).invoke(10);
    }

    private int initSession() {
        // Invoke number 1, called from both constructors, which discard its result.
        return new InitSessionCommand(this, this).invoke(1);
    }

    public int stopSession() {
        MasterController.getInstance().unregisterObserver(registryCallback);
        // After startWithEntry, startMode is 24, so this becomes invoke(24) with mode 0xF0. If no
        // start call was made, it falls back to 11. The observer is removed before the command is
        // sent.
        return transmit(startMode == -1 ? CODE_11_2 : startMode, 0xF0, null);
    }

    public int writeBuffer(int command, int subCommand, ByteArray buffer) {
        // Both the ByteArray and its data must be non-null, since WriteBufferCommand writes the
        // data and then overwrites it with the reply.
        if (buffer == null || buffer.getData() == null)
            throw new IllegalArgumentException("data buffer cannot be null!");
        return new WriteBufferCommand(this, this, command, subCommand, buffer).invoke(14);
    }

    public int transmitRecord(int type, TlvObject tlv) {
        // The tag arrives as a hex string and is decoded to bytes. The value bytes go as they are,
        // through transmitPair (invoke 18).
        return transmitPair(type, ByteUtils2.hexToBytes(tlv.getTag()), tlv.getValue());
    }

    public int transmitEntry(int type, TlvList list) {
        // The whole list is serialised to one byte array and sent through transmitBytes (invoke
        // 19).
        return transmitBytes(type, list.toBytes());
    }

    public int transmitString(int type, String hex) {
        return transmitBytes(type, ByteUtils2.hexToBytes(hex));
    }

    public int transmitStringPair(int type, String tag, String text) {
        // Same as transmitStringPairWithId, except that the value is text encoded as GBK rather
        // than decoded from hex.
        return transmitPair(type, ByteUtils2.hexToBytes(tag), CharsetDetector.encodeGbk(text));
    }

    public int transmitStringBytes(int type, String tag, byte[] value) {
        return transmitPair(type, ByteUtils2.hexToBytes(tag), value);
    }

    public int transmitBytes(int type, byte[] data) {
        if (data == null)
            throw new IllegalArgumentException("parameters cannot be null!");
        return new TransmitBytesCommand(this, this, type, data).invoke(19);
    }

    // 设置驱动者
    public int setDriver(AbstractCommand card){
        // Assigned before invoking so later start calls send the new card identity. The field
        // stays changed even if SetDriverCommand then throws IllegalArgumentException for an
        // unrecognised driver type.
        this.driver = card;
        return new SetDriverCommand(this, this, card).invoke(22);
    }

    public int sendPacket(DataSource2 source) {
        // A null source becomes resume(null), which sends mode 2 with no payload. Like resume, it
        // throws unless startWithParam set startMode.
        return resume(source == null ? null : source.getData());
    }

    public int sendApdu(TerminalConfig config) {
        // Invoke number 2; the reply is not read.
        return new ApduCommand(this, this, config).invoke(2);
    }

    public int sendInit(CaPublicKey key) {
        return new CaPublicKeyCommand(this, this, key).invoke(7);
    }

    public int sendKey(TerminalLimits limits) {
        return new TerminalLimitsCommand(this, this, limits).invoke(3);
    }

    public int sendByteSource(CaKeyRef keyRef) {
        // KeyRefCommand with mode 1. transmitCommandB sends the same key with mode 2, and
        // queryStatus sends mode 2 with no key.
        return transmitCommand(CODE_1_9, keyRef);
    }

    public int sendDataBlock(CaPublicKey2 key, EmvDataBundle bundle) {
        // Invoke number 8. The key bytes are written first, then the bundle.
        return new PublicKeyDataCommand(this, this, key, bundle).invoke(8);
    }

    public int startWithParam(ApduMessage message) {
        // The observer is registered before the start command goes out. Mode 1 makes
        // TransmitModeCommand write the driver type and card id ahead of the message bytes.
        MasterController.getInstance().registerObserver(registryCallback);
        startMode = CODE_11;
        return transmit(startMode, CODE_1_11, message.getData());
    }

    public int sendResponseSink(CardAuthData authData){
        // Nothing is written for this call. The reply bytes are handed to authData, so it must not
        // be null.
        if (authData == null)
            throw new IllegalArgumentException("data cannot be null!");
        return new ResponseSinkCommand(this, this, authData).invoke(12);
    }

    public int sendPayload(TerminalRiskParams params) {
        return new PayloadCommand(this, this, params).invoke(4);
    }

    public int sendBuffer(ByteArray buffer) {
        // Command 2, sub-command 2. The caller's buffer receives the reply bytes when any remain.
        return transmitBuffer(CODE_2_8, CODE_2_8, buffer);
    }

    public int startWithEntry(TlvList list) {
        // Same as startWithParam, except that startMode becomes 24. Follow-up data must go through
        // resumeWithEntry or transmitEntryDefault.
        MasterController.getInstance().registerObserver(registryCallback);
        startMode = CODE_24;
        return transmit(startMode, CODE_1_11, list.toBytes());
    }

    public int readData(String tag, ByteArray buffer) {
        // The tag is a hex string decoded inside NamedBufferCommand. The reply array replaces the
        // buffer's data.
        if (tag == null)
            throw new IllegalArgumentException("parameters cannot be null!");
        return new NamedBufferCommand(this, this, tag, buffer).invoke(20);
    }

    public int readVersion(StringBuilder builder) {
        if (builder == null)
            throw new IllegalArgumentException("version buffer cannot be null!");
        // Invoke number 17. The builder is cleared and then filled with the GBK-decoded reply.
        return new ReadVersionCommand(this, this, builder).invoke(17);
    }

    public int resume(byte[] data) {
        // Throws IllegalAccessError, an Error rather than an exception, unless the last start call
        // was startWithParam. After startWithEntry, for example, startMode is 24 and this throws.
        if (startMode != CODE_11)
            throw new IllegalAccessError("doesn't match the start mode!");
        if (data == null)
            return transmit(startMode, CODE_2, null);
        else return transmit(startMode, CODE_2, data);
    }

    public int readRecords(byte[] aid, List records) {
        if (aid == null || records == null)
            throw new IllegalArgumentException("aid or log list cannot be null!");
        // Invoke number 15. The reply is read into the caller's list through readListInto with
        // TransactionData.class.
        return new ReadRecordsCommand(this, this, aid, records).invoke(15);
    }

    public int transmitFlag(byte[] data, boolean enabled) {
        // The boolean travels as the trailing int: true sends 1 and false sends 0, with type 1.
        return transmitWithLength(CODE_1_12, data, enabled ? 1 : 0);
    }

    public int transmitIndexes(byte[] data, int[] indexes) {
        // Invoke number 6. Each index is narrowed to a byte in TransmitIndexesCommand.
        return new TransmitIndexesCommand(this, this, data, indexes).invoke(6);
    }

    void sendWriter(CommandResult result) {
        // Package-private, and the int from invoke 23 is discarded.
        new WriterCommand(this, this, result).invoke(23);
    }

    public int reset() {
        // Type 3 with a null array and length 0. The Parcel records the array as null rather than
        // empty.
        return transmitWithLength(CODE_3_7, null, 0);
    }

    public int transmitStringPairWithId(int type, String tag, String value) {
        // Both tag and value are hex strings decoded to bytes, unlike transmitStringPair, which
        // GBK-encodes the value.
        return transmitPair(type, ByteUtils2.hexToBytes(tag), ByteUtils2.hexToBytes(value));
    }


    public int transmitCommandB(CaKeyRef keyRef) {
        return transmitCommand(CODE_2_4, keyRef);
    }

    public int transmitBufferDefault(ByteArray buffer) {
        // Command 1, sub-command 2 on the caller's buffer, which receives any reply bytes.
        return transmitBuffer(CODE_1_8, CODE_2, buffer);
    }

    public int transmitEntryDefault(TlvList list) {
        // A null list becomes resumeWithEntry(null). Otherwise the list is serialised first.
        return resumeWithEntry(list == null ? null : list.toBytes());
    }

    public int resumeWithEntry(byte[] data) {
        // Only valid after startWithEntry. Like resume, it sends mode 2 (CODE_2_6) under startMode
        // 24.
        if (startMode != CODE_24)
            throw new IllegalAccessError("doesn't match the start mode!");
        if (data == null)
            return transmit(startMode, CODE_2_6, null);
        else return transmit(startMode, CODE_2_6, data);
    }

    public int readRecordsAlt(byte[] aid, List records) {
        if (aid == null || records == null)
            throw new IllegalArgumentException("aid or log list cannot be null!");
        // Same as readRecords but with invoke number 16.
        return new ReadRecordsAltCommand(this, this, aid, records).invoke(16);
    }

    public int queryStatus() {
        // KeyRefCommand with mode 2 and no key bytes.
        return transmitCommand(CODE_2_10, null);
    }

    public int readBalance(ByteArray buffer) {
        if (buffer == null)
            throw new IllegalArgumentException("balance buffer cannot be null!");
        // The reply array replaces the buffer's data, so the buffer must be non-null.
        return new ReadBalanceCommand(this, this, buffer).invoke(13);
    }

    public int transmitRaw(byte[] data) {
        // Type 2 with a trailing length of 0.
        return transmitWithLength(CODE_2_9, data, 0);
    }

    public int writeBytes(byte[] data) {
        // The ByteArray is created here and never returned, so any reply bytes BufferCommand
        // copies into it are dropped. Command 2, sub-command 1.
        ByteArray buffer = new ByteArray();
        buffer.setData(data);
        return transmitBuffer(CODE_2_8, 1, buffer);
    }

    public String readLog() {
        StringBuilder builder = new StringBuilder();
        // The status int from invoke 21 is discarded. The method returns whatever readResult
        // appended to the fresh builder.
        new ReadLogCommand(this, this, builder).invoke(21);
        return builder.toString();
    }

    public int writeBytesAlt(byte[] data) {
        ByteArray buffer = new ByteArray();
        buffer.setData(data);
        // Command 1, sub-command 1; as in writeBytes, the wrapper buffer is not returned.
        return transmitBuffer(CODE_1, CODE_1, buffer);
    }

    /**
     * Empty, and not called anywhere in this class.
     */
    protected void onClose(){}
}
