package com.dorroro.remote2;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.dorroro.auth.AuthCallback;
import com.dorroro.auth.AuthServiceStub;
import com.dorroro.beep.BeepServiceProxy;
import com.dorroro.beep.IBeepService;
import com.dorroro.bizinvoke.BizServiceInvokeManagerStub;
import com.dorroro.bizinvoke.IEventCallback;
import com.dorroro.bizinvoke.InvokeRequest;
import com.dorroro.bizinvoke.InvokeResponse;
import com.dorroro.bizprovider.BizProviderServiceStub;
import com.dorroro.bizprovider.EventCallback;
import com.dorroro.ledlight.LedlightServiceStub;
import com.dorroro.magnetic.MagneticServiceStub;
import com.dorroro.nfc.CardStub;
import com.dorroro.nfc.ISniffingCallback;
import com.dorroro.nfc.NfcServiceStub;
import com.dorroro.photo.IPhotographCallback;
import com.dorroro.photo.PhotographStub;
import com.dorroro.printer.PrinterCallbackService;
import com.dorroro.printer.PrinterServiceStub;
import com.dorroro.sam.ConnectionInfo;
import com.dorroro.sam.PsamServiceStub;
import com.dorroro.scan.IScanCallback;
import com.dorroro.scan.ScanServiceStub;
import com.dorroro.service.DeviceHost;
import com.dorroro.sonar.ISonarCallback;
import com.dorroro.sonar.SonarServiceStub;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the terminal's WUI system service ("WeiposService") and the devices and services it
 * hands out by name (a device host, which this machine lacks). publish() registers it where
 * WuiServiceManager looks it up; every binder goes out behind DeviceHost's forwarding binder, so
 * the clients talk to it through the project's Proxy classes as across processes. Each service
 * keeps what it is given, as the device would, and answers from that.
 */
public class WuiHost extends WeiposServiceStub {
    public static final String VERSION = "wui-standin-1";

    public final Printer printer = new Printer();
    public final Printer latticePrinter = new Printer();
    public final MagneticHead magnetic = new MagneticHead();
    public final Leds leds = new Leds();
    public final Beeper beeper = new Beeper();
    public final Psam psam = new Psam();
    public final Scanner scanner = new Scanner();
    public final Sonar sonar = new Sonar();
    public final Camera camera = new Camera();
    public final Authorization authorization = new Authorization();
    public final BizInvoke bizInvoke = new BizInvoke();
    public final BizChannel bizChannel = new BizChannel();
    public final BizProvider bizProvider = new BizProvider();
    public final NfcField nfc = new NfcField();
    public final Map<Integer, Notification> notifications = new HashMap<>();
    private final Map<String, Binder> services = new LinkedHashMap<>();

    public WuiHost() {
        services.put("service_print", printer);
        services.put("service_lattice_print", latticePrinter);
        services.put("service_magnetic", magnetic);
        services.put("service_leds", leds);
        services.put("service_beep", beeper);
        services.put("service_psam", psam);
        services.put("service_scan", scanner);
        services.put("service_sonar", sonar);
        services.put("service_photograph", camera);
        services.put("service_authorize", authorization);
        services.put("service_biz_invoke", bizInvoke);
        services.put("service_biz", bizChannel);
        services.put("service_biz_provider", bizProvider);
        services.put("service_nfc", nfc);
    }

    /** Registers a new host as "WeiposService" and returns it. */
    public static WuiHost publish() {
        WuiHost host = new WuiHost();
        DeviceHost.publish("WeiposService", host);
        return host;
    }

    public synchronized IBinder getService(String serviceId) {
        Binder service = services.get(serviceId);
        return service == null ? null : DeviceHost.remote(service);
    }

    public String getVersion() {
        return VERSION;
    }

    public synchronized List getStringList() {
        return new ArrayList<>(services.keySet());
    }

    public synchronized void removeService(String serviceId) {
        services.remove(serviceId);
    }

