/*
 * Static helpers around the PosSecurityManager key store, plus a check of the ro.debuggable system
 * property. setKey and getKey call EncodingUtil.verifyVersion before touching the store and map
 * the store's status code 0 to success.
 */
package com.dorroro.emv;

import com.pos.sdk.security.PosSecurityManager;
import com.pos.sdk.utils.PosByteArray;
import com.dorroro.log.Logger2;

public class SecurityKeyUtil {
    private static final String LOG_TAG = "PinOperateLog";
    private static final String DEBUG_PROP_KEY = "ro.debuggable";
    /**
     * Fetched once when the class loads and shared by every call.
     */
    private static PosSecurityManager pinSecurityManager = PosSecurityManager.getDefault();

    public static boolean isDebugMode() {
        Logger2.info(SecurityKeyUtil.class, "ifDebugMode");

        String sysProp = DeviceUtil.getSystemProp(DEBUG_PROP_KEY, "0");
        Logger2.info(SecurityKeyUtil.class, "debug = " + sysProp);
        // Only the exact string "1" counts as debug; a missing property falls back to "0" and
        // gives false.
        if (sysProp.equals("1")) {
            return true;
        }
        return false;
    }

    public static boolean setKey(String keyname, byte[] data) throws Exception {
        EncodingUtil.verifyVersion("2.0.17_20161222");
        
        // A null name or null data returns false without reaching the key store.
        if (keyname == null){
            return false;
        }
        if (data == null){
            return false;
        }
        int ret = pinSecurityManager.PedSetKeyEntry(keyname, data);
        // True only when PedSetKeyEntry reports status 0.
        return ret == 0;
    }

    public static void clearKey(String keyname) {
        
    }

    public static byte[] getKey(String keyname) throws Exception {
        EncodingUtil.verifyVersion("2.0.17_20161222");
        
        PosByteArray data = new PosByteArray();
        int ret = pinSecurityManager.PedGetKeyEntry(keyname, data);
        // On status 0 the buffer filled by PedGetKeyEntry is returned; any other status gives
        // null.
        if (ret == 0) {
            return data.buffer;
        }
        return null;
    }

    public static String getEmptyValue() {
        return null;
    }
}
