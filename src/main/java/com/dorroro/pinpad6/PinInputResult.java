/*
 * PinInputEvent that also records the input source; only the four-argument constructor sets it, so
 * getSource2 returns null otherwise. The no-argument constructor yields the cancelled status
 * through the parent's default constructor.
 */
package com.dorroro.pinpad6;

public class PinInputResult extends PinInputEvent {
    private PinInputSource source2;

    public PinInputResult() {
    	
    }
    
    public PinInputResult(int pinLength, byte[] pinBlock, byte[] ksn) {
    	super(pinLength, pinBlock, ksn);
    }
    
    public PinInputResult(PinKey keyAction) {
    	super(keyAction);
    }

    public PinInputResult(PinInputSource source, int pinLength, byte[] pinBlock, byte[] ksn) {
    	super(pinLength, pinBlock, ksn);
    	this.source2 = source;
    }
    
    public PinInputResult(Throwable t) {
    	super(t);
    }
    
    public PinInputSource getSource2() {
        return this.source2;
    } 
}
