package com.pos.sdk.printer;

/** Stand-in for the POS terminal SDK's printer description, filled by PosPrinter.getPrinterInfo. */
public class PosPrinterInfo {
    public int mType;
    public String mName;
    public String mAddress;
    public int mPixelX;
    public int mHavePaper;

    @Override
    public String toString() {
        return "PosPrinterInfo{type=" + mType + ", name=" + mName + ", address=" + mAddress + ", pixelX=" + mPixelX
                + ", havePaper=" + mHavePaper + "}";
    }
}