    public void showNotification(int id, Notification notification) {
        notifications.put(id, notification);
    }

    /** The receipt printer: text and images go onto the paper when a job is submitted. */
    public static class Printer extends PrinterServiceStub {
        public static final int RESULT_PRINTED = 1;
        public static final int RESULT_ERROR = 0;
        public final List<String> paper = new ArrayList<>();
        public final List<byte[]> images = new ArrayList<>();
        public final ByteArrayOutputStream raw = new ByteArrayOutputStream();
        public final List<String> registered = new ArrayList<>();
        public boolean hasPaper = true;
        public double lineSpacing;
        public int color;
        private final List<String> pending = new ArrayList<>();
        private PrinterCallbackService callback;

        public synchronized void register(String packageName) {
            registered.add(packageName);
        }

        public synchronized void unregister(String packageName) {
            registered.remove(packageName);
        }

        public void setCallback(PrinterCallbackService callback) {
            this.callback = callback;
        }

        public synchronized void clear() {
            pending.clear();
        }

        public void setPosition(float left, float center) {
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setLineSpacing(double spacing) {
            lineSpacing = spacing;
        }

        public synchronized void printText(String text) {
            pending.add(text);
        }

        public synchronized void printText(String text, int kind, int size, int style, int alignment) {
            pending.add(text);
        }

        public synchronized void drawText(String text, int x, int y, int fontSize) {
            pending.add(text);
        }

        public synchronized void drawAligned(String text, int fontSize, int alignment) {
            pending.add(text);
        }

        public synchronized void drawImage(byte[] png, int alignment) {
            images.add(png);
        }

        /** Width and height in dots: 12 dots a character at size 0, 4 more per size step. */
        public int[] measureText(String text, int kind, int size, int style) {
            int dots = 12 + 4 * size;
            return new int[]{text.length() * dots, dots};
        }

        public synchronized void writeData(byte[] data, int length) {
            raw.write(data, 0, Math.min(length, data.length));
        }

        /** Reads the status byte: 0 ready, 1 out of paper. */
        public int readData(byte[] data, int length) {
            if (data == null || length < 1) {
                return 0;
            }
            data[0] = (byte) (hasPaper ? 0 : 1);
            return 1;
        }

        public synchronized int getLineCount(String text) {
            return paper.size();
        }

        public void flush() throws RemoteException {
            submitPrint();
        }

        public void submitPrint() throws RemoteException {
            String error = null;
            synchronized (this) {
                if (!hasPaper) {
                    error = "打印机缺纸";
                } else {
                    paper.addAll(pending);
                    pending.clear();
                }
            }
            if (callback != null) {
                callback.onResult(error == null ? RESULT_PRINTED : RESULT_ERROR, error);
            }
        }

        public void endPrint() {
        }

        public synchronized void goBlackLabel() {
            paper.add("--");
        }
    }

    /**
     * The magnetic stripe head. readTrackData gives the raw 270-byte block of a swipe: tracks 3, 2
     * and 1 at offsets 2, 90 and 178, 88 bytes each, each as the inverted 5-bit characters (4 data
     * bits and odd parity, least significant bit first) read from the end of the stripe, then 0xFF.
     */
    public static class MagneticHead extends MagneticServiceStub {
        private static final String CHARS = "0123456789:;<=>?";
        public String owner;
        private String[] tracks;

        /** A card is swiped; a track may be null. */
        public synchronized void swipe(String track1, String track2, String track3) {
            tracks = new String[]{track1, track2, track3};
        }

        public synchronized void startDevice(String devListener) {
            owner = devListener;
            tracks = null;
        }

        public synchronized void stopDevice(String devListener) {
            owner = null;
        }

        public synchronized byte[] readTrackData() {
            if (owner == null || tracks == null) {
                return null;
            }
            byte[] block = new byte[270];
            Arrays.fill(block, (byte) 0xFF);
            encode(tracks[2], block, 2);
            encode(tracks[1], block, 90);
            encode(tracks[0], block, 178);
            tracks = null;
            return block;
        }

