/*
 * Holds reader settings such as timeout, address, display name, count and interval; it is
 * Serializable, and each setter returns this so calls can be chained.
 */
package com.branono.reader;

import java.io.Serializable;

/**
 * 配置类
 */
public class ReaderConfig implements Serializable {
    /**
     * The default evaluates to 6001 ms.
     */
    private int timeoutMs = 1000 * 6 + 1;   //读卡超时时间：毫秒
    private int retryCount = 0;         //unused
    private int packetType = 0;         //unused
    private int version = 0;            //unused
    private int protocolType = 0;       //unused

    private String address;
    private String name;

    private int count;

    private int interval;

    public ReaderConfig setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public ReaderConfig setName(String name) {
        this.name = name;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public int getCount() {
        return count;

    }

    public ReaderConfig setCount(int count) {
        this.count = count;
        return this;
    }

    public ReaderConfig setAddress(String address) {
        this.address = address;
        return this;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public ReaderConfig setInterval(int ms) {
        interval = ms;
        return this;
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public String toString() {
        // Falls back to the address when the name is null or only whitespace; the result is null
        // if neither is set.
        return name == null || name.trim().length() == 0 ? address : name;
    }
}
