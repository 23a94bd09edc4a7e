package com.dorroro.iccard;

/**
 * A card slot of an mPOS IC card module.
 */
public enum ICCardSlot {
    IC1
}
