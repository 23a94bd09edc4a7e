package com.dorroro.emv;

import android.content.Context;

import com.dorroro.bridge.FlagHolder;
import com.dorroro.config.DataResult;
import com.dorroro.config.TerminalConfig;
import com.dorroro.config.TerminalSettings;
import com.dorroro.model.TransactionRecord;
import com.dorroro.verify.VerifyData;

/**
 * The terminal app's shared state: its context, the timeouts and parameters the page passed, and
 * the device details the bridges read.
 */
public class ConfigManager {
    private static ConfigManager instance;

    public Context context;
    /** Seconds the scan screens wait; BarcodeScanBridge sets it from the page. */
    public long scanTimeout;
    /** Seconds a card detection waits. */
    public int detectTimeout;
    /** The page's parameters; null until a page passes them. */
    public Params params;
    public String spVersion;
    /** The app's and this sale's details that the verifier signs and the receipt prints. */
    public VerifyData verifyData = new VerifyData();
    /** 1 while a transaction runs (DeviceUtil.startTransaction / endTransaction). */
    public int transactionCount;
    /** The PIN pad's keyboard mode (KeyLoader.setPinpadMode: 0 random keys, 1 fixed); a new KeyLoader starts from it. */
    private int pinpadMode = 1;
    /** The card of this sale: its medium (mag, icc, picc) and number, set by CardService; the PIN entry shows its number. */
    public CardInfo cardInfo = new CardInfo();
    /** The PIN pad's key count: 12 takes 96-byte key layouts only (DeviceUtil.usesShortKeyLayout), others 96 or 104 bytes. */
    public int deviceType;
    /** The current transaction's state that the PBOC flows read and write. */
    public TerminalConfig terminalConfig;
    /** What the page asked for: the transaction type, amount and readers (CardService reads them). */
    public TransParams transParams = new TransParams();
    /** The record of this sale: a failed issuer script marks it with result code 106. */
    public TransactionRecord transRecord = new TransactionRecord();
    /** Switched off by each qPBOC pre-processing. */
    public FlagHolder tradeControl = new FlagHolder();
    /** When on, a qPBOC CVM that passes asks the page for an online PIN. */
    public FlagHolder debug = new FlagHolder();
    /** The ISO 8583 fields of the message sent to the host (55: the ICC data) and of its answer. */
    public DataResult[] sendFields = newFields();
    public DataResult[] recvFields = newFields();
    /** The merchant's settings (name, numbers) the PBOC flows print and send. */
    public TerminalSettings merchantConfig;
    /** The card type CardService found: 257 none (error), 258 magnetic, 259 contact IC, 260 contactless. */
    public int cardType;
    /** Special (flagA) or unspecified (flagB) EMV load: the kernel's transaction type 0x93 or 0x94. */
    public boolean flagA;
    public boolean flagB;
    /** qPBOC only, without contactless PBOC. */
    public boolean contactlessOnly;
    private boolean aidLoaded;
    private boolean capkLoaded;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.terminalConfig = new TerminalConfig(context);
        this.merchantConfig = new TerminalSettings(context);
    }

    public int getPinpadMode() {
        return pinpadMode;
    }

    public void setPinpadMode(int pinpadMode) {
        this.pinpadMode = pinpadMode;
    }

    private static DataResult[] newFields() {
        DataResult[] fields = new DataResult[129];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new DataResult();
        }
        return fields;
    }

    public void setAidLoaded(boolean aidLoaded) {
        this.aidLoaded = aidLoaded;
    }

    public void setCapkLoaded(boolean capkLoaded) {
        this.capkLoaded = capkLoaded;
    }

    /** The card a sale reads. */
    public static class CardInfo {
        public String mediaType;
        public String cardNo;

        public String toLogString() {
            return "mediaType=" + mediaType + " cardNo=" + CardNumberUtil.maskPan(cardNo, true);
        }
    }

    /** The transaction the page asked for. */
    public static class TransParams {
        /** The transaction type: 258 sale, 259/260/272/282 take the simple contactless flow, 280 balance, 281 log. */
        public int transType;
        public String amount;
        public String cardNo;
        public int entryMode;
        /** The page set the qPBOC terminal transaction attributes itself. */
        public boolean transAttrCustomized;
        public ReaderConfig readerConfig = new ReaderConfig();

        public int getTransType() {
            return transType;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public void setEntryMode(int entryMode) {
            this.entryMode = entryMode;
        }

        public boolean isTransAttrCustomized() {
            return transAttrCustomized;
        }

        public ReaderConfig getReaderConfig() {
            return readerConfig;
        }
    }

    /** The readers a detection opens; none set means all three. */
    public static class ReaderConfig {
        public boolean magCardUsed;
        public boolean icCardUsed;
        public boolean rfCardUsed;

        public boolean isMagCardUsed() {
            return magCardUsed;
        }

        public boolean isICCardUsed() {
            return icCardUsed;
        }

        public boolean isRFCardUsed() {
            return rfCardUsed;
        }
    }

    /** What a page passes for a screen it opens. */
    public static class Params {
        private String timeoutSec;

        public String getTimeoutSec() {
            return timeoutSec;
        }

        public void setTimeoutSec(String timeoutSec) {
            this.timeoutSec = timeoutSec;
        }
    }
}
