package com.dorroro.lcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorroro.device5.MposTestDevice;
import com.dorroro.menu2.Menu;
import com.dorroro.menu2.RootMenu;
import com.dorroro.screen.DisplayResult;
import com.dorroro.menu2.SimpleMenu;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class LcdDeviceTest {
    private final MposTestDevice device = MposTestDevice.connect();
    private final LcdDevice lcd = new LcdDevice(device);

    @After
    public void close() {
        device.close();
    }

    @Test
    public void textIsShownAndTheHolderPicksFromTheMenu() {
        lcd.showText("请选择交易");
        assertEquals(Arrays.asList("请选择交易"), device.link.screen);

        RootMenu root = RootMenu.create();
        Menu pay = SimpleMenu.addBranchMenu(root, "00001", "支付");
        SimpleMenu.addLeafMenu(pay, "00011", "消费");
        Menu query = SimpleMenu.addLeafMenu(root, "00002", "查询余额");
        device.link.menuChoice = "查询余额";
        assertSame(query, lcd.waitMenuSelection(root, 5, TimeUnit.SECONDS));

        device.link.menuChoice = null;
        assertNull("the holder cancels", lcd.waitMenuSelection(root, 5, TimeUnit.SECONDS));
    }

    @Test
    public void screenIsClearedItsSizeReadAndAMenuShown() {
        lcd.showText("请刷卡");
        lcd.clearScreen();
        assertEquals(0, device.link.screen.size());
        assertTrue(lcd.getDeviceInfo().toString().startsWith("lcd(128x64,"));

        RootMenu root = RootMenu.create();
        assertEquals(DisplayResult.NO_MENU, lcd.showMenuAndWait(root, 5, TimeUnit.SECONDS));
        SimpleMenu.addLeafMenu(root, "00001", "消费");
        assertEquals(DisplayResult.SUCCESS, lcd.showMenuAndWait(root, 5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("消费"), device.link.screen);
    }

    @Test
    public void aMenuTreeIsDownloadedWithItsEntriesPlaces() {
        RootMenu root = RootMenu.create();
        Menu pay = SimpleMenu.addBranchMenu(root, "00001", "支付");
        SimpleMenu.addLeafMenu(pay, "00011", "消费");
        SimpleMenu.addLeafMenu(root, "00002", "查询余额");
        assertEquals(DisplayResult.SUCCESS, lcd.showMenu(root, 1, new byte[2], new byte[2], 5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("支付", "消费", "查询余额"), device.link.screen);
    }

    @Test
    public void screenIsTurnedOnAndADigitTyped() {
        lcd.turnOn();
        assertTrue(device.link.screenLit);
        device.link.typed = "7";
        assertEquals("7", lcd.waitInput(5, TimeUnit.SECONDS).trim());
    }
}
