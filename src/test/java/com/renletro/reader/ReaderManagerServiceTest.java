package com.renletro.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.branono.standin.ReaderServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderManagerServiceTest {
    private ReaderServerStandIn control;

    @Before
    public void setUp() throws Exception {
        ReflectionHelpers.setStaticField(ReaderManagerService.class, "manager", null);
        ReaderManagerService.context = RuntimeEnvironment.getApplication();
        control = new ReaderServerStandIn(0);
    }

    @After
    public void tearDown() throws Exception {
        ReaderManagerService.stopServer();
        control.close();
    }

    @Test
    public void controlServerHandsOutServerList() throws Exception {
        ReaderManagerService.getManager().getManagerInfo().accessAccount("account");

        ReaderManager.getManager().intManagerHost("127.0.0.1", control.getPort());

        List<ReaderServerInfo> servers = ReaderManagerService.getManager().servers();
        for (int i = 0; i < 100 && servers.isEmpty(); i++) {
            Thread.sleep(50);
            servers = ReaderManagerService.getManager().servers();
        }
        assertEquals(control.getPort(), servers.get(0).port());
        assertTrue(ReaderManagerService.context.getSharedPreferences("READERMANAGER_SERVER_LIST", Context.MODE_PRIVATE)
                .getLong("UPDATE_TIME", 0) > 0);
    }

    @Test
    public void refusedAccountGetsNoList() {
        ReaderManagerService manager = ReaderManagerService.getManager();
        manager.getManagerInfo().accessAccount("").host("127.0.0.1").port(control.getPort());

        assertEquals(-2, manager.getService(false));
        assertTrue(manager.servers().isEmpty());
    }

    @Test
    public void failedServerGoesLast() {
        ReaderManagerService manager = ReaderManagerService.getManager();
        ReaderServerInfo first = new ReaderServerInfo().host("127.0.0.1").port(1);
        ReaderServerInfo second = new ReaderServerInfo().host("127.0.0.1").port(2);
        manager.setServers(Arrays.asList(first, second));

        manager.serverError(first, 0);

        assertEquals(Arrays.asList(second, first), manager.servers());
        assertEquals(Integer.MAX_VALUE, first.priority());
    }
}
