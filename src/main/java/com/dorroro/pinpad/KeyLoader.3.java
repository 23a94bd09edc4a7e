package com.dorroro.pinpad;

import android.webkit.JavascriptInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pos.sdk.security.PosSecurityManager;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.DataCallback;
import com.dorroro.emv.ByteUtil;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

public class KeyLoader extends BaseBridge {
    DataCallback callback = null;
    private PedCardGateway cipher = new PedCardGateway();
    PosSecurityManager securityManager = PosSecurityManager.getDefault();
    ConfigManager configManager = ConfigManager.getInstance();
    PinpadEventListener pinpadListener = new PinpadEventListener(this);
    int pinpadMode = 1;
    int inputCount = 0;
    boolean loaded = false;
    boolean dukptFlag = false;

    @JavascriptInterface
    public String calcAreaMac(int area, int mkid, String data, int macType) throws Exception {
        if (area == 0) {
            return calcMacByKeyId(mkid, data, macType);
        }
        checkNotNull((Object) data, "data");
        checkMin(area, "area", 1);
        checkMax(area, "area", 60);
        checkMin(mkid, "mkid", 1);
        checkMax(mkid, "mkid", 1000);
        if (macType != 0 && macType != 1 && macType != 2 && macType != 3) {
            Logger2.exception(getClass(), new Exception("MAC加密模式错误"));
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        } else if (!checkOwner(area, mkid, 4)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        } else if (!loadTak(area, mkid)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TAK失败", "Failed to load TAK"));
        } else if (macType == 3) {
            try {
                byte[] result = calcMacFromString(data, 63);
                return HexUtil.toHex(result, 0, result.length);
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                return null;
            }
        } else {
            byte[] mac = new byte[16];
            byte[] macblock = new byte[8];
            byte[] macin = new byte[((data.length() / 2) + (data.length() % 2))];
            byte[] bytes = data.toString().getBytes();
            byte[] macin2 = ByteUtil.asciiToBcd(bytes, 0, bytes.length, false);
            this.cipher.calculateMac(62, macin2.length, macin2, mac, macType);
            System.arraycopy(mac, 0, macblock, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(macblock, macblock.length));
            return HexUtil.toHex(macblock, 0, macblock.length);
        }
    }

