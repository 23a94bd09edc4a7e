/*
 * Drives one Bluetooth ID card reader for the shared IdentityCardActivity flow. initReaderClient
 * creates the reader client and starts classic discovery; onBroadCastReceive filters the found
 * devices and passes them to bindDeviceDatas. connectClient, readIdentityCard and disconnectClient
 * all go through the same BtReaderClient, whose Bluetooth state callback hands control back to
 * startReadCard. A successful read keeps the reader's content string as returned. parseCardInfo
 * holds a pull-parser walk that turns the reader's XML into an IdentityCardInfo, including the
 * photo.
 */
package com.ct.xb.idcardscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Xml;

import com.Evtator.iDRBtLib.iDRBtDev;
import com.Evtator.iDRCtLib.BtReaderClient;
import com.Evtator.iDRCtLib.IClientCallBack;
import com.ct.xb.common.other.Log;
import com.ct.xb.constants.Global;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * IDR230身份证阅读器
 */
public class Idr230IdentityCardScanActivity extends IdentityCardActivity {

    // 身份证相片尺寸及解码缓冲区字节数
    private final int mPhotoPixelWidth = 102;
    private final int mPhotoPixelHeight = 126;
    private final int mPhotoByteWidth = 308;
    /**
     * 308 is 102 × 3 rounded up to a multiple of four, and 38862 is 308 × 126 plus 54; a buffer of
     * this size is handed to dewlt for the photo.
     */
    private final int mPhotoByteSize = 38862;
    private BluetoothAdapter mAdapter;
    private BtReaderClient mClient;

    @Override
    protected void initReaderClient() {
        // Records when reading started in the shared Global.starttime, before the client and the
        // scan are set up.
        Global.starttime = System.currentTimeMillis();
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mClient = new BtReaderClient(this);
        mClient.setCallBack(createEvtatorICallBackListener());
        // Found devices are reported later through the ACTION_FOUND broadcasts registered in
        // registerBlueToothReceiver, not through this call.
        mAdapter.startDiscovery();
    }

