package com.renletro.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.branono.icardreader.model.IdentityCardZ;
import com.branono.protocol.Frame;
import com.branono.standin.ReaderServerStandIn;
import com.renletro.message.ApduMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadIDCardDriverTest {
    private ReaderServerStandIn server;
    private final List<IdentityCardZ> cards = new ArrayList<>();

    private final IdCardCallback callback = new IdCardCallback() {
        @Override
        public void onNetDelayChange(long delay) {
        }

        @Override
        public void idInfo(IdentityCardZ card) {
            cards.add(card);
        }

        @Override
        public void idInfoText(byte[] idInfoText) {
        }

        @Override
        public void idImage(byte[] photo) {
        }
    };

    /** The reader on the serial line, answering as the test reader does. */
    private static class LineReader implements CardReader {
        final TestReader card;

        LineReader(TestReader card) {
            this.card = card;
        }

        private ApduMessage answer(Frame request) {
            Frame reply = card.answer(request);
            return new ApduMessage().setCommand(reply.getCommand()).setStatus(reply.getStatus()).setData(reply.getData());
        }

        public int open() { return 0; }
        public int open(String device) { return 0; }
        public int close() { return 0; }
        public ApduMessage openId() { return answer(new Frame().setCommand((byte) -112)); }
        public int closeId() { return 0; }
        public ApduMessage transCmd(ApduMessage message) { return answer(message); }
        public void setStateAdapter(StateListener stateListener) { }
        public int state() { return 3; }
        public ApduMessage transmitAPDU(ApduMessage message) { return answer(message); }
        public ApduMessage authId(ApduMessage message) { return answer(message); }
        public ApduMessage readInfo(ApduMessage message) { return answer(message); }
        public ApduMessage cardPowerOn() { return answer(new Frame()); }
    }

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(ReaderManagerService.class, "manager", null);
        server = new ReaderServerStandIn(0);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private ReadIDCardDriver driver(TestReader card, String account) {
        ManagerInfo info = new ManagerInfo().accessAccount(account).accessPassword("password");
        info.theSetServer().add(new ReaderServerInfo().host("127.0.0.1").port(server.getPort()));
        return new ReadIDCardDriver(callback, state -> { }, null, info, new LineReader(card));
    }

    @Test
    public void readsCardOnSerialLine() throws Exception {
        ReadIDCardDriver driver = driver(new TestReader(TestReader.card("赵六", "110101196001010044", new byte[]{4})), "account");

        assertEquals(0, driver.readCard(20000));
        assertEquals("赵六", cards.get(0).name);
        assertEquals("110101196001010044", cards.get(0).cardNo);
        assertEquals("2010.01.02-2030.01.02", cards.get(0).periodPrim);
        assertArrayEquals(new byte[]{4}, cards.get(0).avatar);
    }

    @Test
    public void refusedLoginEndsTheRead() throws Exception {
        ReadIDCardDriver driver = driver(new TestReader(TestReader.card("赵六", "110101196001010044", new byte[0])), "");

        assertEquals(1, driver.readCard(20000));
        assertEquals(0, cards.size());
    }
}
