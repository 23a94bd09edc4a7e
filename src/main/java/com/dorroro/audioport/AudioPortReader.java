/*
 * Connects to a card reader through the audio jack with a SwiperController and exposes it as a
 * byte-stream connection. The constructor blocks, polling every 3 ms, first until the device
 * reports plugged and then until the onConnected callback sets CONNECTED; any failure tears the
 * controller down and ends in ConnectionException. Controller callbacks are forwarded to an
 * optional SwiperListener. Bytes from onReceive are queued in a shared ByteBuffer that readInto
 * drains under a timeout. Error and unplug callbacks call disconnect, after which reads and writes
 * fail their state check.
 */
package com.dorroro.audioport;

import android.content.Context;

import com.dorroro.device9.ConnectionException;
import com.dorroro.device9.NativeException;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.BaseConnection2;
import com.dorroro.port.PortFactory;
import com.dorroro.swiper.DecodeError;
import com.dorroro.swiper.SwiperController;
import com.dorroro.swiper.SwiperListener;
import com.dorroro.transport.ReadTimeoutException;
import com.dorroro.util4.HexUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

public class AudioPortReader extends BaseConnection2 implements SwiperListener {

    /**
     * Applied separately to the plug wait and to the connect wait, so construction can block for
     * about 30 seconds in all.
     */
    private static final long CONNECT_TIMEOUT_MS = 15000;
    /**
     * Limit for a single readInto call to gather every requested byte.
     */
    private static final long READ_TIMEOUT_MS = 1000;
    /**
     * Capacity for received bytes not yet read; if onReceive delivers more than the free space,
     * ByteBuffer.put throws BufferOverflowException.
     */
    private static final int BUFFER_SIZE = 4096;
    private static final int MAX_SEND_CHUNK = 3072;

    private static Logger2 logger = LogManager.getLogger(AudioPortReader.class);

