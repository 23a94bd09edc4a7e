/*
 * Base class for asynchronous identity card results. IdCardReader2.setListener binds it to a
 * reader and marks it listening. When an event for that reader's card type arrives, handleParcel
 * cancels the registration and forwards either the data or a status.
 */
package com.dorroro.cardreader;

import android.os.Parcel;

import com.dorroro.bridge.MessageDispatcher;
import com.dorroro.task.MainThreadTask;

public abstract class IdCardListener extends MainThreadTask {

    public static final int CODE_A = 143;

    public static final int CODE_B = 138;

    public static final int CODE_C = 162;

    private static final int CODE_D = 1793;

    private IdCardReader2 reader;

    /**
     * Guarded by this object's monitor, which IdCardReader2.setListener also locks to reject a
     * listener that is already in use.
     */
    private boolean listening;

    public IdCardListener(){}

    public IdCardListener(MessageDispatcher messageDispatcher){
        super(messageDispatcher);
    }

    @Override
    public int getCode() {
        return 1793;
    }

    public abstract void onIntResult(int status);

    @Override
    protected final void handleParcel(Parcel parcel) {
        String cardType = parcel.readString();
        // Events for another card type are ignored, and reader must already have been set by
        // setListener.
        if (cardType.equals(this.reader.cardType)) {
            synchronized (this) {
                setListening(false);
            }
            this.reader.cancelListener();
            int status = parcel.readInt();
            // Status 0 carries a byte array; any other value is passed on without reading further.
            if (status == 0) {
                onDataResult(parcel.createByteArray());
            } else {
                onIntResult(status);
            }
        }
    }

    void setReader(IdCardReader2 idCardReader) {
        this.reader = idCardReader;
    }

    void setListening(boolean listening) {
        this.listening = listening;
    }

    public abstract void onDataResult(byte[] data);

    public IdCardReader2 getReader() {
        return this.reader;
    }

    @Override
    public void onStart() {
        synchronized (this) {
            setListening(false);
        }
    }

    boolean isListening() {
        return this.listening;
    }
}
