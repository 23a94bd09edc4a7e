package elsato.zbkj.com.newxbsdk2.bean;

import android.text.TextUtils;

/**
 * A Bluetooth reader: com.ct.xb's device bean with the vendor's name (changshang) and vendor code
 * (changshangtype, "1".."5") from the server's list. Two entries are the same reader when their
 * addresses match.
 */
public class BlueToothDeviceInfo extends com.ct.xb.idcardscan.BlueToothDeviceInfo {
    public String changshang;
    public String changshangtype;

    @Override
    public boolean equals(Object o) {
        return o instanceof BlueToothDeviceInfo && TextUtils.equals(address, ((BlueToothDeviceInfo) o).address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : address.hashCode();
    }
}
