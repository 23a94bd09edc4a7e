/*
 * Holds one reader's device identity as public mutable fields, with preset defaults.
 */
package cmcc;

/**
 *
 * 设备信息
 *
 */
@SuppressWarnings("unused")
public class DeviceInfo {
    /**
     * Fixed at 16 bytes and all zero until a caller fills it.
     */
    public byte id[] = new byte[16];
    public byte useFlg;
    public byte factoryNo = 6;
    public String deviceType = "SR-10000-011";
    public String softVersion = "2.0";
    public String hardwareVersion = "2.0";
}
