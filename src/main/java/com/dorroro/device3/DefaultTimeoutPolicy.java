/*
 * Implements IoOps with fixed timing values and two request helpers. read sends a TextInputRef
 * over a channel and turns the IndexResponse into an index, or -1. write sends a ReaderResponse.
 * Each passes one of the getters as the request's second argument: read uses getLastActivity (300)
 * and write uses getCreatedAt (3000).
 */
package com.dorroro.device3;

import com.dorroro.messaging.Channel;
import com.dorroro.messaging.IoOps;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.input.IndexResponse;
import com.dorroro.input.TextInputRef;

class DefaultTimeoutPolicy implements IoOps {
    /**
     * Stores a reference to the parent instance variable.
     */
    final ServiceFactory owner;

    /**
     * Constructor that assigns owner.
     * @param _outer The owning instance.
     */
    DefaultTimeoutPolicy(final ServiceFactory _outer) {
        this.owner = _outer;
    }

    @Override
    public int read(final Channel _ch) throws Exception {
        // A null channel, a null reply and an unsuccessful reply all give -1, so a caller cannot
        // tell these cases apart.
        int retVal = -1;
        // The do/while(false) only lets break jump straight to the single return.
        do {
            if (_ch == null) {
                break;
            }
            final TextInputRef inputRef = new TextInputRef();
            // The reply must be an IndexResponse, or the cast throws ClassCastException.
            final IndexResponse response = (IndexResponse) _ch.sendRequest(inputRef,
                    getLastActivity());
            if (response == null) {
                retVal = -1;
                break;
            }
            retVal = response.isSuccess()
                    ? response.getIndex()
                    : -1;
        } while (false);

        return retVal;
    }

    @Override
    public boolean isReadable() {
        // Both isReadable and isWritable report false here, whereas SecureTimeoutPolicy reports
        // isWritable as true.
        return false;
    }

    @Override
    public void write(final Channel _channel) throws Exception {
        // A null channel makes write a silent no-op rather than an error.
        if (_channel != null) {
            _channel.sendRequest(new ReaderResponse(), getCreatedAt());
        }

    }

    @Override
    public boolean isWritable() {
        return false;
    }

    @Override
    public long getReadTimeout() {
        return 3000;
    }

    @Override
    public long getWriteTimeout() {
        return 100;
    }

    @Override
    public int getRetries() {
        return 30;
    }

    @Override
    public long getLastActivity() {
        return 300;
    }

    @Override
    public long getCreatedAt() {
        return 3000;
    }
}
