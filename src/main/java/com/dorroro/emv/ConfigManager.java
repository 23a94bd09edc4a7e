package com.dorroro.emv;

import android.content.Context;

import com.dorroro.config.DataResult;
import com.dorroro.config.TerminalConfig;
import com.dorroro.config.TerminalSettings;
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
