package com.ralvivan.readcard.openapi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcB;
import android.os.Handler;

import cn.com.ralvivan.model.IdentityCard;
import cn.com.ralvivan.model.IdentityCardZ;

import com.ralvivan.readcard.idcard2.ByteAccumulator;
import com.ralvivan.readcard.idcard2.ByteUtil;
import com.ralvivan.readcard.idcard2.IdCardParser;
import com.ralvivan.readcard.idcard2.TcpClient;
import com.ralvivan.readcard.transport.BluetoothTransport;
import com.ralvivan.readcard.transport.NfcTransport;
import com.ralvivan.readcard.transport.Transport;
import com.ralvivan.readcard.transport.UsbOtgTransport;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads an ID card through one transport (NFC, Bluetooth reader or USB OTG reader) and has the
 * decode server turn the card's files into the card holder's data.
 * <p>
 * The card's files are read with IdCardParser.readBlockCommands, each answering blockSizes[i]
 * bytes. They go to the server in one request: a two-byte length, the key's length and bytes,
 * then the files. The server answers a result code (0 success), then the 256-byte text block and
 * the photo as an image file. The result is the card as IdentityCardZ JSON, or an Error code.
 * The handler hears 10000001 when a read starts, 90000001 when the server can't be reached,
 * 90000008 when the answer can't be used and 90000009 when the reader fails.
 */
public final class CardSDK {

    public static final int MSG_READING = 10000001;
    public static final int MSG_SERVER_FAILED = 90000001;
    public static final int MSG_READ_ERROR = 90000008;
    public static final int MSG_DEVICE_FAILED = 90000009;

    public enum Mode {
        NFC, BT, OTG
    }

    public enum Error {
        success(0), connectFailed(-1), authFailed(1), readFailed(2), timeout(3), photoFailed(5);

        private final int code;

        Error(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final class IDCardResult {
        private final Error error;
        private final String result;

        IDCardResult(Error error, String result) {
            this.error = error;
            this.result = result;
        }

        public Error getError() {
            return error;
        }

        public String getResult() {
            return result;
        }
    }

    private static final Map<Mode, CardSDK> INSTANCES = new EnumMap<>(Mode.class);

    private final Mode mode;
    private final Transport transport;
    private Context context;
    private Handler handler;
    private String serverAddress;
    private int serverPort;
    private String key = "";
    private String deviceAddress;

    private CardSDK(Mode mode) {
        this.mode = mode;
        if (mode == Mode.BT) {
            transport = new BluetoothTransport();
        } else if (mode == Mode.OTG) {
            transport = new UsbOtgTransport();
        } else {
            transport = new NfcTransport();
        }
    }

    public static synchronized CardSDK getInstance(Mode mode) {
        CardSDK sdk = INSTANCES.get(mode);
        if (sdk == null) {
            sdk = new CardSDK(mode);
            INSTANCES.put(mode, sdk);
        }
        return sdk;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setServerAddress(String address) {
        serverAddress = address;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerPort(int port) {
        serverPort = port;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    public boolean registerNFCCard(Intent intent) {
        return intent != null && registerNFCCard((Tag) intent.getParcelableExtra(NfcAdapter.EXTRA_TAG));
    }

    public boolean registerNFCCard(Tag tag) {
        NfcB nfcB = tag == null ? null : NfcB.get(tag);
        if (mode != Mode.NFC || nfcB == null) {
            return false;
        }
        ((NfcTransport) transport).setNfcB(nfcB);
        return transport.open();
    }

    public boolean registerBlueCard(String address) {
        if (mode != Mode.BT) {
            return false;
        }
        deviceAddress = address;
        ((BluetoothTransport) transport).configure(context, address);
        return transport.open();
    }

    public boolean registerOTGCard() {
        if (mode != Mode.OTG) {
            return false;
        }
        ((UsbOtgTransport) transport).setContext(context);
        return transport.open();
    }

    public boolean unRegisterCard() {
        transport.close();
        return true;
    }

    /** The Bluetooth reader's address. */
    public String getSerialNumber() {
        return deviceAddress;
    }

    public synchronized IDCardResult readCard_Sync() {
        if (!transport.isConnected()) {
            notify(MSG_DEVICE_FAILED);
            return new IDCardResult(Error.readFailed, null);
        }
        notify(MSG_READING);
        byte[] files;
        try {
            files = readFiles();
        } catch (IOException e) {
            e.printStackTrace();
            notify(MSG_DEVICE_FAILED);
            return new IDCardResult(Error.readFailed, null);
        } finally {
            transport.sendStop();
        }
        byte[] keyBytes = key.getBytes();
        byte[] request = ByteUtil.concat(ByteUtil.concat(new byte[]{(byte) keyBytes.length}, keyBytes), files);
        byte[] answer = TcpClient.exchange(serverAddress, serverPort, IdCardParser.wrapWithHeader(request));
        if (answer == null || answer.length == 0) {
            notify(MSG_SERVER_FAILED);
            return new IDCardResult(Error.connectFailed, null);
        }
        if (answer[0] != 0 || answer.length < 257) {
            notify(MSG_READ_ERROR);
            return new IDCardResult(answer[0] == 1 ? Error.authFailed : Error.readFailed, null);
        }
        IdentityCard card = IdCardParser.parseCard(Arrays.copyOfRange(answer, 1, 257), 0);
        Bitmap photo = BitmapFactory.decodeByteArray(answer, 257, answer.length - 257);
        if (photo == null) {
            notify(MSG_READ_ERROR);
            return new IDCardResult(Error.photoFailed, null);
        }
        IdentityCardZ z = new IdentityCardZ();
        z.name = card.name;
        z.gender = card.gender;
        z.ethnicity = card.ehtnic;
        z.birth = card.birthday;
        z.address = card.address;
        z.cardNo = card.number;
        z.authority = card.signedBy;
        z.period = card.startDate + "-" + card.endDate;
        z.avatar = IdCardParser.bitmapToJpeg(photo);
        try {
            return new IDCardResult(Error.success, new ObjectMapper().writeValueAsString(z));
        } catch (IOException e) {
            e.printStackTrace();
            return new IDCardResult(Error.readFailed, null);
        }
    }

    private byte[] readFiles() throws IOException {
        ByteAccumulator.Buffer2 files = ByteAccumulator.newBuffer();
        for (int i = 0; i < IdCardParser.readBlockCommands.length; i++) {
            byte[] answer = transport.exchange(IdCardParser.readBlockCommands[i], true, 0);
            if (answer == null || answer.length < 2 + IdCardParser.blockSizes[i]) {
                throw new IOException("card file " + i + " too short");
            }
            files.append(Arrays.copyOfRange(answer, 2, 2 + IdCardParser.blockSizes[i]));
        }
        return files.toByteArray();
    }

    private void notify(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
