package com.dorroro.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorroro.callback.StatusListener;
import com.pos.sdk.accessory.IPosAccessoryService;
import com.pos.sdk.card.IPosCardService;
import com.pos.sdk.printer.PosPrinter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

/** A page's receipt printed through the printer bridge that ServiceManager2 hands out, on the printer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PosPrinterServiceTest {
    @Test
    public void printsTheReceiptAndReportsItsStartAndEnd() throws Exception {
        ShadowServiceManager.addBinderService("com.pos.service.accessory", IPosAccessoryService.class,
                ReflectionHelpers.createDelegatingProxy(IPosAccessoryService.class, new AccessoryBridgesTest.Accessories()));
        ShadowServiceManager.addBinderService("com.pos.service.card", IPosCardService.class,
                ReflectionHelpers.createDelegatingProxy(IPosCardService.class, new Object()));
        ServiceManager2.getInstance().init4(RuntimeEnvironment.getApplication());
        PosPrinterService printer = ServiceManager2.getInstance().getPrinter();

        List<String> page = new CopyOnWriteArrayList<>();
        CountDownLatch finished = new CountDownLatch(1);
        printer.printJsonSimple("{\"spos\":[{\"content-type\":\"txt\",\"content\":\"TOTAL 12.00\",\"size\":2,"
                + "\"position\":\"center\",\"bold\":1}]}", null, new StatusListener() {
            public void onClosed() { page.add("start"); }
            public void onReady() { page.add("finished"); finished.countDown(); }
            public void onStatus(int code, String message) { page.add("error " + code); }
        });
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("start", "finished"), page);
        assertTrue(PosPrinter.getPrinted().contains("TOTAL 12.00"));
        assertEquals(1, printer.getParameters().printAlign);
        assertEquals(24, printer.getParameters().fontSize);
    }
}
