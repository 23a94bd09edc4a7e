/*
 * Adapts an ICCardManager to the ChannelSession contract. The constructor gets the manager from
 * the Context. readData binds the service, exchangeData passes an APDU through, readStatus narrows
 * the int from initNames to a byte, and reset starts the device service. open, setLevel and close
 * do nothing.
 */
package com.dorroro.cardadapter;

import android.content.Context;

import com.dorroro.api.ChannelSession;
import com.dorroro.card2.ErrorCodeException;
import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.iccard.ICCardManager;

public class CardAdapter implements ChannelSession {

    /**
     * Set once in the constructor; every method with a body delegates to it.
     */
    private ICCardManager cardManager;

    public CardAdapter(Context context) throws Exception {
        cardManager = ICCardManager.getInstance(context);
    }

    @Override
    public void open() throws Exception {

    }

    @Override
    public void setLevel(int level) {

    }


    @Override
    public byte[] readData() throws Exception {
        // Returns the array from bindService as is, null included.
        byte[] result=cardManager.bindService();
        if(result!=null) return result;
        return null;
    }

    @Override
    public byte[] exchangeData(byte[] bytes) throws Exception {
        // The request is handed over as given, and the reply is returned as is, null included.
        byte[] result=cardManager.exchangeApdu(bytes);
        if(result!=null) return result;
        return null;

    }

    @Override
    public void close() throws Exception {

    }

    @Override
    public byte readStatus() throws Exception {
        // The cast keeps only the low eight bits, so 300 becomes 44 and 200 becomes -56.
        return (byte)cardManager.initNames();
    }

    @Override
    public void reset() throws Exception {
        // Only BaseDeviceException is converted, with the device's own code as the second
        // argument; other exceptions propagate unchanged.
        try{
            cardManager.startDeviceService();
        } catch (BaseDeviceException e){
            // Device service failures are reported with error code 3
            throw new ErrorCodeException(3,e.getErrorCode());
        }
    }
}