    @Override
    protected void registerBlueToothReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intent.addAction(ACTION_PAIRING);
        registerReceiver(mReceiver, intent);
    }

    /**
     * The reader's Bluetooth state change is passed unchanged, with its disconnect flag, to
     * startReadCard.
     */
    private IClientCallBack createEvtatorICallBackListener() {
        return new IClientCallBack() {
            @Override
            public void onBtState(boolean disconnect) {
                startReadCard(disconnect);
            }
        };
    }

    @Override
    protected void stopScanDevice() {
        mAdapter.cancelDiscovery();
    }

    @Override
    protected void scanDevice() {
        mAdapter.startDiscovery();
    }

    @Override
    protected boolean connectClient(String macAdress) {
        return mClient.connectBt(macAdress);
    }

    @Override
    protected IdentityCardInfo readIdentityCard() {
        // readCert returns a map in which resultFlag 0 means success, and resultContent then holds
        // the card text; any other flag makes this method return null.
        Map<String, Object> returnMsgMap = mClient.readCert();
        String errorMsg = (String) returnMsgMap.get("errorMsg");
        int resultFlag = (Integer) returnMsgMap.get("resultFlag");

        IdentityCardInfo cardInfo = null;
        if (resultFlag == 0) {
            String xmlMsgStr = (String) returnMsgMap.get("resultContent");
            cardInfo = new IdentityCardInfo();
            // The content is stored as returned in JLEdentitycode and is not parsed here.
            cardInfo.JLEdentitycode = xmlMsgStr;
            Log.d(returnMsgMap.get("mac") + "精伦mac");
        }
        return cardInfo;
    }

    @Override
    protected boolean disconnectClient() {
        return mClient.disconnectBt();
    }

    /***
     * 解析xml数据到身份证对象
     *
     * @param xmlByte
     */
    private IdentityCardInfo parseCardInfo(byte[] xmlByte) {
        for (int i = xmlByte.length; i > 0; i--) {
            if (xmlByte[i - 1] != 0)
                break;
        }
        ByteArrayInputStream instream = new ByteArrayInputStream(xmlByte);

        XmlPullParser parser = Xml.newPullParser();
        IdentityCardInfo cardInfo = null;
        try {
            // If setInput throws, cardInfo is still null when the exception is caught, so null is
            // returned; a failure later on returns the fields filled in so far.
            parser.setInput(instream, "UTF-8");
            cardInfo = new IdentityCardInfo();

            int eventType = parser.next();

            // document loop
            while (eventType != XmlPullParser.END_DOCUMENT
                    && eventType != XmlPullParser.END_TAG) {
                // The outer walk stops at the first end tag or document end it meets, so only a
                // certificate element reached before any closing tag is read.
                if (eventType == XmlPullParser.START_TAG) // tag start
                {
                    String elementName = parser.getName();
                    if ("certificate".equalsIgnoreCase(elementName)) {
                        eventType = parser.next();
                        // Children of certificate are read until its closing tag. Each matched
                        // field is read with nextText, which leaves the parser on that child's end
                        // tag, so the next() at the bottom of the loop moves past it.
                        while (eventType != XmlPullParser.END_TAG
                                && eventType != XmlPullParser.END_DOCUMENT) {
                            if (eventType == XmlPullParser.START_TAG) { // tag start
                                elementName = parser.getName();

                                Log.i(elementName);
                                if ("partyName".equalsIgnoreCase(elementName)) {
                                    cardInfo.name = parser.nextText();
                                }

                                if ("gender".equalsIgnoreCase(elementName)) {
                                    // A gender text of "1" gives 男; any other value, such as "2",
                                    // gives 女.
                                    cardInfo.sex = parser.nextText().equals("1") ? "男" : "女";
                                }

                                if ("nation".equalsIgnoreCase(elementName)) {
                                    cardInfo.nation = parser.nextText();
                                }

                                if ("bornDay".equalsIgnoreCase(elementName)) {
                                    cardInfo.birth = parser.nextText();
                                }

                                if ("certAddress".equalsIgnoreCase(elementName)) {
                                    cardInfo.address = parser
                                            .nextText();
                                }

                                if ("certNumber".equalsIgnoreCase(elementName)) {
                                    cardInfo.idNo = parser.nextText();
                                }

                                if ("certOrg".equalsIgnoreCase(elementName)) {
                                    cardInfo.police = parser.nextText();
                                }

                                if ("effDate".equalsIgnoreCase(elementName)) {
                                    cardInfo.start = parser.nextText();
                                }

                                if ("expDate".equalsIgnoreCase(elementName)) {
                                    cardInfo.end = parser.nextText();
                                }

                                // Unlike the other fields, this tag name is matched
                                // case-sensitively.
                                if ("identityPic".equals(elementName)) {
                                    String strMsg = parser.nextText();

                                    try {
                                        // The photo text is Base64 without padding; a malformed
                                        // string throws IllegalArgumentException, which is caught
                                        // and leaves bitmap unset.
                                        byte[] picStream = Base64.decode(
                                                strMsg, Base64.NO_PADDING);

                                        byte[] photoBuffer = new byte[mPhotoByteSize];
                                        // A negative result from dewlt sets bitmap to null;
                                        // otherwise the whole fixed-size buffer is given to
                                        // BitmapFactory.
                                        if (iDRBtDev.dewlt(picStream,
                                                photoBuffer) >= 0)
                                        {
                                            cardInfo.bitmap = BitmapFactory.decodeByteArray(
                                                    photoBuffer, 0, photoBuffer.length);
                                        } else {
                                            cardInfo.bitmap = null;
                                        }
                                    } catch (IllegalArgumentException illgale) {
                                        // if decode Base64 error
                                        illgale.printStackTrace();
                                    }
                                }
                            }
                            eventType = parser.next();
                        }
                    }
                }
                eventType = parser.next();

            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return cardInfo;
    }

    /**
     * Calls BluetoothDevice.getType by reflection; any lookup or invoke failure is thrown to the
     * caller.
     */
    private int getType(Class<? extends BluetoothDevice> deviceClass,
                        BluetoothDevice device) throws Exception {
        Method method = deviceClass.getMethod("getType", new Class[0]);
        return ((Integer) method.invoke(device,
                new Object[0])).intValue();
    }

    private static final String ACTION_PAIRING = "android.bluetooth.device.action.PAIRING_REQUEST";

    @Override
    protected String getSerialNumber() {
        return "";
    }

    @Override
    protected String getShopName() {
        return "精伦电子";
    }

    @Override
    protected String getShopType() {
        // This type code differs from the "6" returned by Invs300IdentityCardScanActivity.
        return "5";
    }

    @Override
    protected void onBroadCastReceive(Intent intent) {
        if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
            BluetoothDevice deviceInfo = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // If the reflective call fails, type stays 1 and the device is still listed.
            int type = 1;
            try {
                type = getType(deviceInfo.getClass(), deviceInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Bit 0 is set for classic (1) and dual-mode (3) devices and clear for LE-only (2), so
            // LE-only devices are not listed.
            if ((0x1 & type) != 0) {
                BlueToothDeviceInfo entity = new BlueToothDeviceInfo();
                entity.setAddress(deviceInfo.getAddress());
                entity.setName(deviceInfo.getName());
                bindDeviceDatas(entity);
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent
                .getAction())) {
            discoverFinish();
        }
    }
}