        /** Each swiped track as a field: its number (1-3), its length, its UTF-8 text. */
        public synchronized byte[] readBlock(byte blockNo) {
            if (owner == null || tracks == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < 3; i++) {
                if (tracks[i] != null) {
                    byte[] text = tracks[i].getBytes(java.nio.charset.StandardCharsets.UTF_8);
                    out.write(i + 1);
                    out.write(text.length);
                    out.write(text, 0, text.length);
                }
            }
            return out.toByteArray();
        }

        private static void encode(String track, byte[] block, int offset) {
            if (track == null) {
                return;
            }
            String chars = ";" + track + "?";
            int bits = chars.length() * 5;
            int bytes = (bits + 7) / 8;
            byte[] buffer = new byte[bytes];
            int total = bytes * 8;
            for (int k = 0; k < bits; k++) {
                int index = CHARS.indexOf(chars.charAt(k / 5));
                if (index < 0) {
                    throw new IllegalArgumentException("not a track character: " + chars.charAt(k / 5));
                }
                int value = index | ((Integer.bitCount(index) + 1) % 2) << 4;
                if (((value >> (k % 5)) & 1) != 0) {
                    int position = total - 1 - k;
                    buffer[position >> 3] |= 1 << (7 - (position & 7));
                }
            }
            for (int i = 0; i < bytes; i++) {
                block[offset + i] = (byte) ~buffer[i];
            }
        }
    }

    /** The four LEDs, one bit each (128, 64, 32, 16). */
    public static class Leds extends LedlightServiceStub {
        public static final int ALL = 128 | 64 | 32 | 16;
        public int lit;

        public synchronized void setLedState(int type, boolean ledState) {
            lit = ledState ? lit | (type & ALL) : lit & ~type;
        }

        /** A test blink of the LEDs in type (on red ms, off green ms): false for an LED that isn't there. */
        public boolean testLedState(int type, int red, int green) {
            return type != 0 && (type & ~ALL) == 0 && red >= 0 && green >= 0;
        }
    }

    /** The beeper: sounds timeOn ms, pauses timeOff ms, until turned off. */
    public static class Beeper extends Binder implements IBeepService {
        public int timeOn;
        public int timeOff;
        public boolean sounding;

        public Beeper() {
            attachInterface(this, BeepServiceProxy.DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        public synchronized boolean turnOn(int timeOn, int timeOff) {
            if (timeOn <= 0) {
                return false;
            }
            this.timeOn = timeOn;
            this.timeOff = timeOff;
            sounding = true;
            return true;
        }

        public synchronized boolean turnOff() {
            boolean was = sounding;
            sounding = false;
            return was;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != BeepServiceProxy.TRANSACTION_turnOn && code != BeepServiceProxy.TRANSACTION_turnOff) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(BeepServiceProxy.DESCRIPTOR);
            boolean result;
            if (code == BeepServiceProxy.TRANSACTION_turnOn) {
                int on = data.readInt();
                result = turnOn(on, data.readInt());
            } else {
                result = turnOff();
            }
            reply.writeNoException();
            reply.writeInt(result ? 1 : 0);
            return true;
        }
    }

    /**
     * The PSAM card in its slot. A package opens a session with setCardType and closes it with
     * setPin. It answers SELECT (00 A4) with 90 00 and GET CHALLENGE (00 84) with random bytes and
     * 90 00, other instructions with 6D 00, and anything without an open session with 69 85.
     */
    public static class Psam extends PsamServiceStub {
        public String session;
        public byte slot;
        public String key;
        private final SecureRandom random = new SecureRandom();

