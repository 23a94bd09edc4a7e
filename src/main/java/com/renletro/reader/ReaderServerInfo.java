package com.renletro.reader;

import com.branono.reader.ReaderConfig;

/**
 * A decoding server, com.branono.reader.ReaderConfig: host is its address, port its count,
 * priority its interval (the measured delay, ms).
 */
public class ReaderServerInfo extends ReaderConfig {

    public ReaderServerInfo name(String name) {
        setName(name);
        return this;
    }

    public String host() {
        return getAddress();
    }

    public ReaderServerInfo host(String host) {
        setAddress(host);
        return this;
    }

    public int port() {
        return getCount();
    }

    public ReaderServerInfo port(int port) {
        setCount(port);
        return this;
    }

    public int priority() {
        return getInterval();
    }

    public ReaderServerInfo priority(int priority) {
        setInterval(priority);
        return this;
    }
}
