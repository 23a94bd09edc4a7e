/*
 * Implements IPOSCardReader on a POS terminal's card SDK and also holds an optional receipt
 * printer. findIDCard opens a detection session and registers mListener; when a contactless event
 * arrives the listener closes that session, passes any UID from the event bundle to the bank-card
 * callback, and notifies the NFC callback, after which icCardTransmitApdu and transceive exchange
 * data through the same PosCardManager. init sets up the RF register and the printer, whose error
 * events can release it through deviceTurnOff. mPosCardManager, nfcCallBack and timeoutMs are
 * shared between the detection call and the listener.
 */
package sunrise.jiebaopos;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.printer.PosPrinter;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosTlv;
import com.renletro.reader.pos.IPOSCardReader;
import com.branono.reader.ReaderLog;
import com.dorroro.util5.HexUtil;

public class JBPosNFC implements IPOSCardReader {
    private PosCardManager mPosCardManager;
    /**
     * Replaced only by a non-null argument to findIDCard, so findICCard reuses whatever callback
     * was stored last.
     */
    NfcAdapter.ReaderCallback nfcCallBack;
    /**
     * One-shot: the listener clears it after passing a UID, so setBankCardCallback must be called
     * again for the next card.
     */
    private IJBPOSBankCardCallback ijbposBankCardCallback;
    String TAG = this.getClass().getName();
    private PosPrinter mPrinter = null;
    private PosPrinter.Parameters param = null;
    /**
     * Zero selects the 60000 ms default; findIDCard resets it to zero after starting detection, so
     * a non-zero value covers a single detection.
     */
    private int timeoutMs = 0;

    public JBPosNFC() {
        this.nfcCallBack = null;
    }

    public JBPosNFC(PosCardManager posCardManager) {
        this.nfcCallBack = null;
        // findIDCard replaces this manager with PosCardManager.getDefault(), so the one passed in
        // is used only until detection starts.
        this.mPosCardManager = posCardManager;
    }

    @Override
    public boolean findICCard() {
        return this.findIDCard(this.nfcCallBack);
    }

