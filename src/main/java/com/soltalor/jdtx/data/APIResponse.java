package com.soltalor.jdtx.data;

/**
 * The envelope of every backend answer: err 0 is success, desc says what went wrong otherwise.
 */
public class APIResponse {

    private int err;
    private String desc;

    public int getErr() {
        return err;
    }

    public String getDesc() {
        return desc;
    }
}