    @JavascriptInterface
    public String calcMac(String data, int macType) throws Exception {
        ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        } else if (macType != 0 && macType != 1 && macType != 2 && macType != 3) {
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        } else if (macType == 3) {
            byte[] result = calcDefaultMacFromString(data);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(result, result.length));
            return HexUtil.toHex(result, 0, result.length);
        } else {
            byte[] mac = new byte[16];
            byte[] macblock = new byte[8];
            byte[] macin = new byte[((data.length() / 2) + (data.length() % 2))];
            byte[] bytes = data.toString().getBytes();
            byte[] macin2 = ByteUtil.asciiToBcd(bytes, 0, bytes.length, false);
            this.cipher.calculateMac(2, macin2.length, macin2, mac, macType);
            System.arraycopy(mac, 0, macblock, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(macblock, macblock.length));
            return HexUtil.toHex(macblock, 0, macblock.length);
        }
    }

    @JavascriptInterface
    public String calcMacWithIndex(String data, int macType, int index) throws Exception {
        ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        } else if (macType != 0 && macType != 1 && macType != 2 && macType != 3) {
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        } else if (macType == 3) {
            try {
                byte[] result = calcMacFromString(data, index);
                return HexUtil.toHex(result, 0, result.length);
            } catch (Exception e2) {
                ThrowableExtension.printStackTrace(e2);
                return null;
            }
        } else {
            byte[] mac = new byte[16];
            byte[] macblock = new byte[8];
            byte[] macin = new byte[((data.length() / 2) + (data.length() % 2))];
            byte[] bytes = data.toString().getBytes();
            byte[] macin2 = ByteUtil.asciiToBcd(bytes, 0, bytes.length, false);
            this.cipher.calculateMac(index, macin2.length, macin2, mac, macType);
            System.arraycopy(mac, 0, macblock, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(macblock, macblock.length));
            return HexUtil.toHex(macblock, 0, macblock.length);
        }
    }

    @JavascriptInterface
    public String calcMacOfBytes(byte[] data, int macType) throws Exception {
        ensureReady();
        if (data == null) {
            throw new Exception(LanguageUtils.getInstance().localize("data不可为null", "Data cannot be null"));
        } else if (macType != 0 && macType != 1 && macType != 2 && macType != 3) {
            throw new Exception(LanguageUtils.getInstance().localize("MAC加密模式错误", "MAC encryption mode error"));
        } else if (macType == 3) {
            byte[] result = calcMacTriple(data);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(result, result.length));
            return HexUtil.toHex(result, 0, result.length);
        } else {
            byte[] mac = new byte[16];
            byte[] macblock = new byte[8];
            this.cipher.calculateMac(2, data.length, data, mac, macType);
            System.arraycopy(mac, 0, macblock, 0, 8);
            Logger2.info(getClass(), "计算MAC后的数据：" + HexUtil.toHexString(macblock, macblock.length));
            return HexUtil.toHex(macblock, 0, macblock.length);
        }
    }

    @JavascriptInterface
    public void setPinpadMode(int mode) throws Exception {
        if (mode == 0 || mode == 1) {
            ConfigManager.getInstance().setPinpadMode(mode);
            this.pinpadMode = mode;
            return;
        }
        throw new Exception(LanguageUtils.getInstance().localize("pinpad模式出错", "The pinpad mode went wrong"));
    }

    public void inputOnlinePinDukpt(int grpid, int fmt, int timeout, String panBlock, byte[] lenLimit) throws Exception {
        Logger2.info(getClass(), "进入inputOnlinePinDukpt");
        Logger2.info(getClass(), "grpid " + grpid);
        Logger2.info(getClass(), "fmt " + fmt);
        Logger2.info(getClass(), "timeout " + timeout);
        Logger2.info(getClass(), "panBlock " + panBlock);
        checkNotNull(lenLimit, "lenLimit");
        this.loaded = false;
        this.dukptFlag = true;
        Logger2.info(getClass(), "lenLimit " + HexUtil.toHex(lenLimit, 0, lenLimit.length));
        this.securityManager.registerListener(this.pinpadListener);
        String arg0 = "";
        for (int i = 0; i < lenLimit.length; i++) {
            arg0 = String.valueOf(arg0) + ((int) lenLimit[i]);
            if (i < lenLimit.length - 1) {
                arg0 = String.valueOf(arg0) + ',';
            }
        }
        if (panBlock == null) {
            panBlock = "0000000000000000";
        } else if (panBlock.length() < 13) {
            String pattern = String.format("%%0%dd", Integer.valueOf(16 - panBlock.length()));
            panBlock = String.valueOf(String.format(pattern, 0)) + panBlock;
        }
        // 12 PAN digits before the check digit, left-padded with zeros to 16
        String arg1 = panBlock.substring(panBlock.length() - 13, panBlock.length() - 1);
        byte[] pinBlock = new byte[24];
        int padCount = 16 - arg1.length();
        for (int i2 = 0; i2 < padCount; i2++) {
            arg1 = "0" + arg1;
        }
        System.arraycopy(arg1.getBytes(), 0, pinBlock, 0, 16);
        System.arraycopy(new byte[8], 0, pinBlock, 16, 8);
        Logger2.info(getClass(), "PedGetPinBlock iRet = " + this.securityManager.PedGetPinBlock(2, grpid, fmt, timeout * 1000, pinBlock, arg0));
    }

    @JavascriptInterface
    public void inputAreaOnlinePin(int area, int mkid, String csn, byte[] knths) throws Exception {
        if (area == 0) {
            startPinInputWithIndex(mkid, csn, knths);
            return;
        }
        checkMin(area, "area", 1);
        checkMax(area, "area", 60);
        checkMin(mkid, "mkid", 1);
        checkMax(mkid, "mkid", 1000);
        if (!checkOwner(area, mkid, 3)) {
            Logger2.error(getClass(), "用户非法，请添加owner列表");
            throw new Exception(LanguageUtils.getInstance().localize("用户非法，请添加owner列表", "User is illegal, please add owner list"));
        } else if (!loadTpk(area, mkid)) {
            throw new Exception(LanguageUtils.getInstance().localize("载入TPK失败", "Load TPK failure"));
        } else {
            Logger2.info(getClass(), "进入inputOnlinePin");
            Logger2.info(getClass(), "panBlock为 " + csn);
            this.loaded = false;
            this.dukptFlag = false;
            this.securityManager.registerListener(this.pinpadListener);
            String limlen = "";
            for (int i = 0; i < knths.length; i++) {
                limlen = String.valueOf(limlen) + ((int) knths[i]);
                if (i < knths.length - 1) {
                    limlen = String.valueOf(limlen) + ',';
                }
            }
            Logger2.info(getClass(), "设置长度为 " + limlen);
            Logger2.info(getClass(), "设置卡号为 " + this.configManager.cardInfo.getCardNo());
            if (csn == null) {
                csn = "0000000000000000";
            } else if (csn.length() < 13) {
                csn = String.valueOf(String.format(String.format("%%0%dd", Integer.valueOf(16 - csn.length())), 0)) + csn;
            }
            String cardNo = csn.substring(csn.length() - 13, csn.length() - 1);
            byte[] macin = new byte[24];
            int padCount = 16 - cardNo.length();
            for (int i2 = 0; i2 < padCount; i2++) {
                cardNo = "0" + cardNo;
            }
            System.arraycopy(cardNo.getBytes(), 0, macin, 0, 16);
            System.arraycopy(new byte[8], 0, macin, 16, 8);
            Logger2.info(getClass(), "pinkeyindex = " + 62);
            Logger2.info(getClass(), "setPinLengthLimit iRet = " + this.securityManager.PedGetPinBlock(1, 62, 0, 60000, macin, limlen));
        }
    }

    @JavascriptInterface
    public void startPinInputWithIndex(int index, String panBlock, byte[] lenLimit) throws Exception {
        Logger2.info(getClass(), "进入inputOnlinePin");
        Logger2.info(getClass(), "panBlock为 " + panBlock);
        ensureReady();
        this.loaded = false;
        this.dukptFlag = false;
        this.securityManager.registerListener(this.pinpadListener);
        String limlen = "";
        for (int i = 0; i < lenLimit.length; i++) {
            limlen = String.valueOf(limlen) + ((int) lenLimit[i]);
            if (i < lenLimit.length - 1) {
                limlen = String.valueOf(limlen) + ',';
            }
        }
        Logger2.info(getClass(), "设置长度为 " + limlen);
        Logger2.info(getClass(), "设置卡号为 " + this.configManager.cardInfo.getCardNo());
        if (panBlock == null) {
            panBlock = "0000000000000000";
        } else if (panBlock.length() < 13) {
            panBlock = String.valueOf(String.format(String.format("%%0%dd", Integer.valueOf(16 - panBlock.length())), 0)) + panBlock;
        }
        String cardNo = panBlock.substring(panBlock.length() - 13, panBlock.length() - 1);
        byte[] macin = new byte[24];
        int padCount = 16 - cardNo.length();
        for (int i2 = 0; i2 < padCount; i2++) {
            cardNo = "0" + cardNo;
        }
        System.arraycopy(cardNo.getBytes(), 0, macin, 0, 16);
        System.arraycopy(new byte[8], 0, macin, 16, 8);
        int pinkeyindex = getKeyIndex(3, index);
        Logger2.info(getClass(), "pinkeyindex = " + pinkeyindex);
        Logger2.info(getClass(), "setPinLengthLimit iRet = " + this.securityManager.PedGetPinBlock(1, pinkeyindex, 0, 60000, macin, limlen));
    }

    @JavascriptInterface
    public void setPinListener(DataCallback callback2) throws Exception {
        Logger2.info(getClass(), "setOnPinInputListener---0");
        if (callback2 == null) {
            throw new Exception(LanguageUtils.getInstance().localize("OnPinInputListener不能为null", "The OnPinInputListener cannot be null"));
        }
        if (this.callback == null) {
            Logger2.info(getClass(), "pinpad_listener为空");
        } else {
            Logger2.info(getClass(), "pinpad_listener不为空");
        }
        this.callback = callback2;
    }

    @JavascriptInterface
    public void startPinInput(String csn, byte[] knths) throws Exception {
        Logger2.info(getClass(), "进入inputOnlinePin");
        Logger2.info(getClass(), "panBlock为 " + csn);
        ensureReady();
        this.loaded = false;
        this.dukptFlag = false;
        DeviceUtil.startTransaction();
        this.securityManager.registerListener(this.pinpadListener);
        this.inputCount = 0;
        String limlen = "";
        for (int i = 0; i < knths.length; i++) {
            limlen = String.valueOf(limlen) + ((int) knths[i]);
            if (i < knths.length - 1) {
                limlen = String.valueOf(limlen) + ',';
            }
        }
        Logger2.info(getClass(), "设置长度为 " + limlen);
        Logger2.info(getClass(), "设置卡号为 " + this.configManager.cardInfo.getCardNo());
        if (csn == null) {
            csn = "0000000000000000";
        } else if (csn.length() < 13) {
            csn = String.valueOf(String.format(String.format("%%0%dd", Integer.valueOf(16 - csn.length())), 0)) + csn;
        }
        String cardNo = csn.substring(csn.length() - 13, csn.length() - 1);
        byte[] macin = new byte[24];
        int padCount = 16 - cardNo.length();
        for (int i2 = 0; i2 < padCount; i2++) {
            cardNo = "0" + cardNo;
        }
        System.arraycopy(cardNo.getBytes(), 0, macin, 0, 16);
        System.arraycopy(new byte[8], 0, macin, 16, 8);
        Logger2.info(getClass(), "setPinLengthLimit iRet = " + this.securityManager.PedGetPinBlock(1, 1, 0, 60000, macin, limlen));
    }

    @JavascriptInterface
    public void startPinInputWithMode(String panBlock, byte[] lenLimit, int mode) throws Exception {
        Logger2.info(getClass(), "进入inputOnlinePin");
        Logger2.info(getClass(), "panBlock为 " + panBlock);
        ensureReady();
        this.loaded = false;
        this.dukptFlag = false;
        this.securityManager.registerListener(this.pinpadListener);
        String limlen = "";
        for (int i = 0; i < lenLimit.length; i++) {
            limlen = String.valueOf(limlen) + ((int) lenLimit[i]);
            if (i < lenLimit.length - 1) {
                limlen = String.valueOf(limlen) + ',';
            }
        }
        Logger2.info(getClass(), "设置长度为 " + limlen);
        Logger2.info(getClass(), "设置卡号为 " + this.configManager.cardInfo.getCardNo());
        if (panBlock == null) {
            panBlock = "0000000000000000";
        } else if (panBlock.length() < 13) {
            panBlock = String.valueOf(String.format(String.format("%%0%dd", Integer.valueOf(16 - panBlock.length())), 0)) + panBlock;
        }
        String cardNo = panBlock.substring(panBlock.length() - 13, panBlock.length() - 1);
        byte[] macin = new byte[24];
        int padCount = 16 - cardNo.length();
        for (int i2 = 0; i2 < padCount; i2++) {
            cardNo = "0" + cardNo;
        }
        System.arraycopy(cardNo.getBytes(), 0, macin, 0, 16);
        System.arraycopy(new byte[8], 0, macin, 16, 8);
        Logger2.info(getClass(), "setPinLengthLimit iRet = " + this.securityManager.PedGetPinBlock(1, mode, 0, 60000, macin, limlen));
    }
}
