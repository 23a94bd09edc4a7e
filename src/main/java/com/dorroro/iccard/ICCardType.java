package com.dorroro.iccard;

/**
 * The kind of card an mPOS IC card module talks to.
 */
public enum ICCardType {
    CPUCARD
}
