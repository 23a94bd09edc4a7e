package com.cyrelio.sdk;

/** The reader stopped answering during the read: code 209, as for a lost card. */
class SearchTimeoutTask implements Runnable {
    private final KaerReadClient client;

    SearchTimeoutTask(KaerReadClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.readResult(209, null);
    }
}
