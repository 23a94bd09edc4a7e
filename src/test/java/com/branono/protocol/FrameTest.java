package com.branono.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.io.IOException;

public class FrameTest {
    @Test
    public void bytesParseBackToTheSameFrame() throws Exception {
        byte[] bytes = new Frame().setCommand((byte) -112).setStatus((byte) 1).setData(new byte[]{7, 8, 9})
                .setChecksum((byte) 16).toBytes();
        assertArrayEquals(new byte[]{0x55, (byte) 0xAA, 5, 0, -112, 1, 7, 8, 9, 16}, bytes);

        Frame frame = new Frame();
        frame.parse(bytes);
        assertEquals(-112, frame.getCommand());
        assertEquals(1, frame.getStatus());
        assertArrayEquals(new byte[]{7, 8, 9}, frame.getData());
    }

    @Test
    public void shortOrOverlongFramesAreRejected() {
        byte[][] bad = {{0x55, (byte) 0xAA, 2, 0, 1, 0}, {0x55, (byte) 0xAA, 9, 0, 1, 0, 0}};
        for (byte[] bytes : bad) {
            try {
                new Frame().parse(bytes);
                fail();
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void jsonFrameCarriesHeadAndBody() throws Exception {
        JsonFrame frame = new JsonFrame();
        frame.setData("{\"HEAD\":{\"CODE\":3},\"BODY\":{\"IP\":\"127.0.0.1\"}}".getBytes("UTF-8"));

        assertEquals(Integer.valueOf(3), frame.getCode());
        assertEquals("127.0.0.1", frame.getBodyValue("IP"));
        assertEquals("x", new JsonFrame().putBodyValue("K", "x").getBodyValue("K"));
    }

    @Test
    public void receivedJsonFrameParsesIntoItsBody() throws Exception {
        byte[] bytes = new JsonFrame().putBodyValue("IP", "127.0.0.1").toBytes();

        JsonFrame frame = new JsonFrame();
        frame.parse(bytes);
        assertEquals("127.0.0.1", frame.getBodyValue("IP"));
    }
}
