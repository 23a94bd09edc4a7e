/*
 * Concrete device that fills the handler maps with one handler per supported DeviceType, each
 * built around this device, plus one named EMV service. It also fixes firmware chunks at 1024
 * bytes.
 */
package com.dorroro.device3;

import com.dorroro.device9.DeviceType;
import com.dorroro.cardreader2.MultiCardReader;
import com.dorroro.emv8.EmvKernelService;
import com.dorroro.keyboard.KeyboardDevice;
import com.dorroro.pin.PinPadDevice;
import com.dorroro.scanner.ScannerFactory;
import com.dorroro.messaging.SessionOps;

public class DefaultDevice
  extends AbstractDevice
{
  public DefaultDevice(SessionOps sessionOps)
  {
    super(sessionOps);
    registerHandlers();
  }
  
  @Override
  protected void registerHandlers()
  {
    // Fifteen DeviceType keys are registered. AbstractDevice's getCardInfo and setName cast the
    // COMMON_SECURITY value to KeyManager, so the object stored under that key must implement it.
    this.commandHandlers.put(DeviceType.COMMON_BARCODESCANNER, new ScannerFactory(this));
    this.commandHandlers.put(DeviceType.COMMON_KEYBOARD, new KeyboardDevice(this));
    this.commandHandlers.put(DeviceType.COMMON_CARDREADER, new MultiCardReader(this));
    this.commandHandlers.put(DeviceType.COMMON_PININPUT, new PinPadDevice(this));
    this.commandHandlers.put(DeviceType.COMMON_SWIPER, new com.dorroro.swiper.SwiperDevice(this));
    this.commandHandlers.put(DeviceType.COMMON_ICCARDREADER, new com.dorroro.iccard2.ICCardDevice(this));
    this.commandHandlers.put(DeviceType.COMMON_SECURITY, new com.dorroro.security.SecurityModule(this));
    this.commandHandlers.put(DeviceType.COMMON_EMV, new com.dorroro.emv7.SyncEmvModule(this));
    this.commandHandlers.put(DeviceType.COMMON_RFCARDREADER, new com.dorroro.rfcard2.CardSearcher(this));
    this.commandHandlers.put(DeviceType.COMMON_QPBOC, new com.dorroro.emv7.QpbocModule(this));
    this.commandHandlers.put(DeviceType.COMMON_PRINTER, new com.dorroro.print.GraphicPrinter(this));
    this.commandHandlers.put(DeviceType.COMMON_BUZZER, new com.dorroro.buzzer.Buzzer(this));
    this.commandHandlers.put(DeviceType.COMMON_STORAGE, new com.dorroro.storage.StorageDevice(this));
    this.commandHandlers.put(DeviceType.EXTERNAL_PININPUT, new com.dorroro.pinpad4.PinPadDevice(this));
    this.commandHandlers.put(DeviceType.COMMON_INDICATOR_LIGHT, new com.dorroro.indicator2.IndicatorLightDevice(this));
    // The only service entry: openDeviceByName returns it for exactly this name, and getFeatures
    // lists it.
    this.serviceHandlers.put("EMV_INNERLEVEL2", new EmvKernelService(this));
  }
  
  @Override
  public int getBufferSize()
  {
    // With 1024-byte chunks, a 20480-byte firmware file goes out as 20 chunks followed by the END
    // request.
    return 1024;
  }
}