    /**
     * Kept in write mode between uses, with position marking the end of the received bytes;
     * readers flip, take and compact while holding this buffer's lock.
     */
    private ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);

    /**
     * Volatile so the constructor's polling loop sees the CONNECTED or DISCONNECT value that
     * controller callbacks write.
     */
    private volatile ConnectionState state = ConnectionState.DISCONNECT;

    /**
     * Optional receiver of every controller callback; disconnect sets it to null so nothing is
     * forwarded afterwards.
     */
    private SwiperListener listener;
    private SwiperController controller;
    /**
     * Serializes disconnect, which is reached from the constructors, several callbacks and
     * onClose.
     */
    private final Object disconnectLock = new Object();

    public AudioPortReader(Context context, PortFactory portFactory) {
        super(portFactory);
        this.listener = null;

        try {
            // The reader registers itself as the controller's listener, so state changes arrive
            // through the callbacks below.
            controller = new SwiperController(context, this);

            long start = System.currentTimeMillis();
            while (!controller.isDevicePlugged()) {
                if (System.currentTimeMillis() - start > CONNECT_TIMEOUT_MS) {
                    throw new ConnectionException("device not plugged in!");
                }
                Thread.sleep(3);
            }
            synchronized (state) {
                state = ConnectionState.DEVICE_PLUGGED;
            }
            controller.start();
            long begin = System.currentTimeMillis();
            // onConnected ends this wait. onError, onDeviceNotPlugged and onAudioUnplugged reach
            // disconnect, and its DISCONNECT state fails the connect at once instead of waiting
            // out the timeout.
            while (ConnectionState.CONNECTED != state) {
                if (state == ConnectionState.DISCONNECT) {
                    throw new ConnectionException("could not start cswiperController!");
                }
                if (System.currentTimeMillis() - begin > AudioPortReader.CONNECT_TIMEOUT_MS) {
                    throw new ConnectionException("could not start cswiperController!");
                }
                Thread.sleep(3);
            }
        } catch (Exception e) {
            // Stops and deletes the controller before rethrowing; any other exception, including
            // InterruptedException from sleep, is replaced by a generic ConnectionException.
            disconnect();
            if (e instanceof ConnectionException) {
                throw (ConnectionException) e;
            } else {
                throw new ConnectionException("connect by audio port failed!");
            }

        }

        initialize();
    }

    public AudioPortReader(Context context, PortFactory portFactory, SwiperListener listener) {
        super(portFactory);
        this.listener = listener;
        try {
            controller = new SwiperController(context, this);

            long start = System.currentTimeMillis();
            while (!controller.isDevicePlugged()) {
                if (System.currentTimeMillis() - start > CONNECT_TIMEOUT_MS) {
                    throw new ConnectionException("device not plugged in!");
                }
                Thread.sleep(3);
            }
            synchronized (state) {
                state = ConnectionState.DEVICE_PLUGGED;
            }
            controller.start();
            long begin = System.currentTimeMillis();
            while (ConnectionState.CONNECTED != state) {
                if (state == ConnectionState.DISCONNECT) {
                    throw new ConnectionException("could not start cswiperController!");
                }
                if (System.currentTimeMillis() - begin > AudioPortReader.CONNECT_TIMEOUT_MS) {
                    throw new ConnectionException("could not start cswiperController!");
                }
                Thread.sleep(3);
            }

        } catch (Exception e) {
            disconnect();
            if (e instanceof ConnectionException) {
                throw (ConnectionException) e;
            } else {
                throw new ConnectionException("connect by audio port failed!");
            }

        }

        initialize();
    }

    /**
     * Polls the shared buffer every 3 ms until len bytes are gathered. Example: with len 10 and 4
     * bytes queued it takes 4; when 8 more arrive it takes 6, and compact keeps the other 2 for
     * the next read. If the total is still short after the timeout, ReadTimeoutException reports
     * the expected and gathered counts, and bytes already taken are not put back.
     */
    private int readBlocking(byte[] buf, int off, int len, long timeout, TimeUnit timeUnite) throws ReadTimeoutException, IOException, InterruptedException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        long start = System.currentTimeMillis();

        while (output.size() < len) {
            synchronized (buffer) {
                ((Buffer) buffer).flip();
                int available = buffer.remaining();

                if (available > 0) {
                    int t = len - output.size();
                    byte[] temp = new byte[t > available ? available : t];
                    buffer.get(temp);
                    output.write(temp);
                }
                // compact moves unread bytes to the front and restores write mode for
                // writeToBuffer.
                buffer.compact();
            }
            if (output.size() < len) {
                if (System.currentTimeMillis() - start > timeUnite.toMillis(timeout)) {
                    throw new ReadTimeoutException("read buffer timeout!expected len:" + len + ",but " + output.size());
                }
            }
            Thread.sleep(3);
        }

        System.arraycopy(output.toByteArray(), 0, buf, off, len);
        return len;
    }

    private void writeToBuffer(byte[] data) {
        synchronized (buffer) {
            buffer.put(data);
        }
    }

    @Override
    public int readFully(byte[] buffer) throws IOException {
        return readInto(buffer, 0, buffer.length);
    }

    /**
     * Here the buffer parameter is the caller's array and shadows the receive-queue field. The
     * call fails at once unless the state is CONNECTED, then waits up to READ_TIMEOUT_MS;
     * interruption becomes InterruptedIOException.
     */
    @Override
    public int readInto(byte[] buffer, int offset, int len) throws IOException {
        synchronized (state) {
            if (state != ConnectionState.CONNECTED) {
                throw new ConnectionException("error state!" + state);
            }
        }
        try {
            return readBlocking(buffer, offset, len, READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new java.io.InterruptedIOException();
        }
    }

    /**
     * Discards all queued bytes, including any partial message.
     */
    public void clearBuffer(int flag) throws IOException, InterruptedException {
        {
            synchronized (buffer) {
                ((Buffer) buffer).clear();
            }
        }
    }

    @Override
    public void onDevicePlugged() {
        if (this.listener != null) {
            this.listener.onDevicePlugged();
        }
    }

    @Override
    public void onDeviceNotPlugged() {
        if (this.listener != null) {
            this.listener.onDeviceNotPlugged();
        }
        // disconnect below overwrites this with DISCONNECT.
        synchronized (state) {
            state = ConnectionState.DEVICE_UNPLUGGED;
        }

        logger.error("no device plugged during connecting!");
        disconnect();
    }

    @Override
    public void onVolumeChange(int volume) {
        if (this.listener != null) {
            this.listener.onVolumeChange(volume);
        }
    }

    @Override
    public void onError(int station, String message) {
        if (this.listener != null) {
            this.listener.onError(station, message);
        }
        // ERROR_HAPPENED lasts only briefly: disconnect below replaces it with DISCONNECT, the
        // value the constructor and the read and write checks act on.
        synchronized (state) {
            state = ConnectionState.ERROR_HAPPENED;
        }

        logger.error("audio-port receive error,to be disconnect!", new NativeException("[" + station + "]" + message));
        disconnect();
    }

    @Override
    public void onConnected() {
        if (this.listener != null) {
            this.listener.onConnected();
        }
        // The constructor's wait loop and the read and write checks all require this state.
        synchronized (state) {
            state = ConnectionState.CONNECTED;
        }
        if (logger.isLoggable()) {
            logger.debug("mpos connected be audio-port!");
        }
    }

    @Override
    public void onReady() {
        if (this.listener != null) {
            this.listener.onReady();
        }
    }

    @Override
    public void onReceive(byte[] data, int resendTimes) {
        // Reads the listener once into a local, so a concurrent disconnect that nulls the field
        // cannot act between the null check and the call.
        SwiperListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onReceive(data, resendTimes);
        }
        if (logger.isLoggable()) {
            logger.debug("receive from audio port:" + HexUtil.toHex(data) + "nResendTimes:" + resendTimes);
        }
        writeToBuffer(data);
    }

    @Override
    public void onDecodeError(DecodeError station) {
        if (this.listener != null) {
            this.listener.onDecodeError(station);
        }
        if (logger.isLoggable()) {
            logger.debug("meet decode error!" + station);
        }
        try {
            // Drops queued bytes so a later read does not mix data received before the decode
            // error with new data.
            clearBuffer(0);
        } catch (Exception e) {
            logger.warn("clear buffer meet error!", e);
        }
    }

    @Override
    public void onAudioPlugged() {
        if (this.listener != null) {
            this.listener.onAudioPlugged();
        }
        if (logger.isLoggable()) {
            logger.debug("audio device plugged!");
        }

    }

    @Override
    public void onAudioUnplugged() {
        if (this.listener != null) {
            this.listener.onAudioUnplugged();
        }

        // Unplugging ends the session the same way as a native error.
        synchronized (state) {
            state = ConnectionState.DEVICE_UNPLUGGED;
        }

        if (logger.isLoggable()) {
            logger.debug("audio device unplugged!");
        }
        disconnect();
    }

    @Override
    protected void onClose() {
        disconnect();
    }

    /**
     * Only the first call acts on the controller: it stops and deletes it, logging each failure,
     * then nulls controller and listener. Later calls only reset the state to DISCONNECT.
     */
    private void disconnect() {
        synchronized (disconnectLock) {
            state = ConnectionState.DISCONNECT;

            if (null != controller) {
                try {
                    // delete runs in a finally block, so it is tried even when stop throws.
                    controller.stop();
                } catch (Exception e) {
                    logger.warn("failed to stop cswiper!", e);
                } finally {
                    try {
                        controller.delete();
                    } catch (Exception e) {
                        logger.warn("failed to delete cswiper!", e);
                    } finally {
                        controller = null;
                        listener = null;
                    }
                }
            }
        }
    }

    @Override
    public void write(byte[] data) throws IOException {
        synchronized (state) {
            if (state != ConnectionState.CONNECTED) {
                throw new ConnectionException("error state!" + state);
            }
        }
        if (logger.isLoggable()) {
            logger.debug("send msg by audio port:" + HexUtil.toHex(data));
        }

        // send in chunks of at most MAX_SEND_CHUNK bytes
        for (int i = 0; i < data.length; i += MAX_SEND_CHUNK) {
            // Example: 7000 bytes go out as 3072, 3072 and 856; empty data sends nothing.
            int size = (i + MAX_SEND_CHUNK) < data.length ? MAX_SEND_CHUNK : data.length - i;
            // True only when the whole message fits in one chunk; the original array is then sent
            // without copying.
            if (size == data.length) {
                controller.send(data);
            } else {
                byte[] temp = new byte[size];
                System.arraycopy(data, i, temp, 0, temp.length);
                if (logger.isLoggable()) {
                    logger.debug("send bytes by audio port:" + HexUtil.toHex(temp));
                }
                controller.send(temp);

            }
        }
    }
}
