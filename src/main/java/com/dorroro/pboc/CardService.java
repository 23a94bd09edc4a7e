/*
 * Holds the shared card-detection state: a lazily built singleton, the EMV core handle, the shared
 * ConfigManager and the cardHandled flag that EmvEventListener reads. startDetection releases any
 * earlier device, registers the shared listener, builds a device mask from the reader settings and
 * the transaction type, and starts detection with a timeout. Results then come back through
 * EmvEventListener, which calls dealWithPiccEvent for contactless cards to run either a simple
 * flow or qPBOC pre-processing and the full flow through QpbocController. getInstance has to run
 * first, because it sets terminal, which the other methods read.
 */
package com.dorroro.pboc;

import android.content.Intent;

import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.dorroro.config.CardData;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.HexUtil;
import com.dorroro.emv.PedCardGateway;
import com.dorroro.log.Logger2;

public class CardService {
    private static final String AIDL_TAG = "AIDLCOM";
    private static CardService instance;
    /**
     * Fetched once, when the class loads. EmvEventListener uses its handler to go on with an IC
     * card.
     */
    static PbocHelper holder = PbocHelper.getInstance();
    private static final String SERVICE_NAME = "comService";
    private static QpbocController dispatcher = QpbocController.getInstance();
    /**
     * Created by startDetection and set back to null by releaseDevice. EmvEventListener reads it
     * directly to get magnetic track data.
     */
    static PosEmvCoreManager emvCore;
    /**
     * Stays null until the first getInstance call.
     */
    static ConfigManager terminal;
    String statusText = "";
    /**
     * Set to true by the first detection callback, so any later detection event is ignored.
     */
    public static boolean cardHandled;
    /**
     * One shared listener instance, registered and unregistered by identity on
     * PosEmvCoreManager.getDefault().
     */
    static PosEmvCoreManager.EventListener eventListener = new EmvEventListener();

    private PedCardGateway session = null;

    /**
     * The first call creates the singleton, sets terminal and hands it to the dispatcher. Later
     * calls only log and return the same instance.
     */
    public static CardService getInstance() {
        if (instance == null) {
            Logger2.info(CardService.class, "实例化comService");
            terminal = ConfigManager.getInstance();
            instance = new CardService();
            dispatcher.setApp(terminal);
            Logger2.info(CardService.class, "获取comService");
        }
        Logger2.info(CardService.class, "初始化comService完成");
        return instance;
    }

