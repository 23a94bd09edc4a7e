package com.dorroro.k21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.comm.ChannelFactory;
import com.dorroro.input.ValueRequest;
import com.dorroro.input.ValueResponse;
import com.dorroro.messaging.FrameCodec;
import com.dorroro.service.K21Service;

import org.junit.Test;

public class K21ConnectionTest {

    @Test
    public void requestGoesOutOverTheSerialLinkAndTheAnswerComesBack() throws Exception {
        final K21Service serial = new K21Service();
        final K21Connection connection = new K21Connection(new ChannelFactory(), serial);
        Thread device = new Thread(new Runnable() {
            public void run() {
                try {
                    while (serial.serialOut.size() < 4) {
                        Thread.sleep(5);
                    }
                    byte[] sent = serial.serialOut.toByteArray();
                    serial.serialIn(new FrameCodec().frame(sent[3] & 0xFF, new byte[]{-79, 2}, new byte[]{0x41}));
                } catch (InterruptedException e) {
                }
            }
        });
        device.start();
        try {
            ValueResponse answer = (ValueResponse) connection.sendRequest(new ValueRequest(5000), 3000);
            assertEquals(0x41, answer.getValue());
            byte[] sent = serial.serialOut.toByteArray();
            assertEquals(-79, sent[4]);
            assertEquals(2, sent[5]);
        } finally {
            connection.close();
        }
    }

    @Test
    public void paramsDescribeTheLinkForTheFactory() {
        K21Params params = new K21Params();
        assertEquals("115200", params.lookup(K21ConnectorFactory.BAUDRATE_KEY));
        assertTrue(params.lookup(K21ConnectorFactory.CONFIG_KEY).startsWith("8N1"));
    }
}
