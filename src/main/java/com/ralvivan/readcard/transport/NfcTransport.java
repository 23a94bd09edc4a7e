/*
 * Sends reader commands over an NFC-B tag supplied through setNfcB. exchange passes bytes straight
 * to transceive and wraps each reply with IdCardParser.wrapWithHeader, ignoring the reply and type
 * arguments. Stop and cancel both close and drop the tag, so setNfcB must be called again before
 * the next open.
 */
package com.ralvivan.readcard.transport;

import android.nfc.tech.NfcB;

import com.ralvivan.readcard.idcard2.IdCardParser;

import java.io.IOException;

public final class NfcTransport extends Transport {

    private NfcB nfcB;

    public final void setNfcB(NfcB nfcB) {
        this.nfcB = nfcB;
    }

    @Override
    public final boolean open() {
        // Without a tag open reports failure; a connect IOException is printed and also returns
        // false.
        if (nfcB == null) {
            return false;
        } else {
            try {
                nfcB.connect();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public final boolean isConnected() {
        return nfcB != null && nfcB.isConnected();
    }

    @Override
    public final void close() {
        if (nfcB != null) {
            try {
                nfcB.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            nfcB = null;
        }
    }

    @Override
    public final synchronized byte[] exchange(byte[] commands, boolean needBackMsg, int type) throws IOException {
        // A closed or dropped tag throws here before any transceive.
        if (!isConnected()) {
            throw new IOException("nfcB object is null");
        }
        if (nfcB == null) {
            throw new IOException("NFcB对象为空");
        }
        return IdCardParser.wrapWithHeader(nfcB.transceive(commands));
    }


    @Override
    public final void sendStop() {
        close();
    }

    @Override
    public final void sendCancel(byte[] finalCmd) {
        close();

    }

}
