package com.dorroro.audioport;

import static org.junit.Assert.assertEquals;

import com.dorroro.input.ValueRequest;
import com.dorroro.input.ValueResponse;
import com.dorroro.messaging.Channel;
import com.dorroro.messaging.FrameCodec;
import com.dorroro.port.PortFactory;
import com.dorroro.swiper.SwiperController;

import org.junit.Test;

public class AudioPortReaderTest {

    @Test
    public void requestGoesOutThroughTheJackAndTheAnswerComesBack() throws Exception {
        final Channel channel = new AudioPortFactory(new PortFactory()).createChannel(null, new AudioConfig());
        final SwiperController controller = SwiperController.last;
        Thread device = new Thread(new Runnable() {
            public void run() {
                try {
                    while (controller.sent.size() < 4) {
                        Thread.sleep(5);
                    }
                    byte[] sent = controller.sent.toByteArray();
                    controller.receive(new FrameCodec().frame(sent[3] & 0xFF, new byte[]{-79, 2}, new byte[]{0x42}));
                } catch (InterruptedException e) {
                }
            }
        });
        device.start();
        try {
            ValueResponse answer = (ValueResponse) channel.sendRequest(new ValueRequest(5000), 3000);
            assertEquals(0x42, answer.getValue());
        } finally {
            ((AudioPortReader) channel).close();
        }
    }
}
