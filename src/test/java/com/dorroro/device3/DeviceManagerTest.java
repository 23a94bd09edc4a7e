package com.dorroro.device3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;

import com.dorroro.audioport.AudioConfig;
import com.dorroro.connector.ConnectorType;
import com.dorroro.device9.ResultCodeException;
import com.dorroro.device9.DeviceType;
import com.dorroro.event.Event;
import com.dorroro.event.EventDispatcher;
import com.dorroro.k21.K21Params;
import com.dorroro.lcd.LcdDevice;
import com.dorroro.messaging.FrameCodec;
import com.dorroro.standin.MposDevice;
import com.dorroro.swiper.SwiperController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private final MposDevice mpos = new MposDevice();
    private final DeviceController terminal = SdkHelper.getTerminal();
    private volatile boolean done;

    @After
    public void close() {
        done = true;
        terminal.reset();
        mpos.close();
    }

    @Test
    public void theFullModelIsConnectedOverTheJackAndItsDevicesAnswer() throws Exception {
        mpos.close(); // only its device model is used: the relay below reads its answers
        SwiperController.last = null;
        relayTheJackToTheMpos();
        terminal.connectByName(RuntimeEnvironment.getApplication(), FullDeviceManager.class.getName(),
                new AudioConfig(), new EventDispatcher() {
                    public Handler getHandler() {
                        return null;
                    }

                    public void dispatch(Event event, Handler handler) {
                    }
                });
        terminal.initialize();
        assertEquals(ConnectionState.CONNECTED, terminal.getState());
        assertTrue(terminal.getDeviceInfo() instanceof FullDeviceSet);

        LcdDevice lcd = (LcdDevice) terminal.getDeviceInfo().openDeviceByType(DeviceType.COMMON_LCD);
        lcd.showText("请刷卡");
        assertEquals(Arrays.asList("请刷卡"), mpos.screen);
        assertEquals("80", terminal.getDeviceInfo().getDataResult().getText());

        terminal.disconnect();
        assertEquals(ConnectionState.DISCONNCECTED, terminal.getState());
    }

    @Test
    public void aLinkTheModelLacksIsRefusedAndTheManagerLeftDisconnected() throws Exception {
        terminal.connectByName(RuntimeEnvironment.getApplication(), FullDeviceManager.class.getName(),
                new K21Params(), null);
        try {
            terminal.initialize();
            fail();
        } catch (ResultCodeException e) {
            assertEquals(ConnectorType.IM81CONNECTOR_V100, e.getResult());
        }
        assertEquals(ConnectionState.DISCONNCECTED, terminal.getState());
        assertEquals(null, terminal.getDeviceInfo());
    }

    /** The device side of the audio jack: each frame the host sends goes to the mPOS stand-in, its answer back. */
    private void relayTheJackToTheMpos() {
        Thread relay = new Thread(new Runnable() {
            public void run() {
                FrameCodec codec = new FrameCodec();
                int consumed = 0;
                try {
                    while (!done) {
                        SwiperController jack = SwiperController.last;
                        byte[] sent = jack == null ? new byte[0] : jack.sent.toByteArray();
                        if (sent.length - consumed < 3
                                || sent.length - consumed < 5 + ((sent[consumed + 1] & 0xFF) << 8 | sent[consumed + 2] & 0xFF)) {
                            Thread.sleep(5);
                            continue;
                        }
                        int end = consumed + 5 + ((sent[consumed + 1] & 0xFF) << 8 | sent[consumed + 2] & 0xFF);
                        mpos.write(Arrays.copyOfRange(sent, consumed, end));
                        consumed = end;
                        byte[] body = codec.readFrame(mpos);
                        jack.receive(codec.frame(body[0] & 0xFF, Arrays.copyOfRange(body, 1, 3),
                                Arrays.copyOfRange(body, 3, body.length)));
                    }
                } catch (Exception e) {
                }
            }
        });
        relay.setDaemon(true);
        relay.start();
    }
}
