package com.cyrelio.sdk;

/** Opens the WebSocket session with the server off the caller's thread. */
class ConnectTask implements Runnable {
    private final KaerReadClient client;
    private final String host;
    private final int port;
    private final boolean inner;

    ConnectTask(KaerReadClient client, String host, int port, boolean inner) {
        this.client = client;
        this.host = host;
        this.port = port;
        this.inner = inner;
    }

    @Override
    public void run() {
        try {
            KaerReadClient.connectServer(client, host, port, inner);
        } catch (RuntimeException e) {
            e.printStackTrace();
            client.cancelLatch();
        }
    }
}
