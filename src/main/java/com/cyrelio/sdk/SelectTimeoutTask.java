package com.cyrelio.sdk;

/** The reader did not answer the card select in time: no card, code 128 as for a failed find. */
class SelectTimeoutTask implements Runnable {
    private final KaerReadClient client;

    SelectTimeoutTask(KaerReadClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.readResult(128, null);
    }
}
