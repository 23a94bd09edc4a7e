/*
 * Drives a terminal by submitting typed request objects and casting the replies. It holds a
 * DeviceType-to-handler map, filled at construction, that serves openDeviceByType,
 * getSupportedTypes and the KeyManager calls. writeStream reads firmware in 1024-byte chunks and
 * sends START, then UPDATING requests, checking each reply's code and SHA-1 against a local
 * digest. It then sends END and powers off after a complete run. File saving and readStream throw
 * UnsupportedOperationException.
 */
package com.dorroro.device3;

import com.dorroro.device9.CardInfo;
import com.dorroro.device9.DataResult;
import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.device9.DeviceType;
import com.dorroro.device9.NativeException;
import com.dorroro.device9.Notifier;
import com.dorroro.device9.WorkMode;
import com.dorroro.cardreader2.SwipeIcCardReader;
import com.dorroro.device5.Device;
import com.dorroro.emv7.EmvModuleBase;
import com.dorroro.emv7.QpbocModuleBase;
import com.dorroro.iccard2.ICCardDevice;
import com.dorroro.keyboard.KeyboardDevice;
import com.dorroro.keymanager.KeyManager;
import com.dorroro.lcd.LcdDevice;
import com.dorroro.indicator2.IndicatorLightDevice;
import com.dorroro.messaging.SessionOps;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;
import com.dorroro.store.Store;
import com.dorroro.pin.PinPadService;
import com.dorroro.print.GraphicPrinter;
import com.dorroro.device8.AckRequest;
import com.dorroro.device8.BatteryStatus;
import com.dorroro.device8.BehaviorCommand;
import com.dorroro.device8.ClockRequest;
import com.dorroro.device8.ClockResponse;
import com.dorroro.device8.ClockSetRequest;
import com.dorroro.device8.CustomDataRequest;
import com.dorroro.device8.CustomDataResponse;
import com.dorroro.device8.FirmwareResponse;
import com.dorroro.device8.FirmwareUpdateRequest;
import com.dorroro.device8.ParamDataRequest;
import com.dorroro.device8.ParamResponse;
import com.dorroro.device8.ParamTypesRequest;
import com.dorroro.device8.TransferState;
import com.dorroro.reply.ReaderResponse;
import com.dorroro.rfcard2.RfCardReader;
import com.dorroro.security.SecurityModuleBasic;
import com.dorroro.storage.StorageDevice;
import com.dorroro.swiper.SwiperService;
import com.dorroro.util4.HexUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TerminalDevice extends Device {
    /**
     * Set once in the static block and used only to log the end of a firmware update.
     */
    private static Logger2 logger;
    /**
     * Filled only by registerDevices from the constructor. Its keys are what getSupportedTypes
     * reports, and its COMMON_SECURITY entry is also read as a KeyManager.
     */
    private final Map deviceMap;
    /**
     * Name-keyed lookup table: openDeviceByName reads from it and getFeatures lists its keys.
     */
    private final Map devicesByName;

    private void registerDevices() {
        // Thirteen types, each handler built with this device as parent. This is the FullDeviceSet
        // set without the buzzer.
        deviceMap.put(DeviceType.COMMON_LCD, new LcdDevice(this));
        deviceMap.put(DeviceType.COMMON_KEYBOARD, new KeyboardDevice(this));
        deviceMap.put(DeviceType.COMMON_CARDREADER, new SwipeIcCardReader(this));
        deviceMap.put(DeviceType.COMMON_PRINTER, new GraphicPrinter(this));
        deviceMap.put(DeviceType.COMMON_PININPUT, new PinPadService(this));
        deviceMap.put(DeviceType.COMMON_SWIPER, new SwiperService(this));
        deviceMap.put(DeviceType.COMMON_INDICATOR_LIGHT, new IndicatorLightDevice(this));
        deviceMap.put(DeviceType.COMMON_ICCARDREADER, new ICCardDevice(this));
        deviceMap.put(DeviceType.COMMON_SECURITY, new SecurityModuleBasic(this));
        deviceMap.put(DeviceType.COMMON_EMV, new EmvModuleBase(this));
        deviceMap.put(DeviceType.COMMON_RFCARDREADER, new RfCardReader(this));
        deviceMap.put(DeviceType.COMMON_QPBOC, new QpbocModuleBase(this));
        deviceMap.put(DeviceType.COMMON_STORAGE, new StorageDevice(this));
    }

    // The terminal answers each chunk with the SHA-1 of what it received.
    private void sendFirmwareChunk(FirmwareUpdateRequest request, byte[] data, int offset, int length) throws NoSuchAlgorithmException {
        // The digest is taken from the shared buffer before submitting. sendFirmware overwrites
        // that buffer on its next read, so this check must finish first.
        byte[] expected = this.sha1Digest(data, offset, length);
        FirmwareResponse response = (FirmwareResponse)this.submit(request);
        // Any code other than "00" aborts with the terminal's code before the hash is examined.
        if (!response.getCode().equals("00")) {
            throw new NativeException(response.getCode(), "failed to invode update!");
        } else {
            byte[] actual = response.getHash();
            // A null hash never equals the 20-byte digest, so it fails the same way as a mismatch.
            if (!Arrays.equals(expected, actual)) {
                throw new NativeException("expected sha-1 :" + HexUtil.toHex(expected) + ", but actually is: " + HexUtil.toHex(actual));
            }
        }
    }

    private byte[] sha1Digest(byte[] data, int offset, int length) throws NoSuchAlgorithmException {
        // A new MessageDigest is made on each call. Each chunk is checked on its own rather than
        // as a running hash of the whole image.
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(data, offset, length);
        return md.digest();
    }

    // The first chunk starts the transfer; the END request is always sent at the end.
    private void sendFirmware(InputStream _is) throws IOException, NoSuchAlgorithmException {
        // One buffer is reused for every chunk. For example, a 2500-byte stream yields START with
        // 1024 bytes, UPDATING with 1024, UPDATING with 452, and then END.
        byte[] data = new byte[1024];
        // firstChunk is 1 until START is built and 0 afterwards.
        int firstChunk = 1;
        boolean completed = false;
        try {
            while (true) {
                int bytesRead = _is.read(data);
                // A read of 0 counts as end of stream. An empty stream sends no START but still
                // sends END, and on a "00" reply it still powers off.
                if (bytesRead <= 0) {
                    break;
                }
                FirmwareUpdateRequest request;
                if (firstChunk != 0) {
                    request = new FirmwareUpdateRequest(TransferState.START, data, 0, bytesRead);
                    firstChunk = 0;
                } else {
                    request = new FirmwareUpdateRequest(TransferState.UPDATING, data, 0, bytesRead);
                }

                sendFirmwareChunk(request, data, 0, bytesRead);
            }
            // Reached only when the loop ends normally. If a read or a chunk throws, this is
            // skipped, so END is still sent but powerOff is not.
            completed = true;
        } finally {
            FirmwareUpdateRequest finishRequest = new FirmwareUpdateRequest(TransferState.END, null, -1, -1);
            FirmwareResponse response = (FirmwareResponse)submit(finishRequest);
            // If END fails while an earlier exception is propagating, this NativeException
            // replaces it, because a throw in finally discards the pending exception.
            if (!response.getCode().equals("00")) {
                throw new NativeException(response.getCode(), "failed to invode update!");
            }

            if (completed) {
                logger.info("update firmware finished! bluetooth disconnected!");
                // The link is dropped only after every chunk is sent and END returns "00".
                powerOff();
            }
        }
    }

    @Override
    public DeviceDescriptor openDeviceByType(DeviceType type) {
        // Returns null for a type that registerDevices did not add.
        return (DeviceDescriptor)deviceMap.get(type);
    }

    @Override
    public DeviceDescriptor openDeviceByName(String _deviceName) {
        return (DeviceDescriptor)devicesByName.get(_deviceName);
    }

    @Override
    public Store sendCommand(int... _params) {
        // The given ints go out as a ParamTypesRequest. The reply must be a ParamResponse, which
        // parses into the returned Store.
        ParamResponse response = (ParamResponse) submit(new ParamTypesRequest(_params));
        return response.parseParams();
    }

    @Override
    public void setCallback(Store store) {
        // Sends the store's byte form as a ParamDataRequest; the reply is not examined.
        submit(new ParamDataRequest(store.toBytes()));
    }

    @Override
    public void saveFile(File _file, Notifier _notifier) {
        throw new UnsupportedOperationException("not support this method!");
    }

    @Override
    public void saveFileWithMode(File _file, Notifier _notifier, int type) {
        throw new UnsupportedOperationException("not support this method!");
    }

    @Override
    public void writeStream(InputStream is) {
        // A NativeException passes through unchanged so its code survives. IOException,
        // NoSuchAlgorithmException and any other exception are wrapped in a NativeException that
        // keeps the cause.
        try {
            sendFirmware(is);
        } catch (NativeException ne) {
            throw ne;
        } catch (Exception e) {
            throw new NativeException("failed to update app!", e);
        }
    }

    @Override
    public void setDate(Date _date) {
        // The reply to the clock-set request is not examined.
        submit(new ClockSetRequest(_date));
    }

    @Override
    public boolean verifySignature(byte[] sourceData) {
        // Returns true only when the reply echoes the same bytes. For example, sending {1,2} and
        // getting {1,2} back gives true, while any changed byte or a null content gives false.
        CustomDataResponse response = (CustomDataResponse) submit(new CustomDataRequest(sourceData));
        return Arrays.equals(sourceData, response.getContent());
    }

    @Override
    public CardInfo getCardInfo() {
        // Casts the COMMON_SECURITY handler to KeyManager and returns its getPublicKey result.
        return ((KeyManager)deviceMap.get(DeviceType.COMMON_SECURITY)).getPublicKey();
    }

    @Override
    public void readStream(InputStream _is) {
        throw new UnsupportedOperationException("not supported yet!");
    }

    @Override
    public void setName(String _name) {
        KeyManager keyManager = (KeyManager) deviceMap.get(DeviceType.COMMON_SECURITY);
        // registerDevices always adds COMMON_SECURITY, so the exception is raised only if that
        // entry is absent from the map.
        if (keyManager == null) {
            throw new UnsupportedOperationException("not support this method!");
        } else {
            keyManager.setKeyName(_name);
        }

    }

    @Override
    public WorkMode getWorkMode() {
        return null;
    }

    @Override
    public Date getDate() {
        // Sends a ClockRequest and reads the time from the ClockResponse.
        return ((ClockResponse)this.submit(new ClockRequest())).getTime();
    }

    @Override
    public DeviceType[] getSupportedTypes() {
        // A new array is built on each call. Its order follows HashMap iteration, not registration
        // order.
        Set keys = this.deviceMap.keySet();
        return (DeviceType[])keys.toArray(new DeviceType[keys.size()]);
    }

    @Override
    public String[] getFeatures() {
        Set keys = devicesByName.keySet();
        return (String[]) keys.toArray(new String[keys.size()]);
    }

    @Override
    public void reset() {
        try {
            // reset runs first. The ReaderResponse is still submitted if reset throws.
            this.executor.reset();
        } finally {
            // An exception from reset still propagates once this submit returns. If the submit
            // itself throws, its exception is the one the caller sees.
            this.submit(new ReaderResponse());
        }
    }

    @Override
    public void open() {
        // open and close differ only in the BehaviorCommand sent: mode one here, mode two in
        // close.
        this.submit(BehaviorCommand.createModeOne());
    }

    @Override
    public void close() {
        this.submit(BehaviorCommand.createModeTwo());
    }

    @Override
    public void powerOn() {
        // Only resets the executor. Unlike reset, no request is submitted afterwards.
        this.executor.reset();
    }

    @Override
    public DataResult getDataResult() {
        // The AckRequest reply is read as battery data. A null reply becomes a NativeException
        // instead of a NullPointerException.
        BatteryStatus response = (BatteryStatus)this.submit(new AckRequest());
        if (response == null) {
            throw new NativeException("failed to invode getBatteryInfo!");
        } else {
            return new DataResult(response.getBattery(), response.getCharging(), response.getUsbPlugged());
        }
    }

    public TerminalDevice(SessionOps _session) {
        super(_session);
        // Both maps must exist before registerDevices writes into deviceMap; calling it earlier
        // would throw NullPointerException.
        this.deviceMap = new HashMap();
        this.devicesByName = new HashMap();
        this.registerDevices();
    }

    static {
        // Runs once at class load, before any instance can log.
        logger = LogManager.getLogger(TerminalDevice.class);
    }
}
