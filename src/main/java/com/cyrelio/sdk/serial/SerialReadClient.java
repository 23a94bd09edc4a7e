package com.cyrelio.sdk.serial;

import com.cyrelio.sdk.KaerReadClient;

/** The serial-port reader's client type, which KaerReadClient tells apart for its waits. */
public abstract class SerialReadClient extends KaerReadClient {
}
