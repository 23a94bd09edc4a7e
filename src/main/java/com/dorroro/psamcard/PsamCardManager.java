/*
 * Keeps one cached manager per PSAM slot and forwards card operations to that slot's remote
 * service. Building a manager creates a PsamCardServiceOne or PsamCardServiceTwo, which writes the
 * connected remote interface into this manager's service field. Until then service is null, and
 * every operation returns false or null without calling out. Remote result codes go through
 * ErrorHelper.throwForCode before a result is returned.
 */
package com.dorroro.psamcard;

import android.content.Context;
import android.os.RemoteException;

import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.DeviceServiceNotFoundException;
import com.dorroro.deviceerror.ErrorHelper;
import com.dorroro.deviceerror.UnknownException;
import com.dorroro.service.DeviceResponse;

/**
 * PSAM卡服务管理类
 * 该类用于访问安全存储模块（PSAM）的相关功能
 * 注意以下类方法会调用远程服务,因此不允许在UI线程中执行,否则将出现anr错误
 */
public class PsamCardManager {
    /**
     * 服务对象
     * 由PsamCardServiceOne或PsamCardServiceTwo在服务连接成功时进行初始化
     */
    PsamCardInterface service;
    /**
     * 设备类型常量
     * 包括卡槽一和卡槽二的PSAM卡设备
     */
    public static final int TYPE_PSAM_ONE = 0X00000001;
    public static final int TYPE_PSAM_TWO = 0X00000002;

    private PsamCardManager(Context context, int type) throws Exception {
        // Hands this manager to the slot's service object, which sets this.service once its binder
        // connects. Any other type throws, though getInstance never passes one.
        if (type == TYPE_PSAM_TWO) {
            //初始化卡槽2的设备服务
            PsamCardServiceTwo serviceTwo = new PsamCardServiceTwo(this, context);
        } else if (type == TYPE_PSAM_ONE) {
            //初始化卡槽1的设备服务
            PsamCardServiceOne serviceOne = new PsamCardServiceOne(this, context);
        } else {
            throw new DeviceServiceNotFoundException();
        }
    }

    /**
     * 缓存设备服务实例
     */
    private static PsamCardManager instanceOne;
    private static PsamCardManager instanceTwo;

    /**
     * 获取服务实例
     * @param context 上下文对象
     * @param type 设备类型
     *             由于设备类型有且仅有两种,因此作为枚举型参数可以限定返回值,当类型参数不合法时
     *             返回一个null,需要进行非空判断
     * @return PsamCardManager实例
     */
    public static PsamCardManager getInstance(Context context, int type) {
        // One instance per slot, made on first request. A failed construction is swallowed and
        // leaves the cache null, so null is returned and the next call tries again. Any type other
        // than the two constants also yields null.
        if (type == TYPE_PSAM_ONE) {
            if (instanceOne == null) {
                try {
                    instanceOne = new PsamCardManager(context, TYPE_PSAM_ONE);
                } catch (Exception e) {
                }
            }
            return instanceOne;
        } else if (type == TYPE_PSAM_TWO) {
            if (instanceTwo == null) {
                try {
                    instanceTwo = new PsamCardManager(context, TYPE_PSAM_TWO);
                } catch (Exception e) {
                }
            }
            return instanceTwo;
        } else {
            return null;
        }

    }

    /**
     * 检查当前卡槽状态
     * @param cardSlotNo 卡槽号
     * @return 是否就绪:true代表就绪
     */
    public boolean checkSlotStatus(byte cardSlotNo) throws BaseDeviceException {
        try {
            if (service != null) {
                // The code goes to ErrorHelper.throwForCode, which may throw; if it returns, the
                // slot counts as ready. A RemoteException or a null service gives false.
                int result = service.getSlotStatus(cardSlotNo);
                ErrorHelper.throwForCode(result);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 对卡槽上电
     * @return ATR回显
     */
    public byte[] powerOn() throws BaseDeviceException {
        try {
            if (service != null) {
                // The response code is checked before its data is returned. A RemoteException is
                // logged and gives null, unlike in transceive.
                DeviceResponse response = service.powerOn();
                ErrorHelper.throwForCode(response.getCode());
                return response.getData();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 与PSAM卡通讯
     * @param msg 消息field
     * @return 返回field
     */
    public byte[] transceive(byte[] msg) throws BaseDeviceException {
        try {
            if (service != null) {
                // Unlike the other methods, a RemoteException here becomes UnknownException rather
                // than a null result; null comes back only when service is not set.
                DeviceResponse response = service.transceive(msg);
                ErrorHelper.throwForCode(response.getCode());
                return response.getData();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new UnknownException();
        }
        return null;
    }

    /**
     * 卡槽上下电
     * @param cardSlotNo 卡槽上下电
     * @return 是否上下电成功:true代表成功
     */
    public boolean setSlotPower(byte cardSlotNo) throws BaseDeviceException {
        try {
            if (service != null) {
                // Same flow as checkSlotStatus: a code accepted by ErrorHelper gives true, while a
                // RemoteException or a missing service gives false.
                int result = service.setSlotPower(cardSlotNo);
                ErrorHelper.throwForCode(result);
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
