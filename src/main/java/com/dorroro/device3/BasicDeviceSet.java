/*
 * Fills the inherited commandHandlers map with twelve handlers, one per DeviceType, each built
 * with this set as its parent. It also reports a fixed 1024 buffer size. Compared with
 * FullDeviceSet, this set adds no printer and no storage handler.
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
import com.dorroro.rfcard2.RfCardReader;
import com.dorroro.security.SecurityModuleBasic;
import com.dorroro.swiper.SwiperService;

public class BasicDeviceSet extends AbstractDevice {
    public BasicDeviceSet(SessionOps _session) {
        // The constructor only passes the session up. Unlike ExtendedDeviceSet, it does not call
        // registerHandlers itself.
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
        commandHandlers.put(DeviceType.COMMON_BUZZER, new Buzzer(this));
    }

    @Override
    public int getBufferSize() {
        // This is the same value FullDeviceSet returns. ExtendedDeviceSet returns 4000.
        return 1024;
    }
}
