package com.pos.sdk.printer;

/** Stand-in for the POS terminal SDK's printer state, filled by PosPrinter.getPrintStateInfo (0 = idle). */
public class PosPrintStateInfo {
    public int mState;
}
