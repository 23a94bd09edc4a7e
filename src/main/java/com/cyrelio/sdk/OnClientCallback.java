package com.cyrelio.sdk;

/** What a read client tells its user: a read starts, its progress (1 to 100), the server link (1 up, 2 down). */
public interface OnClientCallback {
    void preExcute(long time);

    void updateProgress(int progress);

    void onConnectChange(int state);
}
