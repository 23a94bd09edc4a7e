/*
 * Registers eleven command handlers keyed by DeviceType and reports a 4000 buffer size. Unlike the
 * other device sets, its own constructor runs registerHandlers.
 */
package com.dorroro.device3;

import com.dorroro.device9.DeviceType;
import com.dorroro.buzzer.Buzzer;
import com.dorroro.cardreader2.MultiCardReader;
import com.dorroro.iccard2.ICCardDevice;
import com.dorroro.indicator2.IndicatorLightDevice;
import com.dorroro.messaging.SessionOps;
import com.dorroro.pin.PinPadDevice;
import com.dorroro.print.GraphicPrinter;
import com.dorroro.rfcard2.CardSearcher;
import com.dorroro.scanner.ScannerFactory;
import com.dorroro.security.SecurityModule;
import com.dorroro.swiper.SwiperDevice;

public class ExtendedDeviceSet extends AbstractDevice  {
    public ExtendedDeviceSet(SessionOps _session) {
        super(_session);
        // super runs first, so the inherited commandHandlers map must exist before this call
        // writes into it.
        this.registerHandlers();
    }

    @Override
    protected void registerHandlers() {
        commandHandlers.put(DeviceType.COMMON_BARCODESCANNER, new ScannerFactory(this));
        commandHandlers.put(DeviceType.COMMON_CARDREADER, new MultiCardReader(this));
        commandHandlers.put(DeviceType.COMMON_PININPUT, new PinPadDevice(this));
        commandHandlers.put(DeviceType.COMMON_SWIPER, new SwiperDevice(this));
        commandHandlers.put(DeviceType.COMMON_ICCARDREADER, new ICCardDevice(this));
        commandHandlers.put(DeviceType.COMMON_SECURITY, new SecurityModule(this));
        commandHandlers.put(DeviceType.COMMON_RFCARDREADER, new CardSearcher(this));
        commandHandlers.put(DeviceType.COMMON_PRINTER, new GraphicPrinter(this));
        commandHandlers.put(DeviceType.COMMON_BUZZER, new Buzzer(this));
        // Two different PinPadDevice classes are used. The imported one serves COMMON_PININPUT,
        // and the pinpad4 one serves EXTERNAL_PININPUT, so it needs its full name to avoid a
        // clash.
        commandHandlers.put(DeviceType.EXTERNAL_PININPUT, new com.dorroro.pinpad4.PinPadDevice(this));

        commandHandlers.put(DeviceType.COMMON_INDICATOR_LIGHT, new IndicatorLightDevice(this));

    }

    @Override
    public int getBufferSize() {
        // Larger than the 1024 used by BasicDeviceSet and FullDeviceSet.
        return 4000;
    }
}
