package com.cyrelio.sdk;

/** The server did not bind a SAM in time: the read ends with code 105, as a failed bind does. */
class ResponseTimeoutTask implements Runnable {
    private final KaerReadClient client;

    ResponseTimeoutTask(KaerReadClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.returnData(new IDCardItem(105));
    }
}
