package com.cyrelio.sdk.otg;

import com.cyrelio.sdk.KaerReadClient;

/** The USB OTG reader's client type, which KaerReadClient tells apart for its waits. */
public abstract class OtgReadClient extends KaerReadClient {
}
