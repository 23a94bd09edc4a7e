/*
 * IoOps used for TerminalDeviceManager connections. read and write work as in
 * DefaultTimeoutPolicy, but the fixed values differ: writes are reported as enabled, the write
 * timeout is 200, retries are -1, and write passes getCreatedAt (2000) with its ReaderResponse.
 */
package com.dorroro.device3;

import com.dorroro.messaging.Channel;
import com.dorroro.messaging.IoOps;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.input.IndexResponse;
import com.dorroro.input.TextInputRef;

class SecureTimeoutPolicy implements IoOps {
    final TerminalDeviceManager owner;

    SecureTimeoutPolicy(final TerminalDeviceManager _owner) {
        this.owner = _owner;
    }

    @Override
    public int read(final Channel channel) throws Exception {
        // -1 covers a null channel, a null reply and an unsuccessful reply alike. The
        // do/while(false) only lets break reach the single return.
        int retVal = -1;
        do {
            if (channel == null) {
                break;
            }
            final TextInputRef inputRef = new TextInputRef();
            // getLastActivity (300) goes along with the request. The reply must be an
            // IndexResponse, or the cast throws.
            final IndexResponse response = (IndexResponse) channel.
                                    sendRequest(inputRef, getLastActivity());
            if (response == null) {
                retVal = -1;
                break;
            }
            retVal = response.isSuccess() ? response.getIndex() : -1;
        } while (false);

        return retVal;
    }

    @Override
    public boolean isReadable() {
        return false;
    }

    @Override
    public void write(final Channel channel) throws Exception {
        // A null channel is skipped without error.
        if (channel != null) {
            channel.sendRequest(new ReaderResponse(), getCreatedAt());
        }
    }

    @Override
    public boolean isWritable() {
        return true;
    }

    @Override
    public long getReadTimeout() {
        return 3000L;
    }

    @Override
    public long getWriteTimeout() {
        return 200L;
    }

    @Override
    public int getRetries() {
        return -1;
    }

    @Override
    public long getLastActivity() {
        return 300L;
    }

    @Override
    public long getCreatedAt() {
        return 2000L;
    }
}
