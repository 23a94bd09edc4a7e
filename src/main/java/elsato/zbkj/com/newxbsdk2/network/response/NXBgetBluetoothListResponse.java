/*
 * Response listing Bluetooth entries; each entry can be compared against a device name through its
 * equals.
 */
package elsato.zbkj.com.newxbsdk2.network.response;

import java.io.Serializable;
import java.util.List;

/**
 * 蓝牙列表的返回值
 */

public class NXBgetBluetoothListResponse implements Serializable {

    /**
     * bluetoothInfo : [{"bluetoothCode":"","bluetoothName":"XSJZ_201","equipment":"XSJZ_201"}]
     */
    public List<ResultEntity> bluetoothInfo;

    public static class ResultEntity implements Serializable {
        public String bluetoothCode;
        public String bluetoothName;
        public String equipment;

        @Override
        public boolean equals(Object obj) {
            // Matches when obj's text in upper case starts with equipment. For example, obj
            // "xsjz_201_ab" becomes "XSJZ_201_AB", which matches equipment "XSJZ_201".
            return obj.toString().toUpperCase().startsWith(equipment);
        }
    }
}
