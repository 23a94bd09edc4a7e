/*
 * Drives a PiccManager contactless reader to detect an ID card and exchange APDUs with it. init
 * gets the PiccManager. findIDCard opens the field, gets the IdCardReader and starts a background
 * poll that calls piccDetect for up to 60 seconds, invoking the NFC callback once a card answers.
 * transceive sends commands through that IdCardReader, so it needs findIDCard to have run first.
 * The IC-card calls return fixed values.
 */
package com.renletro.reader.pos;

import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.pax.api.PiccException;
import com.pax.api.PiccManager;
import com.pax.api.PiccManager.PiccCardInfo;
import com.pax.idcard.IdCardReader;

public class BaifuPosReader implements IPOSCardReader {

    PiccManager piccManager;
    IdCardReader idCardReader;

    String TAG = getClass().getName();
    @Override
    public void init() {
        try {
            // Must succeed before findIDCard or stopFindIDCard, which use piccManager without a
            // null check; a failure here is only logged.
            piccManager = PiccManager.getInstance();
        } catch (PiccException e) {
            Log.d(TAG,"Picc errCode="+e.exceptionCode);
            e.printStackTrace();
        }
    }

    /**
     * Asks IdCardReader whether the current device is one of its devices; it needs no instance and
     * no init.
     */
    public static boolean isBaifuPos()
    {
        return IdCardReader.getInstance().isPaxDevice();
    }

    private boolean foundCard = false;
    public void findCardInAsyncTask(NfcAdapter.ReaderCallback nfcCallBack){
        new AsyncTask<Object,Object,Boolean>(){
            @Override
            protected Boolean doInBackground(Object... voids) {
                boolean found = false;
                try {
                    long timeCount = System.currentTimeMillis();
                    // Polls until a card is detected or 60 seconds pass, sleeping 30 ms between
                    // attempts, so at most about 2000 detect calls are made.
                    while (System.currentTimeMillis() - timeCount < 60000){
                        Log.d(TAG,"searching card...");
                        // A null result means no card is in the field yet; any non-null card info
                        // ends the loop as found.
                        PiccCardInfo cardInfo = piccManager.piccDetect(idCardReader.getDetectMode());
                        if (cardInfo != null){
                            Log.d(TAG,"CardType="+cardInfo.CardType);
                            found = true;
                            break;
                        }

                        SystemClock.sleep(30);
                    }

                } catch (PiccException e) {
                    // A detect error ends the search early and reports not found; any other
                    // Throwable is swallowed the same way.
                    Log.d(TAG,"Picc errCode="+e.exceptionCode);
                    e.printStackTrace();
                }catch (Throwable e){

                }
                return found;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // Runs on the main thread with a null tag, only when a card was found. The
                // result is not passed on.
                if (nfcCallBack != null && Boolean.TRUE.equals(aBoolean)) nfcCallBack.onTagDiscovered(null);
                super.onPostExecute(aBoolean);
            }
        }.execute();
    }

    @Override
    public void stopFindIDCard() {
        try {
            piccManager.piccClose();
        } catch (PiccException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean findICCard() {
        return false;
    }

    @Override
    public void stopFindICCard() {

    }

    @Override
    public boolean findIDCard(NfcAdapter.ReaderCallback nfcCallBack) {
        try {

                // Opens the field before polling starts; a PiccException here returns false and no
                // search runs.
                piccManager.piccOpen();
                // IdCardReader is fetched once and kept for the detect mode and for later
                // transceive calls.
                if (idCardReader == null)
                    idCardReader = IdCardReader.getInstance();
                findCardInAsyncTask(nfcCallBack);

        } catch (PiccException e) {
            Log.d(TAG,"Picc errCode="+e.exceptionCode);
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public byte[] transceive(byte[] apdu) {

        // The reply gets one extra trailing 0x00 byte, so a 2-byte reply comes back as 3 bytes,
        // the same shape JBPosNFC.transceive returns.
        byte[] retApdu = idCardReader.exePiccCommand(apdu);
        byte[] retApduExt = new byte[retApdu.length + 1];
        System.arraycopy(retApdu,0,retApduExt,0,retApdu.length);
        retApduExt[retApduExt.length - 1] = 0x00;
        return retApduExt;
    }

    @Override
    public boolean isConnected() {
        // Reports connected unconditionally, without checking any reader state.
        return true;
    }

    @Override
    public boolean icCardPowerOn() {
        return false;
    }

    @Override
    public void icCardPowerOff() {

    }

    @Override
    public byte[] icCardTransmitApdu(byte[] apdu) {
        return new byte[0];
    }


}
