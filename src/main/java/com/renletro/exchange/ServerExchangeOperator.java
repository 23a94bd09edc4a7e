package com.renletro.exchange;

import com.renletro.message.MapMessage;

/** A step run on a new server session, such as the log-in (AuthRequestHandler). */
public interface ServerExchangeOperator {
    int operate(ServerExchanger exchanger, MapMessage request);
}
