/*
 * Adapts a K21Service serial port to the BaseConnection2 read/write contract. Each read asks the
 * service for an exact byte count in READ_MODE and throws ReadTimeoutException when fewer bytes
 * come back, while a write hands over the whole array in one call. The constructor stores the
 * service before calling initialize(), and onClose reads and discards 256 bytes.
 */
package com.dorroro.k21;

import com.dorroro.comm.ChannelFactory;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.messaging.BaseConnection2;
import com.dorroro.service.K21Service;
import com.dorroro.transport.ReadTimeoutException;
import com.dorroro.util4.HexUtil;

import java.io.IOException;

public class K21Connection extends BaseConnection2 {
    /////////////////////////////////////////////////////////////////////////
    //  member constants
    /////////////////////////////////////////////////////////////////////////
    private static final int READ_MODE = 1;

    /////////////////////////////////////////////////////////////////////////
    //  member variables
    /////////////////////////////////////////////////////////////////////////
    private Logger2 traceLog = LogManager.getLogger(K21Connection.class);
    private Logger2 logger = LogManager.getLogger(K21Connection.class);

    private K21Service  serialPort; //reader, writer

    public K21Connection(ChannelFactory channelFactory, K21Service serialPort) {
        super(channelFactory);
        this.serialPort = serialPort;
        // serialPort is assigned before initialize(), so the service is already set if
        // initialization uses this connection.
        initialize();
    }

    @Override
    public int readFully(byte[] bin) throws ReadTimeoutException, IOException {
        // Success means exactly bin.length bytes were read; asking for 8 and getting 5 throws with
        // "expect len : 8,but actual len : 5".
        int ret = serialPort.read(bin, bin.length, READ_MODE);
        traceLog.debug("{"+ret+"}" + HexUtil.toHex(bin));
        if( ret == bin.length ) {
            return ret;
        } else {
            throw new ReadTimeoutException("read buffer timeout, expect len : " + bin.length + ",but actual len : " + ret);
        }
    }

    @Override
    public int readInto(byte[] buffer, int off, int len) throws ReadTimeoutException, IOException {
        byte[] tempBuffer = new byte[len];
        int ret = serialPort.read(tempBuffer, len, READ_MODE);
        // The copy happens before the length check and always covers len bytes, so on a short read
        // the tail of buffer gets the zeros of the new tempBuffer.
        System.arraycopy(tempBuffer, 0, buffer, off, len);
        if(logger.isLoggable())
        {
            // The whole buffer is logged, not only the off..off+len range just filled.
            traceLog.debug(HexUtil.toHex(buffer));
        }

        if(ret == len) {
            return ret;
        } else {
            throw new ReadTimeoutException("read buffer timeout, expect len : " + len + ",but actual len : " + ret);
        }
    }

    @Override
    public void skip(int len) throws IOException {
        byte[] temp = new byte[len];
        // The count returned by read is ignored, so a short skip is not reported.
        serialPort.read(temp, temp.length, READ_MODE);
    }

    @Override
    public void write(byte[] out) throws IOException {
        serialPort.write(out, out.length, 0);
    }

    @Override
    protected void onClose() {
        if(logger.isLoggable())
        {
            logger.debug("NlManager service has no close operation");
        }
        try {
            // The IOException is caught so that closing goes on even if this read fails.
            skip(256);
        } catch (IOException e) {

        }
    }
}
