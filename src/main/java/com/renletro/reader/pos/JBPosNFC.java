/*
 * Adapts a POS card reader reached through PosDeviceManager to IPOSCardReader. findIDCard stores
 * the NFC callback and starts a 60-second asynchronous card search. On success the stored callback
 * fires once with a null tag and is cleared; on error the search is cancelled. transceive then
 * sends APDUs to the found card through the same reader, while the IC-card methods go through
 * mPosCardManager and check it for null.
 */
package com.renletro.reader.pos;

import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.util.Log;

import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;
import com.renletro.util.ByteCodec;
import com.renletro.listener.CardSearchListener;
import com.renletro.pos.PosDeviceManager;
import com.renletro.reader.DebugLog;

public class JBPosNFC implements IPOSCardReader {

    private PosCardManager mPosCardManager;
    String TAG = getClass().getName();


    @Override
    public void init() {
    }

    /**
     * Holds the callback of the latest search; findIDCard sets it and a success clears it after
     * firing, so each search notifies at most once.
     */
    NfcAdapter.ReaderCallback nfcCallBack = null;

    @Override
    public boolean findICCard() {
        // Reuses the stored callback, which is null after a previous success; the search then runs
        // without notifying anyone.
        return findIDCard(nfcCallBack);
    }

    @Override
    public void stopFindIDCard() {

    }

    @Override
    public void stopFindICCard() {
        stopFindIDCard();
    }

    @Override
    public boolean findIDCard(NfcAdapter.ReaderCallback nfcCallBack) {

        this.nfcCallBack = nfcCallBack;
        boolean res = true;
        try {

            // The timeout is 60000 ms; the listener methods run when the reader reports a result,
            // which can be after this method has already returned.
            PosDeviceManager.getInstance().getCardReader().searchCard(60000, new CardSearchListener() {

                @Override
                public void onError(int iError, String sMsg) {

                    Log.d(TAG, "身份证寻卡失败");
                    try {
                        // Cancels the search after an error; a failure to cancel is only printed.
                        PosDeviceManager.getInstance().getCardReader().cancelSearchCard();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onSuccess(int iType) {

                    Log.d(TAG, "身份证寻卡成功");
                    if (JBPosNFC.this.nfcCallBack != null)
                        JBPosNFC.this.nfcCallBack.onTagDiscovered(null);
                    // Cleared so a later success from the same search cannot fire the callback
                    // again.
                    JBPosNFC.this.nfcCallBack = null;

                }


            });

        } catch (Exception e) {

            e.printStackTrace();
            res = false;
        }finally {
            // Returns false only if starting the search threw; returning in finally means the
            // value in res is always the result.
            return res;
        }
    }

    @Override
    public byte[] transceive(byte[] apdu) {
            PosByteArray posbyte = new PosByteArray();
        try {
            // The reply is copied into an array one byte longer whose last byte stays 0x00, so a
            // 2-byte reply becomes 3 bytes; any exception returns null.
            posbyte = PosDeviceManager.getInstance().getCardReader().transmitApdu(apdu);
            byte[] reply = posbyte.buffer;
            byte[] newOut = new byte[reply.length + 1];
            System.arraycopy(reply, 0, newOut, 0, newOut.length - 1);
            return newOut;
        } catch (Exception e) {

            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean icCardPowerOn() {
        if (mPosCardManager == null) {
            return false;
        }
        // A reset result of 0 counts as powered on; any other value gives false.
        return mPosCardManager.resetCard() == 0 ? true : false;
    }

    @Override
    public void icCardPowerOff() {
        if (mPosCardManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("picccard-mode", "h");
        mPosCardManager.removeCard(bundle);
    }

    @Override
    public byte[] icCardTransmitApdu(byte[] apdu) {
        byte[] o = null;
        try {
            if (mPosCardManager == null) {
                return null;
            }
            PosByteArray sendApduResult = new PosByteArray();
            PosByteArray revApduResult = new PosByteArray();

            // The card manager fills both result holders; the send-side buffer may be null.
            mPosCardManager.transmitApduToCard(apdu, apdu.length, sendApduResult, revApduResult);

            if (sendApduResult.buffer == null) {
                o = revApduResult.buffer;
            } else {
                // With a send-side buffer, the result is that buffer followed by the received
                // bytes; 2 send bytes and 3 received bytes give 5 bytes, send bytes first.
                byte[] newOut = new byte[sendApduResult.buffer.length + revApduResult.buffer.length];
                System.arraycopy(sendApduResult.buffer, 0, newOut, 0, sendApduResult.buffer.length);
                System.arraycopy(revApduResult.buffer, 0, newOut, sendApduResult.buffer.length, revApduResult.buffer.length);
                o = newOut;
            }
            // Each response is written to the debug log as hex.
            DebugLog.writeLog(ByteCodec.toHexString(o, 0, 0, o.length));
            return o;
        } catch (Exception e) {
            DebugLog.writeLog(e.getMessage());
            DebugLog.writeLog(ByteCodec.toHexString(o, 0, 0, o.length));
            e.printStackTrace();
            return o;
        }
    }

}
