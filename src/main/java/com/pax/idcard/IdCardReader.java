/*
 * Sends raw commands to a contactless reader through a native library, and answers two device
 * queries, through one lazily created shared instance. Each command stores its native status in
 * retCode, which getErrorCode reads back, so on the shared instance that code reflects the latest
 * command from any caller.
 */
package com.pax.idcard;

import android.os.Build;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 提供二代证读卡器操作接口
 */
public class IdCardReader
{
    private static final String TAG = "IdCardReader";
    /**
     * Starts at 1, the same value an empty command sets, so it reads nonzero until a command
     * succeeds.
     */
    private int retCode = 1;
    private static IdCardReader instance;

    static
    {
        try
        {
            // A failed load is only logged, so the class still initialises and each native call
            // later throws UnsatisfiedLinkError.
            System.loadLibrary("paxidcardjni");
        }
        catch (Throwable error)
        {
            Log.e("IdCardReader","not paxidcardjni");
        }
    }

    private IdCardReader()
    {

    }

    /**
     * 获取IdCardReader实例对象
     */
    public synchronized static IdCardReader getInstance()
    {
        if (instance == null)
        {
            instance = new IdCardReader();
        }

        return instance;
    }

    /**
     * 执行读卡器驱动, 用于二代证读卡等操作
     *
     * @param command 待发送的命令
     */
    public byte[] exePiccCommand(byte[] command)
    {
        byte resp[] = null;
        // An empty or null command returns null without calling native code.
        if (command == null || command.length <= 0)
        {
            retCode = 1;
            return null;
        }

        // resplen goes in as the capacity of sBuf and comes back as the reply length; a returned
        // length of 18 yields an 18-byte array copied from the start of sBuf.
        int resplen[] = { 272 };
        byte sBuf[] = new byte[272];

        retCode = nativePiccCmd(command.length, command, resplen, sBuf);
        if (retCode == 0)
        {
            resp = new byte[resplen[0]];
            System.arraycopy(sBuf, 0, resp, 0, resplen[0]);
        }

        return resp;
    }

    /**
     * 获取当前环境标签的侦测模式
     *
     * @return byte 0x00:ISO14443/ISO15693  0x01:EMV
     */
    public byte getDetectMode()
    {
        byte mode;
        try
        {
            mode = nativeGetDetectMode();
        }
        catch (UnsatisfiedLinkError e)
        {
            ThrowableExtension.printStackTrace(e);
            // Without the library the mode falls back to 1, which the doc comment names EMV.
            mode = 1;
        }
        return mode;
    }

    /**
     * 获取二代证SDK的错误码
     */
    public int getErrorCode()
    {
        return retCode;
    }


    /**
     * 判断该设备是否属于支持的机型
     *
     * @return true属于支持的机型，false不属于
     */
    public boolean isPaxDevice()
    {
        // A model match returns true without the native call; otherwise only a native result of
        // exactly 1 counts, and a missing library gives false.
        if (Build.MODEL.toString().equalsIgnoreCase("A920"))
        {
            return true;
        }
        int ret;

        try
        {
            ret = nativeIsPaxDevice();
            if (ret == 1)
            {
                return true;
            }
        }
        catch (UnsatisfiedLinkError e)
        {
        }
        return false;
    }

    private native int nativePiccCmd(
            int catLen, byte[] catBuf, int[] recLen, byte[] recBuf);

    private native byte nativeGetDetectMode();
    private native int nativeIsPaxDevice();
}
