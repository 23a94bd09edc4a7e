/*
 * Registers the BasicDeviceSet handler set plus GraphicPrinter for COMMON_PRINTER and
 * StorageDevice for COMMON_STORAGE, fourteen distinct types in all. It reports a 1024 buffer size.
 */
package com.dorroro.device3;

import com.dorroro.device9.DeviceType;
import com.dorroro.buzzer.Buzzer;
import com.dorroro.cardreader2.SwipeIcCardReader;
import com.dorroro.emv7.EmvModuleBase;
import com.dorroro.emv7.QpbocModuleBase;
import com.dorroro.iccard2.ICCardDevice;
import com.dorroro.keyboard.KeyboardDevice;
import com.dorroro.lcd.LcdDevice;
import com.dorroro.indicator2.IndicatorLightDevice;
import com.dorroro.messaging.SessionOps;
import com.dorroro.pin.PinPadService;
import com.dorroro.print.GraphicPrinter;
import com.dorroro.rfcard2.RfCardReader;
import com.dorroro.security.SecurityModuleBasic;
import com.dorroro.storage.StorageDevice;
import com.dorroro.swiper.SwiperService;

public class FullDeviceSet extends AbstractDevice {
    public FullDeviceSet(SessionOps _session) {
        // Only the session is passed up; this constructor does not call registerHandlers.
        super(_session);
    }

    @Override
    protected void registerHandlers() {
        commandHandlers.put(DeviceType.COMMON_LCD, new LcdDevice(this));
        commandHandlers.put(DeviceType.COMMON_KEYBOARD, new KeyboardDevice(this));
        commandHandlers.put(DeviceType.COMMON_CARDREADER, new SwipeIcCardReader(this));
        commandHandlers.put(DeviceType.COMMON_PININPUT, new PinPadService(this));
        commandHandlers.put(DeviceType.COMMON_SWIPER, new SwiperService(this));
        commandHandlers.put(DeviceType.COMMON_INDICATOR_LIGHT, new IndicatorLightDevice(this));
        commandHandlers.put(DeviceType.COMMON_ICCARDREADER, new ICCardDevice(this));
        commandHandlers.put(DeviceType.COMMON_SECURITY, new SecurityModuleBasic(this));
        commandHandlers.put(DeviceType.COMMON_EMV, new EmvModuleBase(this));
        commandHandlers.put(DeviceType.COMMON_RFCARDREADER, new RfCardReader(this));
        commandHandlers.put(DeviceType.COMMON_QPBOC, new QpbocModuleBase(this));
        commandHandlers.put(DeviceType.COMMON_PRINTER, new GraphicPrinter(this));
        commandHandlers.put(DeviceType.COMMON_BUZZER, new Buzzer(this));
        commandHandlers.put(DeviceType.COMMON_STORAGE, new StorageDevice(this));
        commandHandlers.put(DeviceType.COMMON_STORAGE, new StorageDevice(this));
    }

    @Override
    public int getBufferSize() {
        // Same buffer size as BasicDeviceSet.
        return 1024;
    }
}