    @Override
    public boolean findIDCard(NfcAdapter.ReaderCallback callback) {
        try {
            this.mPosCardManager = PosCardManager.getDefault();
            if (this.mPosCardManager == null) {
                return false;
            } else {
                // Closes any earlier session and removes the listener before opening, so mListener
                // is never registered twice.
                this.stopFindIDCard();
                // Only a 0 return from open is treated as success; any other value returns false
                // without registering the listener.
                if (this.mPosCardManager.open(7, null) == 0) {
                    if (callback != null) {
                        this.nfcCallBack = callback;
                    }

                    this.mPosCardManager.registerListener(this.mListener);

                    int timeout;
                    if (this.timeoutMs != 0) {
                        timeout = this.timeoutMs;
                    } else {
                        timeout = 60000;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("picccard-mode", 1);
                    // Detection runs asynchronously; its result arrives through mListener, not
                    // through this method's return value.
                    this.mPosCardManager.detectCard(bundle, timeout);
                    this.timeoutMs = 0;
                    return true;
                } else {
                    return false;
                }
            }
        } catch (ExceptionInInitializerError e) {
            ThrowableExtension.printStackTrace(e);
            Log.d(this.TAG, "not shengben_pos");
            return false;
        } catch (NoClassDefFoundError e) {
            Log.d(this.TAG, "no shengben_pos" );
            return false;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    @Override
    public boolean icCardPowerOn() {
        // Only a 0 return from resetCard counts as powered on.
        return this.mPosCardManager.resetCard() == 0;
    }

    @Override
    public void icCardPowerOff() {
        Bundle bundle = new Bundle();
        bundle.putString("picccard-mode", "h");
        this.mPosCardManager.removeCard(bundle);
    }

    @Override
    public byte[] icCardTransmitApdu(byte[] bytes) {
        byte[] buf = null;

        try {
            if (this.mPosCardManager != null) {
                PosByteArray buf1 = new PosByteArray();
                PosByteArray buf2 = new PosByteArray();
                this.mPosCardManager.transmitApduToCard(bytes, bytes.length, buf1, buf2);
                // The two output buffers are joined with buf1 first, e.g. 2 bytes in buf1 and 3 in
                // buf2 give a 5-byte response; when buf1 has no buffer, buf2's is returned alone.
                if (buf1.buffer == null) {
                    buf = buf2.buffer;
                } else {
                    buf = new byte[buf1.buffer.length + buf2.buffer.length];
                    System.arraycopy(buf1.buffer, 0, buf, 0, buf1.buffer.length);
                    System.arraycopy(buf2.buffer, 0, buf, buf1.buffer.length, buf2.buffer.length);
                }

                ReaderLog.log(HexUtil.toSpacedHex(buf, 0, 0, buf.length));
            }
        } catch (Exception e) {
            ReaderLog.log(e.getMessage());
            if (buf != null) {
                ReaderLog.log(HexUtil.toSpacedHex(buf, 0, 0, buf.length));
            }
            ThrowableExtension.printStackTrace(e);
        }

        // Null when no manager is set, or when an exception occurs before buf is assigned.
        return buf;
    }

    @Override
    public void init() {
        try {
            PosAccessoryManager.getDefault().setRFRegister(62, 39, 0);
            // The printer is opened only when at least one exists; otherwise mPrinter stays null,
            // which deviceTurnOff allows.
            if (PosPrinter.getNumberOfPrinters() > 0) {
                this.mPrinter = PosPrinter.open();
                this.mPrinter.setOnEventListener(this.mPrintListener);
                this.param = this.mPrinter.getParameters();
            }
        } catch (Exception e) {
            Log.d(this.TAG, "no shengben_pos" + e.toString());
        } catch (NoClassDefFoundError e) {
            Log.d(this.TAG, "no shengben_pos" + e.getMessage());
        }
    }

    @Override
    public boolean isConnected() {
        // Always true, whatever the state of the card session.
        return true;
    }

    @Override
    public byte[] transceive(byte[] bytes) {
        try {
            if (this.mPosCardManager == null) {
                return null;
            }

            PosByteArray buf = new PosByteArray();
            this.mPosCardManager.SidCardTransmitCmd(bytes, buf);
            // The response is read as a chain of TLV objects, and only their values are kept,
            // joined in order.
            PosTlv tlv = new PosTlv(buf.buffer, 0, buf.buffer.length - 0);
            // Scratch space for the joined values; a total above 3096 bytes makes arraycopy throw,
            // and the catch returns null.
            byte[] rep = new byte[3096];
            int len = 0;

            if (tlv != null) {
                while (tlv.isValidObject()) {
                    byte[] val = tlv.getData();
                    System.arraycopy(val, 0, rep, len, val.length);
                    len += tlv.getData().length;
                    tlv.nextObject();
                }
            }

            byte[] bResp = new byte[len];
            System.arraycopy(rep, 0, bResp, 0, bResp.length);
            // one extra trailing byte is left zero
            byte[] retBuf = new byte[bResp.length + 1];
            // For example, values of 2 and 4 bytes give len 6 and a 7-byte result whose last byte
            // is zero.
            System.arraycopy(bResp, 0, retBuf, 0, retBuf.length - 1);
            return retBuf;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    @Override
    public void stopFindIDCard() {
        // Safe to call before any detection, since nothing happens while no manager is set.
        if (this.mPosCardManager != null) {
            this.mPosCardManager.unregisterListener(this.mListener);
            this.mPosCardManager.close();
        }

    }

    @Override
    public void stopFindICCard() {
        this.stopFindIDCard();
    }

    private PosCardManager.EventListener mListener = new PosCardManager.EventListener() {
        @Override
        public void onCardEvent(int i, int cardType, Bundle bundle) {
            // Events for any other card type are ignored, and their detection session is left
            // open.
            if (cardType == 5) {
                boolean mRef = false;
                boolean mRef2 = false;
                byte[] sidUid = null;
                // The session is stopped before dispatch, so each findIDCard call yields at most
                // one handled event.
                JBPosNFC.this.stopFindIDCard();
                // Without an NFC callback no case runs, so the bank-card callback also receives
                // nothing.
                if (JBPosNFC.this.nfcCallBack != null) {
                    switch (i) {
                        case Configuration.STATE_ERRORTYPE1:
                        case Configuration.STATE_CANCEL:
                            mRef = true;
                            break;
                        case Configuration.STATE_ERRORTYPE2:
                            byte[] devUid = bundle.getByteArray("sidcard-uid");
                            // sidUid is null at this point, so this branch reports only when the
                            // bundle carries "sidcard-uid".
                            if (devUid == null && sidUid == null) {
                                mRef2 = false;
                                mRef = false;
                            } else {
                                byte[] bExtra = null;
                                if (devUid != null) {
                                    bExtra = devUid;
                                } else if (sidUid != null) {
                                    bExtra = sidUid;
                                }

                                if (bExtra == null) {
                                    return;
                                }

                                if (JBPosNFC.this.ijbposBankCardCallback != null) {
                                    // The UID goes out as upper-case spaced hex together with its
                                    // byte count, and the callback is then cleared.
                                    JBPosNFC.this.ijbposBankCardCallback.cardInfo(HexUtil.toSpacedHex(bExtra, 0, 0, bExtra.length).toUpperCase(), bExtra.length);
                                    JBPosNFC.this.ijbposBankCardCallback = null;
                                }
                                mRef2 = true;
                            }
                            break;
                        case Configuration.STATE_CONNECTING:
                            mRef2 = true;
                            break;
                        case 130:
                            byte[] piccUid = bundle.getByteArray("picccard-1356-uid");
                            // With no UID in the bundle, and sidUid null, the case ends without
                            // notifying the NFC callback.
                            if (piccUid == null) {
                                if (sidUid == null) {
                                    mRef2 = false;
                                    mRef = false;
                                    break;
                                }

                                Card card = new Card("E-TAG", sidUid, sidUid.length, 0, mRef2, mRef);
                                ReaderLog.log("e-tag:" + HexUtil.toSpacedHex(sidUid, 0, 0, sidUid.length));
                            }
                            Card card = new Card("ISO 14443-A(T=CL)", piccUid, piccUid.length, 7, mRef2, mRef);
                            ReaderLog.log("IDD uid:" + HexUtil.toSpacedHex(piccUid, 0, 0, piccUid.length));
                            // As the other POS readers do, the callback gets null for the Tag.
                            JBPosNFC.this.nfcCallBack.onTagDiscovered(null);
                            break;
                        case 132:
                            mRef2 = true;
                            break;
                    }
                }

            }
        }

        @Override
        public void onCallBanKInfoEvent(int success, String cardNumber, String status) {
            // Bank-info events are only printed; no callback receives them.
            System.out.println("cardNumber:" + cardNumber);
        }
    };

    public void setBankCardCallback(IJBPOSBankCardCallback ijbposBankCardCallback) {
        this.ijbposBankCardCallback = ijbposBankCardCallback;
    }

    private PosPrinter.EventListener mPrintListener = new PosPrinter.EventListener() {
        public void onPrinterEvent(int i) {
            switch (i) {
                // Cover-open, no-paper-feed and cache-break events release the printer; overheat
                // and overvoltage are only logged, and begin and end events fall through to
                // default and do nothing.
                case PosPrinter.PRINTER_ERROR_COVEROPENED:
                    Log.d(JBPosNFC.this.TAG, "coveropened");
                    JBPosNFC.this.deviceTurnOff();
                    break;
                case PosPrinter.PRINTER_ERROR_NOPAPERFEED:
                    Log.d(JBPosNFC.this.TAG, "papingfeed");
                    JBPosNFC.this.deviceTurnOff();
                    break;
                case PosPrinter.PRINTER_ERROR_OVERHEATED:
                    Log.d(JBPosNFC.this.TAG, "overheated");
                    break;
                case PosPrinter.PRINTER_ERROR_OVERVOLTAGE:
                    Log.d(JBPosNFC.this.TAG, "overvoltage");
                    break;
                case PosPrinter.PRINTER_EVENT_FEEDPAPERBEGIN:
                case PosPrinter.PRINTER_EVENT_PRINTBMPBEGIN:
                case PosPrinter.PRINTER_EVENT_PRINTBMPEND:
                case PosPrinter.PRINTER_EVENT_PRINTCACHEBEGIN:
                case PosPrinter.PRINTER_EVENT_PRINTCACHEEND:
                case PosPrinter.PRINTER_EVENT_PRINTTEXTBEGIN:
                case PosPrinter.PRINTER_EVENT_PRINTTEXTEND:
                default:
                    break;
                case PosPrinter.PRINTER_EVENT_PRINTCACHEBREAK:
                    Log.d(JBPosNFC.this.TAG, "Break");
                    JBPosNFC.this.deviceTurnOff();
            }
        }
    };

    private void deviceTurnOff() {
        if (this.mPrinter != null) {
            // The listener is detached before release, and nulling mPrinter makes repeated calls
            // do nothing; a later deviceTurnOn throws on the null printer and only logs the trace
            // until init opens one again.
            this.mPrinter.setOnEventListener((PosPrinter.EventListener) null);
            this.mPrinter.release();
            this.mPrinter = null;
        }

    }

    private void deviceTurnOn(String text, String BmpPath) {
        try {
            // Reapplies the parameters read in init and clears the cache before adding content, so
            // each print holds only this call's text and bitmap; null or empty inputs are skipped.
            this.mPrinter.setParameters(this.param);
            this.mPrinter.cleanCache();
            if (text != null && !text.equals("")) {
                this.mPrinter.addTextToCurCache(text);
            }

            if (BmpPath != null && !BmpPath.equals("")) {
                this.mPrinter.addBmpToCurCache(BmpPath);
            }

            this.mPrinter.print();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }
}
