/*
 * Result of PIN entry, always named EVENT_PININPUT_FINISH, whose ResultStatus shows which
 * constructor built it: no arguments means the user cancelled, length with block and KSN means
 * success, a PinKey means entry is still in progress, and a Throwable means failure. Fields the
 * chosen constructor does not set stay zero or null, so read the status before the data.
 */
package com.dorroro.pinpad6;

import com.dorroro.event.ResultEvent;
import com.dorroro.event.ResultStatus;

public class PinInputEvent extends ResultEvent {
	private int pinLength;
	private byte[] pinBlock;
	private byte[] ksn;
	private PinKey keyAction;

    public PinInputEvent() {
        super("EVENT_PININPUT_FINISH", ResultStatus.USER_CANCELED, null);
    }
	
    public PinInputEvent(final int pinLength, final byte[] pinBlock, final byte[] ksn) {
        super("EVENT_PININPUT_FINISH", ResultStatus.SUCCESS, null);
        this.pinLength = pinLength;
        this.pinBlock = pinBlock;
        this.ksn = ksn;
    }
	
    public PinInputEvent(final PinKey keyAction) {
        super("EVENT_PININPUT_FINISH", ResultStatus.PROCESSING, null);
        this.keyAction = keyAction;
    }
    
    public PinInputEvent(Throwable t) {
        super("EVENT_PININPUT_FINISH", ResultStatus.FAILED, t);
    }
    
    public byte[] getPinBlock() {
        return this.pinBlock;
    }
    
    public byte[] getKsn() {
        return this.ksn;
    }
    
    public int getPinLength() {
        return this.pinLength;
    }
    
    public PinKey getKeyAction() {
        return this.keyAction;
    }  
}
