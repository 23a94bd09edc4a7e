package elsato.zbkj.com.newxbsdk2.bean;

import java.util.List;

/** The readers used last, kept as JSON in the preferences. */
public class HistoryBluetooth {
    public List<BlueToothDeviceInfo> deviceInfoList;
}
