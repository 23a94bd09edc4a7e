/*
 * Declares an OTG reader that exchanges raw commands with a powered SIM card, registers itself,
 * keeps a server setting, writes SIM data and reads second-generation ID cards.
 */
package cmcc.otg;

import com.branono.icardreader.model.IdentityCardZ;

/**
 * OTG SIM卡、二代身证提供者
 */
@SuppressWarnings("unused")
public interface ISRotgCardReader {

    byte[] transmitCard(byte[] command);

    int readSimICCID(byte[] response);

    /**
     * Registration takes no identifying argument here, unlike the Bluetooth variant.
     */
    boolean registerOTGCard();

    boolean cardPowerOn();

    void cardPowerOff();

    String getServerAddress();

    int getServerPort();

    void setTheServer(String address, int port, String DNS, int timeoutSecond);

    boolean writeSimCard(String iccid, String userNum);

    /**
     * 读卡
     */
    void readCard();

    void readCardWithoutDecrypt();

    IdentityCardZ readCardSync();

    IdentityCardZ readCardSyncWithoutDecrypt();
}
