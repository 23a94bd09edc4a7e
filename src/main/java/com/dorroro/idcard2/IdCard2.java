package com.dorroro.idcard2;

import com.pos.device.SDKException;
import com.pos.device.picc.IdentityCard;

/**
 * A wrapper for the SDK IdentityCard.
 *
 */
public class IdCard2 {

    private IdentityCard card ;

    /**
     * Wraps the given identity card.
     */
    IdCard2(IdentityCard card) {
            this.card= card;
    }

    public void close(){
    }

    /**
     * Transmit raw byte array and return raw byte[] as response
     * @param data reference to apdu
     * @return the response, or null if there is no card or the transmit failed
     */
    public byte[] transmit(byte[] data){

            // Without a wrapped card, returns null before any transmit.
            if (card == null){
                return null;
            }
            byte[] resp = null;
            try {
                resp = card.transmit(data);
            }
            catch (SDKException ex) {
                // On an SDK failure the reader is reset and null is returned.
                IdCardReader2.getInstance().reset();
            }
            return resp;
    }

    /**
     * No test possible for valid card.
     * @return always true
     */
    public boolean isValid() {
        // No card check is made here.
        return true;
    }

    /**
     * Resets the reader.
     */
    public void resetReader() {
        IdCardReader2.getInstance().reset();

    }
}
