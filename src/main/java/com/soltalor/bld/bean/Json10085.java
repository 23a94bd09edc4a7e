package com.soltalor.bld.bean;

import java.io.Serializable;

public class Json10085 implements Serializable {
    private boolean result;
    private String message;
    private String data;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
