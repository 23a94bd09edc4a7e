package com.cyrelio.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.Evtator.iDRBtLib.iDRBtDev;
import com.telvetor.InvsConst;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A read's result: retCode 1 with the card, or the error code. The card comes as the reader's
 * answer to the read command: command (2 bytes), status 0x90, the lengths of text, photo and
 * fingerprint (2 bytes each, high byte first), then the 256-byte text block and the WLT photo.
 */
public class IDCardItem {
    public int retCode;
    public String partyName;
    public String gender;
    public String nation;
    public String bornDay;
    public String certAddress;
    public String certNumber;
    public String certOrg;
    public String effDate;
    public String expDate;
    public Bitmap picBitmap;
    public String dn;
    public String uuid;
    public String nfcSignature;
    public String timeTag;

    public IDCardItem(int retCode) {
        this.retCode = retCode;
    }

    public IDCardItem(byte[] data) {
        if (data.length < 3 || data[2] != (byte) 0x90) {
            retCode = data.length < 3 ? 2 : data[2] & 0xFF;
            return;
        }
        int textLength = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
        int photoLength = ((data[5] & 0xFF) << 8) | (data[6] & 0xFF);
        int text = 9;
        if (textLength < 256 || data.length < text + textLength) {
            retCode = 2;
            return;
        }
        retCode = 1;
        partyName = field(data, text, 30);
        String genderCode = field(data, text + 30, 2);
        gender = "1".equals(genderCode) ? "男" : "2".equals(genderCode) ? "女" : "未知";
        String nationCode = field(data, text + 32, 4);
        try {
            int code = Integer.parseInt(nationCode);
            nation = code >= 1 && code < InvsConst.Nation.length ? InvsConst.Nation[code] : nationCode;
        } catch (NumberFormatException e) {
            nation = nationCode;
        }
        bornDay = field(data, text + 36, 16);
        certAddress = field(data, text + 52, 70);
        certNumber = field(data, text + 122, 36);
        certOrg = field(data, text + 158, 30);
        effDate = field(data, text + 188, 16);
        expDate = field(data, text + 204, 16);
        int photo = text + textLength;
        if (photoLength >= 1024 && data.length >= photo + 1024) {
            byte[] bmp = new byte[iDRBtDev.BMP_SIZE];
            if (iDRBtDev.dewlt(Arrays.copyOfRange(data, photo, photo + 1024), bmp) >= 0) {
                picBitmap = BitmapFactory.decodeByteArray(bmp, 0, bmp.length);
            }
        }
    }

    private static String field(byte[] data, int offset, int length) {
        String text = new String(data, offset, length, StandardCharsets.UTF_16LE);
        int nul = text.indexOf('\u0000');
        return (nul >= 0 ? text.substring(0, nul) : text).trim();
    }
}