        public synchronized ConnectionInfo sendApdu(byte[] apdu) {
            if (session == null) {
                return new ConnectionInfo(new byte[]{0x69, (byte) 0x85});
            }
            if (apdu.length >= 4 && apdu[1] == (byte) 0xA4) {
                return new ConnectionInfo(new byte[]{(byte) 0x90, 0x00});
            }
            if (apdu.length >= 5 && apdu[1] == (byte) 0x84) {
                byte[] answer = new byte[(apdu[4] & 0xFF) + 2];
                random.nextBytes(answer);
                answer[answer.length - 2] = (byte) 0x90;
                answer[answer.length - 1] = 0x00;
                return new ConnectionInfo(answer);
            }
            return new ConnectionInfo(new byte[]{0x6D, 0x00});
        }

        public void setSlot(byte slot) {
            this.slot = slot;
        }

        public synchronized void setCardType(String cardType) {
            session = cardType;
        }

        public synchronized void setPin(String pin) {
            if (pin != null && pin.equals(session)) {
                session = null;
            }
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /** The barcode scanner: a code held under it goes to the waiting caller. */
    public static class Scanner extends ScanServiceStub {
        public static final int RESULT_READ = 1;
        public int timeout;
        private IScanCallback waiting;

        public synchronized void registerCallback(int timeout, IScanCallback callback) {
            this.timeout = timeout;
            waiting = callback;
        }

        /** A barcode is held under the scanner; false if nobody waits for one. */
        public boolean show(String code) throws RemoteException {
            IScanCallback callback;
            synchronized (this) {
                callback = waiting;
                waiting = null;
            }
            if (callback == null) {
                return false;
            }
            callback.onResult(RESULT_READ, code);
            return true;
        }
    }

    /** The sonar modem: while started, the data it sends is heard back by its listener. */
    public static class Sonar extends SonarServiceStub {
        public final List<byte[]> sent = new ArrayList<>();
        public int mode;
        public boolean started;
        private ISonarCallback callback;

        public void sendData(byte[] data) throws RemoteException {
            ISonarCallback listener;
            synchronized (this) {
                sent.add(data);
                listener = started ? callback : null;
            }
            if (listener != null) {
                listener.onDataReceived(data);
            }
        }

        public void registerCallback(ISonarCallback callback) {
            this.callback = callback;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void start() {
            started = true;
        }

        public void stop() {
            started = false;
        }

        public synchronized void reset() {
            started = false;
            sent.clear();
        }
    }

    /**
     * The camera: with the preview on, starting a recording takes a photo, saves it as a PNG file
     * and reports 1 with the file's path.
     */
    public static class Camera extends PhotographStub {
        public static final int RESULT_SAVED = 1;
        public static final int RESULT_NO_PREVIEW = 0;
        public boolean preview;
        public File lastPhoto;
        private IPhotographCallback callback;

        public void setCallback(IPhotographCallback callback) {
            this.callback = callback;
        }

        public void setPreview(boolean on) {
            preview = on;
        }

        public void setRecording(boolean recording) throws RemoteException {
            if (!recording || callback == null) {
                return;
            }
            if (!preview) {
                callback.onResult(RESULT_NO_PREVIEW, null);
                return;
            }
            try {
                File photo = File.createTempFile("photo", ".png");
                Bitmap frame = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
                frame.eraseColor(0xFF3366CC);
                try (FileOutputStream out = new FileOutputStream(photo)) {
                    frame.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                lastPhoto = photo;
                callback.onResult(RESULT_SAVED, photo.getPath());
            } catch (IOException e) {
                callback.onResult(RESULT_NO_PREVIEW, e.getMessage());
            }
        }
    }

    /**
     * The authorization service: the apps installed, the access granted to each auth code, the
     * items of the terminal's information; shares and messages are kept and acknowledged through
     * the callback with 1.
     */
    public static class Authorization extends AuthServiceStub {
        public static final int CALLBACK_DONE = 1;
        public final List<String> installed = new ArrayList<>();
        public final Map<String, List<String>> access = new HashMap<>();
        public final Map<String, String> info = new LinkedHashMap<>();
        public final List<String> shared = new ArrayList<>();
        public final List<String> messages = new ArrayList<>();
        private AuthCallback callback;

        public void registerCallback(AuthCallback callback) {
            this.callback = callback;
        }

        public void shareImage(String name, Map images, int format, List targets) throws RemoteException {
            shared.add(name);
            done();
        }

        public void sendMessage(String message, String appId, String packageName) throws RemoteException {
            messages.add(appId + ":" + message);
            done();
        }

        private void done() throws RemoteException {
            if (callback != null) {
                callback.onCallback(CALLBACK_DONE);
            }
        }

        public boolean isReady() {
            return callback != null;
        }

        public boolean isInstalled(String appId) {
            return installed.contains(appId);
        }

        public boolean hasAccess(String auth, String api) {
            List<String> apis = access.get(auth);
            return apis != null && apis.contains(api);
        }

        public synchronized String getInfo() {
            return new JSONObject(info).toString();
        }

        public synchronized boolean updateItem(String key, String value) {
            if (!info.containsKey(key)) {
                return false;
            }
            info.put(key, value);
            return true;
        }
    }

    /**
     * The business invoke service: tables of values by key; reports and payloads are stored, and a
     * report is pushed to every other registered package as an event.
     */
    public static class BizInvoke extends BizServiceInvokeManagerStub {
        public static final int OK = 0;
        public static final int NOT_FOUND = 1;
        public final Map<String, byte[]> values = new HashMap<>();
        public final Map<String, String> allowed = new HashMap<>();
        public final Map<String, byte[]> payloads = new HashMap<>();
        private final Map<String, IEventCallback> callbacks = new LinkedHashMap<>();

        public synchronized InvokeResponse invokeService(InvokeRequest request) {
            byte[] value = values.get(request.getTable() + "/" + request.getKey());
            return value == null ? new InvokeResponse(NOT_FOUND, "no " + request.getKey() + " in " + request.getTable(), null)
                    : new InvokeResponse(OK, "ok", value);
        }

        public synchronized boolean isAllowed(String key, String value) {
            return value != null && value.equals(allowed.get(key));
        }

        public void report(String packageName, String table, String json) throws RemoteException {
            List<IEventCallback> listeners = new ArrayList<>();
            synchronized (this) {
                values.put(table + "/" + packageName, json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
                for (Map.Entry<String, IEventCallback> entry : callbacks.entrySet()) {
                    if (!entry.getKey().equals(packageName)) {
                        listeners.add(entry.getValue());
                    }
                }
            }
            for (IEventCallback listener : listeners) {
                listener.onEvent(table, packageName, json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }

        public synchronized int sendPayload(String table, byte[] data) {
            if (data == null) {
                return -1;
            }
            payloads.put(table, data);
            return data.length;
        }

        public void registerCallback(String packageName, IEventCallback callback) throws RemoteException {
            synchronized (this) {
                if (callback == null) {
                    callbacks.remove(packageName);
                    return;
                }
                callbacks.put(packageName, callback);
            }
            callback.onStatus(true, packageName);
        }
    }

    /**
     * The business message channel: what one package sends is pushed to every other registered
     * package; the sender is answered with the number of packages reached, or told that none was.
     */
    public static class BizChannel extends BizManagerStub {
        private final Map<String, PushCallback> receivers = new LinkedHashMap<>();

        public synchronized void cancel(String bizId) {
            receivers.remove(bizId);
        }

        public synchronized void register(String bizId, PushCallback call) {
            receivers.put(bizId, call);
        }

        public void send(String bizId, byte[] data, BizCallback cb) throws RemoteException {
            List<PushCallback> targets = new ArrayList<>();
            synchronized (this) {
                for (Map.Entry<String, PushCallback> entry : receivers.entrySet()) {
                    if (!entry.getKey().equals(bizId)) {
                        targets.add(entry.getValue());
                    }
                }
            }
            for (PushCallback target : targets) {
                target.deliverPush(data);
            }
            if (cb == null) {
                return;
            }
            if (targets.isEmpty()) {
                cb.deliverText("no receiver");
            } else {
                cb.deliverData(("{\"delivered\":" + targets.size() + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * The business provider: a record uploaded from a package (the client sends its package as the
     * device id) is handed back to that package's callback as one batch, with the status the
     * package set as the batch's code; records that came while the package had no callback wait
     * for it and are handed over, as one batch, as soon as it registers one.
     */
    public static class BizProvider extends BizProviderServiceStub {
        public final Map<String, Integer> status = new HashMap<>();
        private final Map<String, EventCallback> callbacks = new HashMap<>();
        private final Map<String, List<Object>> waiting = new HashMap<>();

        public void registerCallback(String responseID, EventCallback callback) throws RemoteException {
            List<Object> batch;
            Integer state;
            synchronized (this) {
                callbacks.put(responseID, callback);
                batch = callback == null ? null : waiting.remove(responseID);
                state = status.get(responseID);
            }
            if (batch != null) {
                callback.onEventBatch(batch, state == null ? 0 : state);
            }
        }

        public synchronized void setStatus(String responseID, int state) {
            status.put(responseID, state);
        }

        public void cancelRequest(String responseID) throws RemoteException {
            EventCallback callback;
            synchronized (this) {
                callback = callbacks.remove(responseID);
            }
            if (callback != null) {
                callback.onMessage("cancelled");
            }
        }

        public void uploadRecord(int deviceType, String responseID, Map data, String deviceID, String deviceModel) throws RemoteException {
            EventCallback callback;
            Integer state;
            synchronized (this) {
                callback = callbacks.get(deviceID);
                state = status.get(deviceID);
                if (callback == null) {
                    List<Object> records = waiting.get(deviceID);
                    if (records == null) {
                        waiting.put(deviceID, records = new ArrayList<>());
                    }
                    records.add(data);
                    return;
                }
            }
            List<Object> batch = new ArrayList<>();
            batch.add(data);
            callback.onEventBatch(batch, state == null ? 0 : state);
        }
    }

    /**
     * The NFC reader's field (cn.weipass.service.nfc.INFCService): a card placed in it is reported
     * to the sniffing caller's callback, at once if it is already there; sniffing with no callback
     * stops. The caller reaches the card through its binder: status 1 while it is in the field, 0
     * once taken away; its blocks are read and written by index.
     */
    public static class NfcField extends NfcServiceStub {
        private ISniffingCallback sniffer;
        private NfcCard card;

        public void startSniffing(ISniffingCallback callback) throws RemoteException {
            NfcCard present;
            synchronized (this) {
                sniffer = callback;
                present = card;
            }
            if (callback != null && present != null) {
                callback.onCard(CardStub.asInterface(DeviceHost.remote(present)));
            }
        }

        /** A card with these blocks is held in the field; false if nobody sniffs for it. */
        public boolean place(byte[]... blocks) throws RemoteException {
            NfcCard placed = new NfcCard(blocks);
            ISniffingCallback callback;
            synchronized (this) {
                if (card != null) {
                    card.inField = false;
                }
                card = placed;
                callback = sniffer;
            }
            if (callback == null) {
                return false;
            }
            callback.onCard(CardStub.asInterface(DeviceHost.remote(placed)));
            return true;
        }

        public synchronized void takeAway() {
            if (card != null) {
                card.inField = false;
                card = null;
            }
        }
    }

    public static class NfcCard extends CardStub {
        private final byte[][] blocks;
        volatile boolean inField = true;

        NfcCard(byte[][] blocks) {
            this.blocks = blocks;
        }

        public int getStatus() {
            return inField ? 1 : 0;
        }

        public synchronized byte[] readData(int index) {
            return inField && index >= 0 && index < blocks.length ? blocks[index].clone() : null;
        }

        public synchronized void writeData(int index, byte[] data) {
            if (inField && index >= 0 && index < blocks.length && data != null) {
                blocks[index] = data.clone();
            }
        }
    }
}