    public static void dealWithPiccEvent() {
        Logger2.info(CardService.class, "dealWithPiccEvent");
        // These four transaction types take the simple flow and skip qPBOC pre-processing. A
        // result of 0 sends a card intent (type 5). Any other result is sent as a type-0 intent
        // with code 143, carrying the result as err_code. The card intent is the one doSimpleFlow
        // filled (card number, track 2, sequence number, expiry).
        if (terminal.transParams.getTransType() == 259 || terminal.transParams.getTransType() == 260 || terminal.transParams.getTransType() == 282 || terminal.transParams.getTransType() == 272) {
            Logger2.info(CardService.class, "走简易流程");
            int simpleFlowResult = dispatcher.doSimpleFlow();
            if (simpleFlowResult == 0) {
                CardData dataHolder = QpbocController.resultHolder;
                ResultNotifier.getInstance().notifyResult(5, dataHolder.getIntent());
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("state", "activate_rf_card");
            intent.putExtra("code", 143);
            intent.putExtra("err_code", simpleFlowResult);
            ResultNotifier.getInstance().notifyResult(0, intent);
            return;
        }
        Logger2.info(CardService.class, "不走简易流程");
        // A null amount is replaced with "0", so doPreProc always gets a string.
        if (terminal.transParams.getAmount() == null) {
            terminal.transParams.setAmount("0");
        }
        dispatcher.doPreProc(terminal.transParams.getAmount());
        dispatcher.doQpbocFlow();
    }

    /**
     * Returns the EmvDevDetect result. Any value other than 0 also unregisters the listener.
     */
    public int startDetection() {
        Logger2.info(getClass(), "SendMagCardInitCmd>>>");
        // Releases a device left from an earlier detection. This leaves emvCore null, so the next
        // check always gets the default manager again.
        releaseDevice();
        if (emvCore == null) {
            emvCore = PosEmvCoreManager.getDefault();
        }
        Logger2.info(getClass(), "registerListener");
        PosEmvCoreManager.getDefault().registerListener(eventListener);
        // device mode bits: 1 = IC, 2 = magnetic stripe, 4 = contactless
        int devMode = 0;
        Logger2.info(getClass(), "进入设备检测----寻卡");
        if (terminal.transParams.getReaderConfig().isMagCardUsed()) {
            Logger2.info(getClass(), "isMagCardUsed");
            // Plain assignment works here because devMode is still 0. Magnetic plus IC gives 2 | 1
            // = 3, and all three readers give 7.
            devMode = 2;
            Logger2.info(getClass(), "DevMode = " + 2);
        }
        if (terminal.transParams.getReaderConfig().isICCardUsed()) {
            Logger2.info(getClass(), "isICCardUsed");
            devMode |= 1;
            Logger2.info(getClass(), "DevMode = " + devMode);
        }
        if (terminal.transParams.getReaderConfig().isRFCardUsed()) {
            Logger2.info(getClass(), "isRFCardUsed");
            devMode |= 4;
            Logger2.info(getClass(), "DevMode = " + devMode);
        }
        Logger2.info(getClass(), "DevMode = " + devMode);

        // When no reader is enabled, all three are requested (7).
        if (devMode == 0) {
            devMode = 7;
        }

        // contactless detection is only allowed for these transaction types
        if (ConfigManager.getInstance().transParams.getTransType() != 258 && ConfigManager.getInstance().transParams.getTransType() != 259 && ConfigManager.getInstance().transParams.getTransType() != 260 && ConfigManager.getInstance().transParams.getTransType() != 278 && ConfigManager.getInstance().transParams.getTransType() != 280 && ConfigManager.getInstance().transParams.getTransType() != 281 && ConfigManager.getInstance().transParams.getTransType() != 282) {
            // Clears only the contactless bit. For example, 7 becomes 3 for a type outside the
            // list.
            devMode &= ~4;
        }

        // Initialises the EMV environment before the transaction attributes are read or set and
        // before detection starts.
        emvCore.EmvEnvInit();

        if (!terminal.transParams.isTransAttrCustomized()) {
            // If the transaction attributes are not customized, the first two bytes of the
            // terminal's current attributes are replaced with fixed values and written back.
            byte[] transAttr = emvCore.QPbocGetTerminalTransAttr();
            transAttr[0] = (byte) 54;
            transAttr[1] = Byte.MIN_VALUE;
            emvCore.QPbocSetTerminalTransAttr(transAttr);
        }
        Logger2.info(getClass(), "EmvGetTermInfo = " + emvCore.EmvGetTermInfo().toString());
        Logger2.info(getClass(), "QPbocGetTerminalTransAttr = " + HexUtil.toHexString(emvCore.QPbocGetTerminalTransAttr(), emvCore.QPbocGetTerminalTransAttr().length));
        // detectTimeout is in seconds. For example, 30 becomes 30000 ms.
        int timeoutMs = ConfigManager.getInstance().detectTimeout * 1000;
        int ret = emvCore.EmvDevDetect(devMode, timeoutMs);
        Logger2.info(getClass(), "EmvDevDetect() >>>> ret :" + ret);

        // On failure the listener is removed here. On success it stays registered until an
        // EmvEventListener callback removes it.
        if (ret != 0) {
            PosEmvCoreManager.getDefault().unregisterListener(eventListener);
        }
        return ret;
    }

    public void releaseDevice() {
        // Does nothing when no device is held.
        if (emvCore != null) {
            emvCore.EmvDevRelease();
            emvCore = null;
        }
    }
}
