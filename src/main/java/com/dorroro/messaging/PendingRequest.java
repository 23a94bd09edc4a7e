/*
 * Tracks one outgoing request of a BaseConnection2 until its response is handed either to a
 * waiting thread or to a callback. The constructor records the creation time, takes a serial id
 * from the owner's counter and picks the timeout. encodeRequest encodes the request together with
 * that id. awaitResponse and complete coordinate through a private lock and a notified flag.
 */
package com.dorroro.messaging;

import com.dorroro.protocol.Request2;
import com.dorroro.protocol.Response2;

class PendingRequest {

    final BaseConnection2 owner;
    private final Object lock;
    private volatile boolean notified;
    Long createdAt;
    Long timeoutMs;
    Request2 request;
    private Response2 response;
    int serialId;
    private ResponseCallback callback;

    PendingRequest(BaseConnection2 owner, Request2 request, ResponseCallback callback, Long timeoutMs) {

        this.owner = owner;
        this.notified = false;
        this.lock = new Object();
        this.createdAt = System.currentTimeMillis();
        this.callback = callback;
        this.serialId = owner.usage.increment(BaseConnection2.RETRIES_KEY, Integer.valueOf(2)).intValue();
        this.request = request;

        // A zero or negative timeout becomes 120000 ms, so 0 gives 120000; a null timeout throws
        // NullPointerException when it is unboxed.
        if (timeoutMs > 0L){
            this.timeoutMs = timeoutMs;

        } else {
            this.timeoutMs = 120000L;

        }
    }

    public void complete(boolean useCallback, Response2 result) {

        synchronized (lock) {

            // Once a waiter has been notified, later completions are ignored; the callback path
            // leaves the flag unset, so the callback can run on each call.
            if (!notified) {

                if (!useCallback) {

                    if (result != null) { response = result; }
                    if (BaseConnection2.log.isLoggable()) {
                        BaseConnection2.log.debug("notify thread:" + lock + ",serialId:" + serialId);
                    }
                    lock.notify();
                    notified = true;

                } else {

                    callback.onResponse(result);
                }
            }
        }
    }

    boolean hasCallback() {
        return callback != null;
    }

    public byte[] encodeRequest() {

        return owner.codec.encode(serialId, request);
    }

    public Response2 awaitResponse() throws InterruptedException {

        synchronized (lock) {

            if (BaseConnection2.log.isLoggable()) {
                BaseConnection2.log.debug("start waiting!!thread:" + lock + ",serialId:" + serialId);
            }
            // Skipping the wait when complete has already run keeps the thread from sleeping the
            // full 120000 ms; if the wait times out, the response is still null.
            if (!notified) {
                lock.wait(120000L);
            }
            if (BaseConnection2.log.isLoggable()) {
                BaseConnection2.log.debug("notify finished!thread:" + lock + ",serialId:"
                        + serialId + " finished!");
            }

            return response;
        }
    }

}
