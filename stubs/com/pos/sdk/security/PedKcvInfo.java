package com.pos.sdk.security;

import java.util.Arrays;

/** Stand-in for the PED's key check value settings (the terminal can't be had): the check mode and its buffer. */
public class PedKcvInfo {
    public int checkMode;
    public byte[] checkBuf;

    public PedKcvInfo() {
    }

    public PedKcvInfo(int checkMode, byte[] checkBuf) {
        this.checkMode = checkMode;
        this.checkBuf = checkBuf;
    }

    @Override
    public String toString() {
        return "PedKcvInfo{checkMode=" + checkMode + ", checkBuf=" + Arrays.toString(checkBuf) + "}";
    }
}
