/*
 * Declares a Bluetooth reader that exchanges raw commands with a powered SIM card, writes SIM
 * data, registers itself, keeps a server setting, and reads second-generation ID cards.
 */
package cmcc.bluetooth;

import com.branono.icardreader.model.IdentityCardZ;

/**
 * 蓝牙 SIM卡、二代身证提供者
 */
@SuppressWarnings("unused")
public interface ISRBluetoothCardReader {

    byte[] transmitCard(byte[] command);

    int readSimICCID(byte[] response);

    boolean cardPowerOn();

    void cardPowerOff();

    String getServerAddress();

    int getServerPort();

    void setTheServer(String address, int port, String DNS, int timeoutSecond);

    boolean registerBlueCard(String onlyMark);


    boolean writeSimCard(String iccid, String userNum);


    /**
     * 读卡
     */
    void readCard();

    /**
     * The read methods without a return value give the caller no card, unlike the Sync variants,
     * which return an IdentityCardZ directly.
     */
    void readCardWithoutDecrypt();

    IdentityCardZ readCardSync();

    IdentityCardZ readCardSyncWithoutDecrypt();
}
