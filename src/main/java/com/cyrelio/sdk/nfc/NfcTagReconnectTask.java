/*
 * Keeps the NFC tag connection alive while the client is marked reconnecting, by closing and
 * reconnecting the tag and rescheduling itself every 60 ms on the client's handler.
 */
package com.cyrelio.sdk.nfc;

import com.cyrelio.sdk.utils.LogUtils;

class NfcTagReconnectTask implements Runnable {
    final NfcReadClient client;

    NfcTagReconnectTask(NfcReadClient nfcReadClient) {
        this.client = nfcReadClient;
    }

    public void run() {
        if (this.client.reconnecting) {
            try {
                // A missing tag or any failure reports 209; once reconnecting is false, the task
                // cancels itself.
                if (this.client.tag == null) {
                    this.client.readResult(209, null);
                } else {
                    this.client.tag.close();
                    this.client.tag.connect();
                    LogUtils.e("tagReconnect");
                    if (this.client.tag.isConnected()) {
                        this.client.getHanlder().postDelayed(this.client.reconnectTask, 60);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.client.readResult(209, null);
            }
        } else {
            this.client.removeCallbacks();
        }
    }
}
