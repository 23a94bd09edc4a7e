package com.dorroro.iccard;

/**
 * A card slot of an mPOS IC card module.
 */
public enum ICCardSlot {
    IC1, IC2, IC3, SAM1, SAM2, SAM3
}
