/*
 * Read-only view of an application's log settings, with no setters and only package-private
 * fields. getAid trims the 16-byte buffer to aidLen.
 */
package com.dorroro.emv4;

import com.dorroro.bridge.ByteStruct;
import com.dorroro.bridge.ByteUtils2;

public class AppLogConfig extends ByteStruct {

    private static final long serialVersionUID11 = 1L;

    byte aidLen;

    byte[] aid = new byte[16];

    byte logFsi;

    byte logNum;

    byte appIsLocked;


    @Override
    protected String[] fieldNames() {
        return new String[] { "tAid", "aidLen", "cLogFSI", "cLogNum", "appIsLocked" };
    }

    /**
     * @return the aid
     */
    public byte[] getAid() {
        return ByteUtils2.subBytes(this.aid, 0, this.aidLen);
    }

    public byte getLogFsi() {
        return this.logFsi;
    }

    public int getLogNum() {
        // Widened from a signed byte, so a stored 0xFF returns -1.
        return this.logNum;
    }

    /**
     * @return the appIsLocked
     */
    public boolean isAppLocked() {
        // Only the value 1 counts as locked, so 2 returns false.
        return this.appIsLocked == 1;
    }

}
