/*
 * Exposes the POS card reader to JavaScript by wrapping PosCardManager for card sessions and
 * PosAccessoryManager for two RF register values. A session follows a fixed order: closeCard
 * clears any earlier session and listener, open picks a mode and slot, and detectCard searches;
 * only after that do the transmit, M1, SID, VICC and 4442 memory calls reach a card. The Listener
 * methods report the search result through the shared eventListener to whichever StatusListener
 * was stored last in callback. The Result methods search with timeout 0 and return the raw code.
 * The constructor reads the RF register defaults once, and most searches write them back.
 */
package com.dorroro.pinpad;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.card.PosCardManager;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosTlv;
import com.dorroro.activity.BaseBridge;
import com.dorroro.config.ByteArrayPair;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import com.dorroro.printer.callback.ByteSink;
import com.dorroro.printer.callback.ResultCallback;
import com.dorroro.printer.callback.StatusListener;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CardController extends BaseBridge {
    /**
     * Labels stored in currentCardType. The 38400 variants and the M1 mag variants append a suffix
     * to these labels, and selectPicc stores its own literal instead.
     */
    private final static String MAG_TYPE = "mag";
    private final static String CPU_TYPE = "cpu";
    private final static String PSAM1_TYPE = "psam1";
    private final static String PSAM2_TYPE = "psam2";
    private final static String M1_TYPE = "M1";
    private final static String ISO15693_TYPE = "Iso15693";
    private final static String MEMORY_TYPE = "Memory";

    /**
     * Updated by almost every open, detect and successful select method, whether or not a card was
     * found; openCpuAndDetect2Result and failed selects leave it unchanged. In this class it is
     * read only by the log lines of the transmit methods, and it starts empty.
     */
    private String currentCardType ="";

    //卡片类型
    public static final int CPU_SLOT = 0;//接触式卡
    /**
     * These equal the icccard-slot values placed in the open bundles and the first argument that
     * selectCpu, selectPsam and selectPsam2 pass to switchCard.
     */
    public static final int PSAM1_SLOT = 1;//Psam1
    public static final int PSAM2_SLOT = 2;//Psam2



    /**
     * Every card operation in this class goes through this one default manager. That is why each
     * open method first calls closeCard to end the previous session.
     */
    PosCardManager cardManager = PosCardManager.getDefault();
    /**
     * Used only to read the RF registers in the constructor and to write them in setRfRegisters.
     */
    private PosAccessoryManager accessoryManager = PosAccessoryManager.getDefault();

    /**
     * The target of eventListener. Each Listener method overwrites it, so only the most recent
     * caller hears the next detect or error event. It stays null until the first Listener method
     * runs.
     */
    StatusListener callback =null;

    /**
     * Written only by isCardInserted. It holds the result of the last check and is never reset
     * anywhere else.
     */
    private boolean cardPresent = false;
    private CountDownLatch operationLatch = null;

    /**
     * Open mode used by most open calls. isCardInserted passes a literal 3 instead, so changing
     * this field does not affect that method.
     */
    private int openMode =3;
    /**
     * Values that setRfRegisters restores after searches. They stay at 0xF8 (248) when the
     * constructor cannot read the device's own values.
     */
    int rfRegisterA = 0xF8;
    int rfRegisterB = 0xF8;

    //存储卡TLV标签
    private final int tagCardType = 16;
    /**
     * TLV tag numbers used by the 4442 methods: 16 is card type, 17 operation, 18 area, 21 offset,
     * 22 length and 23 data. Those methods write the same numbers as literals, so changing these
     * fields does not change the commands that are sent.
     */
    private final int tagOperation = 17;
    private final int tagArea = 18;
    private final int tagOffset = 21;
    private final int tagLength = 22;
    private final int tagData = 23;
    /**
     * Matches the operation byte 0x06 that pacMemory4442 sends under tag 17.
     */
    private final int operationPac = 6;
    /**
     * Matches the card type byte 0x07 that every 4442 method sends under tag 16.
     */
    private final int cardTypeMemory4442 = 7;
    private final int code0 = 0;
    private final int code1 = 1;
    private final int code2 = 2;
    private final int code3 = 3;
    private final int code4 = 4;
    private final int code5 = 5;
    private final int code6 = 6;
    private final int code7 = 7;
    private final int code8 = 8;
    private final int code9 = 9;

    /**
     * Stores the context and reads the reader's current RF register values, so that searches which
     * change the registers can put them back. If the read fails or returns a nonzero code, the
     * registers keep their 0xF8 defaults.
     */
    public CardController(Context context){
        super();
        this.context=context;
        //  获取默认RF寄存器值
        try {
            PosByteArray genRsp = new PosByteArray();
            // The registers are requested as a TLV response in genRsp. Only a return code of 0
            // with a filled buffer is parsed below.
            int ret = accessoryManager.getRFRegister(null, genRsp);
            Logger2.error(getClass(), "ret = " + ret );
            if (genRsp != null) {
                Logger2.error(getClass(), "genRsp = " + HexUtil.toHexString(genRsp.buffer, genRsp.len));
            }
            if (ret == 0 && genRsp.buffer != null) {
                // The response is a list of TLV objects, and each object's value is itself a TLV
                // list. The outer loop walks the top level and the inner loop walks each object's
                // children. Both advance with nextObject until the parser reports no further valid
                // object.
                PosTlv root = new PosTlv(genRsp.buffer);
                while (root.isValidObject()) {
                    PosTlv child = new PosTlv(root.getData());
                    while (child.isValidObject()) {
                        int tag = child.getTag();
                        // Tags 0x3D and 0x3E are 61 and 62, the same targets that setRfRegisters
                        // writes. The values found here are therefore the ones that later searches
                        // restore.
                        if (tag == 0x3D || tag == 0x3E) {
                            byte[] value = child.getData();
                            switch (tag) {
                                case 0x3D:
                                    // The value is read as register/value byte pairs, and only the
                                    // pair for register 0x27 is kept, because that is the register
                                    // setRfRegisters writes. For example, a 0x3D value of 10 55 27
                                    // F0 skips the 10 pair and sets rfRegisterA to 0xF0 (240).
                                    for (int i = 0; i < value.length; i += 2) {
                                        // Masking with 0xFF makes the bytes unsigned, so the
                                        // register compares as 0x27 and stored values range from 0
                                        // to 255 rather than going negative.
                                        if ((value[i] & 0xFF) == 0x27) {
                                            rfRegisterA = value[i + 1] & 0xFF;
                                            Logger2.error(getClass(), "DefaultRfRegisterA "+rfRegisterA);
                                        }
                                    }
                                    break;
                                case 0x3E:
                                    for (int i = 0; i < value.length; i += 2) {
                                        if ((value[i] & 0xFF) == 0x27) {
                                            rfRegisterB = value[i + 1] & 0xFF;
                                            Logger2.error(getClass(), "DefaultRfRegisterB "+rfRegisterB);
                                        }
                                    }
                                    break;
                            }
                        }
                        child.nextObject();
                    }
                    root.nextObject();
                }
            }
        } catch (Exception e) {
            // Any exception while reading or parsing ends up here. Registers already parsed keep
            // their new values, and the rest stay at 0xF8.
            Logger2.error(getClass(), "RF寄存器获取异常，使用默认值");
        }
    }


    @JavascriptInterface
    private PosByteArray setApduTime() {
        // Sends one fixed five-byte command over the SID channel. It returns the response only
        // when SidCardTransmitCmd returns 0, and null otherwise.
        Logger2.info(getClass(),"setApduTime:");
        PosByteArray rspApdu = new PosByteArray();
        int ret;
        byte[] cmd = {
                0x67, 0x03, 0x1F, (byte)0xFE, 0x00
        };
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHexString(cmd,cmd.length));
        ret = cardManager.SidCardTransmitCmd(cmd, rspApdu);
        Logger2.info(getClass(),"SidCardTransmitCmd = " + ret);
        if (ret == 0) {
            return rspApdu;
        } else {
            return null;
        }
    }

    @JavascriptInterface
    public int resetCard(){
        // Returns the manager's reset code unchanged and does not touch currentCardType or the
        // listener.
        return cardManager.resetCard();
    }

    //关闭卡片
    @JavascriptInterface
    public int closeCard(){
        // The listener is removed before close, so an event left from the old session cannot reach
        // callback. Every open-style method calls this first, except the NotClose variants. It
        // returns the manager's close code.
        cardManager.unregisterListener(eventListener);
        return cardManager.close();
    }

    //寻卡
    @JavascriptInterface
    public boolean isCardInserted() {
        // Performs a full synchronous check of the contact slot. It closes any session, opens slot
        // 0, searches with timeout 0 and turns the result into a boolean. No listener is
        // registered, so callback is not involved.
        Logger2.info(getClass(), "isCardInster");
        closeCard();
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 0);
        // Uses the literal mode 3 rather than openMode. The open result is only logged; it is not
        // checked.
        int ret = cardManager.open(3, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= CPU_TYPE;
        // Any result of 1 or more counts as present. For example, a result of 1 gives true, while
        // 0 or any negative code gives false. The Result methods instead return the raw code to
        // the caller.
        if (ret >= 1){
            cardPresent = true;
        }else{
            cardPresent = false;
        }
        return cardPresent;
    }

    //获取参数配置
    @JavascriptInterface
    public PosCardManager.Parameters getParameters(){
        // Returns the manager's parameter object as is. Pair it with setParameters to change
        // values and write them back.
        return cardManager.getParameters();
    }


    //操作m1卡块
    @JavascriptInterface
    public int m1OperateBlock(int blk,int flag,int mode,int value){
        // Passes blk, flag, mode and value straight to the manager and returns its code. An M1
        // card must already be detected, usually through one of the M1 open methods.
        return cardManager.M1CardOperateBlock(blk,flag,mode,value);
    }

    //M1验证密码
    @JavascriptInterface
    public int m1KeyAuth(int blk, int keyType, byte[] pwd, byte[] serialNum){
        // Passes the block, key type, password and serial number through unchanged, and returns
        // the manager's code.
        return cardManager.M1CardKeyAuth(blk,keyType,pwd,serialNum);
    }

    //获取寻卡信息
    @JavascriptInterface
    public int getCardInfo(int slot, PosCardInfo info){
        // Fills info for the given slot in place and returns the manager's code.
        return cardManager.getCardInfo(slot,info);
    }


    //M1CardReadBlock
    @JavascriptInterface
    public int m1ReadBlock(int block,PosByteArray output){
        // The block contents are written into output, so callers must check that the code is 0
        // before reading it.
        return cardManager.M1CardReadBlock(block,output);
    }


    //M1卡写块
    @JavascriptInterface
    public int m1WriteBlock(int block,byte[] input){
        return cardManager.M1CardWriteBlock(block,input);
    }

    //获取SID信息
    @JavascriptInterface
    public int getSidInfo(PosByteArray output){
        // Fills output in place with the SID information and returns the manager's code.
        return cardManager.SidCardGetSidInfo(output);
    }

    //Api:获取卡片列表
    @JavascriptInterface
    public int getCardInfoList(List infoList){
        // The list is filled in place by the manager, and its element type is not constrained
        // here.
        return cardManager.getCardInfoList(infoList);
    }

    //发送apdu
    @JavascriptInterface
    public ByteArrayPair transmitApdu( byte[] ApduCmd){
        // Response data and status word are collected in separate buffers, and the command is sent
        // with its full array length. A zero return wraps both buffers in a ByteArrayPair. Any
        // other return gives null, which emvGetData checks for.
        PosByteArray rspApdu = new PosByteArray();
        PosByteArray rspApduSw = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + currentCardType);
        int ret = cardManager.transmitApduToCard(ApduCmd, ApduCmd.length, rspApdu, rspApduSw);
        Logger2.info(getClass(),"transmitApduToCard = " + ret);
        if (ret == 0) {
            return new ByteArrayPair(rspApdu,rspApduSw);
        } else {
            return null;
        }
    }


    //设置RF注册
    @JavascriptInterface
    public void setRfRegisters(int rfA,int rfB){
        // Writes register 0x27 on target 61 (A) and target 62 (B), the same targets the
        // constructor parsed; the return codes are ignored. The ID card methods call this with 0,0
        // before searching, and the other paths call it with the stored defaults afterwards.
        accessoryManager.setRFRegister(61,0x27,rfA);
        accessoryManager.setRFRegister(62,0x27,rfB);
    }


    //打开Psam1并寻卡并注册监听
    @JavascriptInterface
    public void openPsam1AndDetectListener(int timeout,StatusListener callback){
        // The Listener form for PSAM1 closes any session and registers eventListener. It stores
        // the caller's StatusListener, opens slot 1 and searches with the given timeout. The
        // result reaches callback through eventListener.
        Logger2.info(getClass(), "openPsamAndDetect");
        closeCard();
        int ret;
        // Registering before detectCard means that an event raised while the search is still
        // running finds the listener already in place.
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 1);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= PSAM1_TYPE;

       // Only a zero detectCard result keeps eventListener registered to report to callback. On
       // any other result it is removed here, the caller is not notified, and the RF registers are
       // not written.
       if(ret!=0){
           cardManager.unregisterListener(eventListener);
       }

    }

    //发送VICC命令
    @JavascriptInterface
    public void transmitViccCmd(int mode, byte[] ViccCmd, ResultCallback callback){
        PosByteArray rspApdu = new PosByteArray();
        // The response goes to callback.write only when ViccCardTransmitCmd returns 0. On any
        // other code callback.flush is called and no data is passed.
        int ret = cardManager.ViccCardTransmitCmd(mode,ViccCmd, rspApdu);
        Logger2.info(getClass(),"DetectISO15963CardAndTransmit = " + ret);
        if (ret == 0) {
            callback.write(rspApdu);
        } else {
            callback.flush();
        }
    }



    //setParameters
    @JavascriptInterface
    public void setParameters(PosCardManager.Parameters para){
        // Passes the object straight to the manager, usually after the caller has changed a copy
        // obtained from getParameters.
        cardManager.setParameters(para);
    }


    //回调函数方式发送apdu
    @JavascriptInterface
    public void transmitApduWithSink( byte[] ApduCmd,ByteSink callback){
        PosByteArray rspApdu = new PosByteArray();
        PosByteArray rspApduSw = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + currentCardType);
        // Same exchange as transmitApdu, but the result is delivered to the sink instead of being
        // returned. Success writes the response and the raw status word buffer, and failure calls
        // reset.
        int ret = cardManager.transmitApduToCard(ApduCmd, ApduCmd.length, rspApdu, rspApduSw);
        Logger2.info(getClass(),"transmitApduToCard = " + ret);
        if (ret == 0) {
            callback.write(rspApdu,rspApduSw.buffer);
        } else {
            callback.reset();
        }

    }

    //写4442
    @JavascriptInterface
    public boolean writeMemory4442(int writeoffser,byte[] writedata,int area){
        // Builds a TLV command for a 4442 write: card type 7, operation 3, the area, a one-byte
        // offset and the data. It returns true only when MemoryCardTransmitCmd returns 0.
        Logger2.info(getClass(),"writeMemory4442  writeoffset:"+writeoffser+" area:"+area+" writedata:"+HexUtil.toHexString(writedata,writedata.length));
        // Arrays of 256 bytes or more are refused before any command is built, so at most 255 data
        // bytes go out.
        if(writedata.length>=256){
            Logger2.info(getClass(),"readMemory4442出错，写数据长度不能超过256字节");
            return false;
        }
        PosByteArray readdata = new PosByteArray();
        byte[] tlvTemp =new byte[1024];//临时缓存
        byte[] cmd ;
        int offset =0;
        // Each packShortTagged call appends one element to tlvTemp at offset and returns the
        // offset just past that element. The next call then starts there, so the order of these
        // calls is the order of the command.
        offset =DeviceUtil.packShortTagged((short) 16, new byte[]{0x07}, 0, tlvTemp, offset, 1);
        offset =DeviceUtil.packShortTagged((short) 17, new byte[]{0x03}, 0, tlvTemp, offset, 1);
        offset =DeviceUtil.packShortTagged((short) 18, new byte[]{(byte)area}, 0, tlvTemp, offset, 1);
        // The (byte) casts keep only the low 8 bits of area and offset, so each is sent as a value
        // from 0 to 255. For example, an offset of 300 would go out as 44.
        offset =DeviceUtil.packShortTagged((short) 21, new byte[]{(byte)writeoffser},0, tlvTemp,offset,1);
        //添加数据
        byte[] oplendata =new byte[writedata.length];
        System.arraycopy(writedata,0,oplendata,0,writedata.length);
        offset = DeviceUtil.packShortTagged((short) 23, oplendata, 0, tlvTemp, offset, oplendata.length);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHexString(tlvTemp,offset));
        // Only the first offset bytes of the scratch buffer are copied, so the manager receives
        // exactly the built elements and not the unused remainder.
        cmd =new byte[offset] ;
        System.arraycopy(tlvTemp,0,cmd,0,offset);
        // The command is sent over the memory card channel, and the response in readdata is not
        // inspected.
        int ret = cardManager.MemoryCardTransmitCmd(cmd, readdata);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);
        return ret==0?true:false;
    }

    //EMVGetData
    public byte[] emvGetData(int tag){
        byte[] cmdbuf =new byte[4];
        cmdbuf[0]=(byte)0x80;
        cmdbuf[1]=(byte)0xCA;
        // The tag is split into its high and low bytes, P1 and P2. For example, 0x9F36 becomes 9F
        // 36.
        cmdbuf[2]=(byte)(tag>>8);
        cmdbuf[3]=(byte)tag;

        Logger2.error(getClass(),"[EmvGetData]:cmdbuf "+HexUtil.toHexString(cmdbuf,cmdbuf.length));
        ByteArrayPair np = transmitApdu(cmdbuf);
        if(np!=null){
            Logger2.error(getClass(),"[EmvGetData]:apduResult "+HexUtil.toHexString(np.getFirst().buffer,np.getFirst().len));
            // The third response byte is taken as the value length, and that many bytes are copied
            // from index 3. A response of 9F 36 02 00 1A returns {00, 1A}. The status word in the
            // second buffer is not checked.
            byte[] result =new byte[np.getFirst().buffer[2] & 0xFF];
            System.arraycopy(np.getFirst().buffer,3,result,0,np.getFirst().buffer[2] & 0xFF);
            return result;
        }else{
            return null;
        }

    }


    //读4442
    @JavascriptInterface
    public  byte[] readMemory4442(int readoffset,int len,int area){
        // Builds a 4442 read command: card type 7, operation 2, the area, the offset and a
        // one-byte length under tag 22. It returns the manager's response buffer on success and
        // null otherwise.
        Logger2.info(getClass(),"readMemory4442  readoffset:"+readoffset+" len:"+len+" area:"+area);
        // Lengths of 256 or more return null at once. The length is later sent as one byte, so the
        // accepted range is what fits in it.
        if(len>=256){
           Logger2.info(getClass(),"readMemory4442出错，读取数据长度不能超过256字节");
           return null;
        }
        PosByteArray readdata = new PosByteArray();
        byte[] tlvTemp =new byte[1024];//临时缓存
        byte[] cmd ;
        int offset =0;
        offset =DeviceUtil.packShortTagged((short) 16, new byte[]{0x07}, 0, tlvTemp, offset, 1);
        offset =DeviceUtil.packShortTagged((short) 17, new byte[]{0x02}, 0, tlvTemp, offset, 1);
        offset =DeviceUtil.packShortTagged((short) 18, new byte[]{(byte)area}, 0, tlvTemp, offset, 1);
        offset =DeviceUtil.packShortTagged((short) 21, new byte[]{(byte)readoffset},0, tlvTemp,offset,1);
        offset =DeviceUtil.packShortTagged((short) 22, new byte[]{(byte)len},0, tlvTemp,offset,1);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHexString(tlvTemp,offset));
        cmd =new byte[offset] ;
        System.arraycopy(tlvTemp,0,cmd,0,offset);
        int ret = cardManager.MemoryCardTransmitCmd(cmd, readdata);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);
        if(ret==0){
            // Returns the buffer exactly as the manager filled it; it is not trimmed to len here.
            return readdata.buffer;
        }else{
            return null;
        }
    }


    //发送Sid_Apdu
    @JavascriptInterface
    public PosByteArray transmitSidApdu(byte[] cmds){
        // Raw bytes are sent over the SID channel without a status word split. The method returns
        // the response on 0 and null otherwise.
        PosByteArray rspApdu = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + currentCardType);
        int ret = cardManager.SidCardTransmitCmd(cmds,rspApdu);
        Logger2.info(getClass(),"transmitApduToCard = " + ret);
        if (ret == 0) {
            return rspApdu;
        } else {
            return null;
        }
    }




    //打开Psam2并寻卡并注册监听
    @JavascriptInterface
    public void openPsam2AndDetectListener(int timeout,StatusListener callback){
        // Same Listener flow as the PSAM1 version, but on icccard-slot 2, with currentCardType set
        // to psam2.
        Logger2.info(getClass(), "openPsam2AndDetect");
        closeCard();
        int ret;
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 2);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = PSAM2_TYPE;
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }

    }



    //回调函数方式发送sid_apdu
    @JavascriptInterface
    public void transmitSidApduWithSink( byte[] cmds,ByteSink callback){
        // The SID channel gives no separate status word, so write receives null as the second
        // argument. Failure calls reset.
        PosByteArray rspApdu = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + currentCardType);
        int ret = cardManager.SidCardTransmitCmd(cmds,rspApdu);
        Logger2.info(getClass(),"transmitApduToCard = " + ret);
        if (ret == 0) {
            callback.write(rspApdu,null);
        } else {
            callback.reset();
        }
    }





   //打开Psam1预寻卡
    @JavascriptInterface
    public int openPsam1AndDetectResult(){
        // Synchronous form with no listener. It closes and opens slot 1, searches with timeout 0
        // and returns the raw detectCard code. The stored RF register values are written back
        // whatever the result.
        Logger2.info(getClass(), "openPsamAndDetect");
        closeCard();
        int ret;
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 1);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = PSAM1_TYPE;
        setRfRegisters(rfRegisterA,rfRegisterB);
        return  ret;
    }

    //发送Memory——Apdu
    @JavascriptInterface
    public PosByteArray transmitMemoryApdu(byte[] cmds){
        // Sends caller-built bytes on the memory channel as they are. The 4442 helpers, by
        // contrast, build their own TLV. Returns the response on 0 and null otherwise.
        PosByteArray rspApdu = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + currentCardType);
        int ret = cardManager.MemoryCardTransmitCmd(cmds, rspApdu);
        Logger2.info(getClass(),"transmitApduToMemoryCard = " + ret);
        if (ret == 0) {
            return rspApdu;
        } else {
            return null;
        }
    }



    //打开38400并选择Psam1并寻卡并注册监听
    @JavascriptInterface
    public void openPsam1By38400AndDetectListener(int timeout,StatusListener callback){
        // Listener form for PSAM1 with an extra icccard-baudrate value of 19 in the open bundle.
        // The session label gets the 38400 suffix.
        Logger2.info(getClass(), "openPsamAndDetectBy38400");
        int ret;
        closeCard();
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 1);
        openBundle.putInt("icccard-baudrate",19);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = PSAM1_TYPE+"38400";
        if(ret!=0){
           cardManager.unregisterListener(eventListener);
        }

    }


    //回调函数方式发送Memory——Apdu
    @JavascriptInterface
    public void transmitMemoryApduWithSink(byte[] cmds,ByteSink callback){
        // Memory channel counterpart of transmitSidApduWithSink. It writes the response with a
        // null status word on 0, and resets the sink otherwise.
        PosByteArray rspApdu = new PosByteArray();
        Logger2.info(getClass(),">>>>  apdu with " + currentCardType);
        int ret = cardManager.MemoryCardTransmitCmd(cmds, rspApdu);
        Logger2.info(getClass(),"transmitApduToMemoryCard = " + ret);
        if (ret == 0) {
            callback.write(rspApdu,null);
        } else {
            callback.reset();
        }
    }



    //打开Psam2预寻卡
    @JavascriptInterface
    public int openPsam2AndDetectResult(){
        // Same as openPsam1AndDetectResult, but on slot 2: it closes, opens, searches with timeout
        // 0, restores the RF registers and returns the raw code.
        Logger2.info(getClass(), "openPsam2AndDetect");
        closeCard();
        int ret;
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 2);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = PSAM2_TYPE;
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }




    //打开38400并选择Psam2并寻卡并注册监听
    @JavascriptInterface
    public void openPsam2By38400AndDetectListener(int timeout,StatusListener callback){
        // Listener form for PSAM2 with baudrate value 19. It mirrors
        // openPsam1By38400AndDetectListener, and only the slot and label differ.
        Logger2.info(getClass(), "openPsam2AndDetectBy38400");
        int ret;
        closeCard();
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 2);
        openBundle.putInt("icccard-baudrate",19);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = PSAM2_TYPE+"38400";
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }
    }




    //check Memory4442 verify
    @JavascriptInterface
    public boolean verifyMemory4442(byte[] verifydata) throws Exception{
        // Sends operation 4 with the given bytes under tag 23, and no area or offset. It returns
        // true only for a zero result, and the response buffer is not examined.
        Logger2.info(getClass(),"VerifyMemory4442 :"+HexUtil.toHexString(verifydata,verifydata.length));
        PosByteArray readdata = new PosByteArray();
        byte[] tlvTemp =new byte[1024];//临时缓存
        byte[] cmd ;
        int offset =0;
        offset =DeviceUtil.packShortTagged((short) 16, new byte[]{0x07}, 0, tlvTemp, offset, 1);
        offset =DeviceUtil.packShortTagged((short) 17, new byte[]{0x04}, 0, tlvTemp, offset, 1);
        byte[] oplendata =new byte[verifydata.length];
        System.arraycopy(verifydata,0,oplendata,0,verifydata.length);
        offset = DeviceUtil.packShortTagged((short) 23, oplendata, 0, tlvTemp, offset, oplendata.length);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHexString(tlvTemp,offset));
        cmd =new byte[offset] ;
        System.arraycopy(tlvTemp,0,cmd,0,offset);
        int ret = cardManager.MemoryCardTransmitCmd(cmd, readdata);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);
        return ret==0?true:false;
    }





    //打开38400Psam1预寻卡
    @JavascriptInterface
    public int openPsam1By38400AndDetectResult(){
        // Synchronous PSAM1 search with baudrate value 19. It returns the raw code and restores
        // the RF registers afterwards.
        Logger2.info(getClass(), "openPsamAndDetectBy38400");
        closeCard();
        int ret;
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 1);
        openBundle.putInt("icccard-baudrate",19);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = PSAM1_TYPE+"38400";
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;

    }


    //打开M1并寻卡并注册监听
    @JavascriptInterface
    public void openM1AndDetectListener(int timeout,StatusListener callback){
        // Listener form for M1. The open bundle is empty, so no slot is set.
        Logger2.info(getClass(), "openM1AndDetect");
        int ret;
        closeCard();
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        // The mode is added to the same bundle after open has used it, and that bundle then serves
        // as the detect bundle.
        openBundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(openBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = M1_TYPE;
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }

    }


    //UpdateMemory4442
    @JavascriptInterface
    public  boolean updateMemory4442(byte[] updatedata){
        // Sends operation 5 with the given bytes under tag 23, with no area or offset. The
        // response lands in a buffer that is not read, and the method returns true only for a zero
        // result.
        Logger2.info(getClass(),"updateMemory4442 :"+HexUtil.toHexString(updatedata,updatedata.length));
        PosByteArray writedata = new PosByteArray();
        byte[] tlvTemp =new byte[1024];//临时缓存
        byte[] cmd ;
        int offset =0;
        offset =DeviceUtil.packShortTagged((short) 16, new byte[]{0x07}, 0, tlvTemp, offset, 1);
        offset =DeviceUtil.packShortTagged((short) 17, new byte[]{0x05}, 0, tlvTemp, offset, 1);
        byte[] oplendata =new byte[updatedata.length];
        System.arraycopy(updatedata,0,oplendata,0,updatedata.length);
        offset = DeviceUtil.packShortTagged((short) 23, oplendata, 0, tlvTemp, offset, oplendata.length);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHexString(tlvTemp,offset));
        cmd =new byte[offset] ;
        System.arraycopy(tlvTemp,0,cmd,0,offset);
        int ret = cardManager.MemoryCardTransmitCmd(cmd, writedata);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);
        return ret==0?true:false;
    }


    //打开38400Psam2预寻卡
    @JavascriptInterface
    public int openPsam2By38400AndDetectResult(){
        // Synchronous PSAM2 search with baudrate value 19. It returns the raw code after restoring
        // the RF registers.
        Logger2.info(getClass(), "openPsam2AndDetectBy38400");
        closeCard();

        int ret;

        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 2);
        openBundle.putInt("icccard-baudrate",19);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = PSAM2_TYPE+"38400";
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }

    //打开CPU接触式IC并寻卡并注册监听
    @JavascriptInterface
    public void openCpuAndDetectListener(int timeout,StatusListener callback){
        // Listener form for the contact CPU slot. Here picccard-mode is passed as the string a,b,m
        // rather than an int.
        Logger2.info(getClass(), "openCPUAndDetect");
        int ret;
        closeCard();
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 0);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putString("picccard-mode", "a,b,m");
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= CPU_TYPE;
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }

    }

    //打开M1预寻卡
    @JavascriptInterface
    public int openM1AndDetectResult(){
        // Synchronous M1 search. open receives null instead of a bundle, and the mode is only
        // supplied in the detect bundle.
        Logger2.info(getClass(), "openM1AndDetect");
        closeCard();
        int ret;
        Bundle openBundle = new Bundle();
        ret = cardManager.open(openMode, null);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        openBundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(openBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = M1_TYPE;
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }


    //以模式7打开卡片并寻卡并注册监听
    @JavascriptInterface
    public void openCpuAndDetectWithSlotListener(int timeout,StatusListener callback){
        // Listener form that opens with mode 7 and an empty bundle, so no slot is given and the
        // reset-after-detect flag is not set. The label is still cpu.
        Logger2.info(getClass(), "openCPUAndDetect");
        int ret;
        closeCard();
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        ret = cardManager.open(7, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putString("picccard-mode", "a,b,m");
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= CPU_TYPE;
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }

    }



    //打开CPU接触式IC预寻卡
    @JavascriptInterface
    public int openCpuAndDetect2Result(){
        // Synchronous contact CPU search. Unlike the other Result methods, it neither updates
        // currentCardType nor logs the detect code, but it still restores the RF registers before
        // returning.
        Logger2.info(getClass(), "openCPUAndDetect2");
        closeCard();
        int ret;
        Bundle openBundle = new Bundle();
        openBundle.putInt("icccard-slot", 0);
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putString("picccard-mode", "a,b,m");
        ret = cardManager.detectCard(detectBundle, 0);
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }


    //打开IDCARD寻卡并注册监听
    @JavascriptInterface
    public  void openIdCardAndDetectListener(int timeout,StatusListener callback){
        // Listener form for ID cards. Both RF registers are set to 0 before the search and
        // restored afterwards: eventListener restores them on an event, and this method restores
        // them right away if detectCard fails.
        Logger2.info(getClass(), "openIDCardAndDetect");
        int ret;
        closeCard();
        // Zeroing happens after closeCard and before open, so the whole search runs with both
        // registers at 0.
        setRfRegisters(0x00,0x00);
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 1);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= CPU_TYPE;

        if(ret!=0){
            cardManager.unregisterListener(eventListener);
            // Detection did not start, so no event will call setRfRegisters. The defaults are
            // therefore written back here.
            setRfRegisters(rfRegisterA,rfRegisterB);
        }


    }

    //打开IDCARD预寻卡
    @JavascriptInterface
    public int openIdCardAndDetectResult(){
        // Synchronous ID card search. It zeroes the RF registers, searches with timeout 0, then
        // restores the stored values and returns the raw code.
        Logger2.info(getClass(), "openIDCardAndDetect");
        closeCard();

        int ret;
        setRfRegisters(0x00,0x00);
        Bundle openBundle = new Bundle();
        ret = cardManager.open(openMode, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 1);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= CPU_TYPE;
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;

    }

    //打开M1_MAG寻卡并注册监听
    @JavascriptInterface
    public void openM1MagAndDetectListener(int timeout,StatusListener callback){
        // Listener form that opens with mode 6, with magcard-fetch-data-type 1 in the bundle, then
        // searches with picccard-mode 109. The label is M1mag.
        Logger2.info(getClass(), "openM1_MagAndDetect");
        int ret;
        closeCard();
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        openBundle.putInt("magcard-fetch-data-type", 1);
        ret = cardManager.open(6, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= M1_TYPE+"mag";

        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }

    }


    //打开M1_MAG预寻卡
    @JavascriptInterface
    public int openM1MagAndDetectResult(){
        // Synchronous version of openM1MagAndDetectListener. It restores the RF registers and
        // returns the raw detect code.
        Logger2.info(getClass(), "openM1_MagAndDetect");
        closeCard();

        int ret;
        Bundle openBundle = new Bundle();
        openBundle.putInt("magcard-fetch-data-type", 1);
        ret = cardManager.open(6, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= M1_TYPE+"mag";
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;

    }

    //注册Psam1监听不关闭其他卡
    @JavascriptInterface
    public void openPsam1AndDetectNotCloseListener(int timeout,StatusListener callback){
        // Neither closeCard nor open is called here, so the search runs inside whatever session an
        // earlier open set up. Only the label and listener change.
        Logger2.info(getClass(), "openPsamAndDetectNotCloseOtherCard");
        int ret;
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= PSAM1_TYPE;
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }

    }

    //搜索Psam1不关闭其他卡
    @JavascriptInterface
    public int openPsam1AndDetectNotCloseResult(){
        // Synchronous NotClose search for PSAM1. It searches the current session with timeout 0,
        // restores the RF registers and returns the raw code.
        Logger2.info(getClass(), "openPsamAndDetectNotCloseOtherCard");
        int ret;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= PSAM1_TYPE;
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;

    }

    //注册Psam2监听不关闭其他卡
    @JavascriptInterface
    public void openPsam2AndDetectNotCloseListener(int timeout,StatusListener callback){
        // The same NotClose Listener flow, labelled psam2. The detect bundle is identical to the
        // PSAM1 one, so the slot searched comes from the earlier open.
        Logger2.info(getClass(), "openPsam2AndDetectNotCloseOtherCard");
        int ret;
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= PSAM2_TYPE;
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }
    }

    //搜索Psam2不关闭其他卡
    @JavascriptInterface
    public int openPsam2AndDetectNotCloseResult(){
        // Synchronous NotClose search labelled psam2. It returns the raw detect code after
        // restoring the RF registers.
        Logger2.info(getClass(), "openPsam2AndDetectNotCloseOtherCard");
        int ret;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= PSAM2_TYPE;
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }

    //注册38400Psam1监听不关闭其他卡
    @JavascriptInterface
    public void  openPsam1By38400AndDetectNotCloseListener(int timeout,StatusListener callback){
        // NotClose Listener form labelled psam138400. It sends no baudrate, so the rate set by the
        // earlier open or select applies.
        Logger2.info(getClass(), "openPsamAndDetectBy38400NotCloseOtherCard");
        int ret;
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= PSAM1_TYPE+"38400";
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }
    }


    //搜索38400Psam1不关闭其他卡
    @JavascriptInterface
    public int  openPsam1By38400AndDetectNotCloseResult(){
        // Synchronous NotClose search labelled psam138400, with the same detect bundle as the
        // plain PSAM1 version.
        Logger2.info(getClass(), "openPsamAndDetectBy38400NotCloseOtherCard");
        int ret;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= PSAM1_TYPE+"38400";
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }



    //注册38400Psam2监听不关闭其他卡
    @JavascriptInterface
    public void  openPsam2By38400AndDetectNotCloseListener(int timeout,StatusListener callback){
        // NotClose Listener form labelled psam238400, following the same
        // register-search-unregister-on-failure pattern.
        Logger2.info(getClass(), "openPsam2AndDetectBy38400NotCloseOtherCard");
        int ret;
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType = PSAM2_TYPE+"38400";
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }
    }


    //搜索38400Psam2不关闭其他卡
    @JavascriptInterface
    public int  openPsam2By38400AndDetectNotCloseResult(){
        // Synchronous NotClose search labelled psam238400. It restores the RF registers and
        // returns the raw code.
        Logger2.info(getClass(), "openPsam2AndDetectBy38400NotCloseOtherCard");
        int ret;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= PSAM2_TYPE+"38400";
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }

    //注册M1监听不关闭其他卡
    @JavascriptInterface
    public void openM1AndDetectNotCloseListener(int timeout,StatusListener callback){
        // Unlike the other NotClose methods, this one calls open without closeCard first. The open
        // result is overwritten by detectCard and never logged.
        Logger2.info(getClass(), "openM1AndDetectNotCloseOtherCard");
        int ret;
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        ret = cardManager.open(openMode, openBundle);
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(detectBundle, timeout);
        currentCardType= M1_TYPE;
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);

        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }

    }


    //搜索M1不关闭其他卡
    @JavascriptInterface
    public int  openM1AndDetectNotCloseResult(){
        // Synchronous NotClose M1 search. It sends mode 109 together with the reset-after-detect
        // flag, then restores the RF registers.
        Logger2.info(getClass(), "openM1AndDetectNotCloseOtherCard");
        int ret;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 109);
        detectBundle.putInt("icccard-reset-after-detect", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= M1_TYPE;
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }


    //注册接触式CPU监听不关闭其他卡
    @JavascriptInterface
    public void openIccAndDetectNotCloseListener(int timeout,StatusListener callback){
        // NotClose Listener form for contact CPU. The detect bundle carries only the
        // reset-after-detect flag and no picccard-mode.
        Logger2.info(getClass(), "openIccAndDetectNotCloseOtherCard");
        int ret;
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= CPU_TYPE;
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }

    }


    //搜索接触式CPU不关闭其他卡
    @JavascriptInterface
    public int openIccAndDetectNotCloseResult(){
        // Synchronous NotClose contact CPU search. It returns the raw detect code.
        Logger2.info(getClass(), "openIccAndDetectNotCloseOtherCard");
        int ret;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("icccard-reset-after-detect", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= CPU_TYPE;
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }

    //注册非接监听不关闭其他卡
    @JavascriptInterface
    public void openPiccAndDetectNotCloseListener(int timeout,StatusListener callback){
        // NotClose Listener form for contactless search with picccard-mode 0. The label is cpu.
        Logger2.info(getClass(), "openPiccAndDetectNotCloseOtherCard");
        int ret;
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= CPU_TYPE;
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }

    }

    //搜索非接不关闭其他卡
    @JavascriptInterface
    public int openPiccAndDetectNotCloseResult(){
        // Synchronous NotClose contactless search. It restores the RF registers and returns the
        // raw code.
        Logger2.info(getClass(), "openPiccAndDetectNotCloseOtherCard");
        int ret;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 0);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= CPU_TYPE;
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;

    }

    //注册非接M1MAG监听不关闭其他卡
    @JavascriptInterface
    public void openM1MagAndDetectNotCloseListener(int timeout,StatusListener callback){
        // NotClose Listener form using mode 109 alone and labelled M1mag. No magcard option is
        // sent, so it depends on the earlier open for that.
        Logger2.info(getClass(), "openM1_MagAndDetectNotCloseOtherCard");
        int ret;
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= M1_TYPE+"mag";
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }
    }

    //搜索非接M1MAG不关闭其他卡
    @JavascriptInterface
    public int openM1MagAndDetectNotCloseResult(){
        // Synchronous NotClose M1 mag search with mode 109. It returns the raw code.
        Logger2.info(getClass(), "openM1_MagAndDetectNotCloseOtherCard");
        int ret;
        Bundle detectBundle = new Bundle();
        detectBundle.putInt("picccard-mode", 109);
        ret = cardManager.detectCard(detectBundle, 0);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= M1_TYPE+"mag";
        setRfRegisters(rfRegisterA,rfRegisterB);
        return ret;
    }



    //打开vicc寻卡并注册监听
    @JavascriptInterface
    public void openViccListener(int timeout,StatusListener callback) {
        // Listener form for VICC cards. It opens with mode 7 and searches with an empty detect
        // bundle. The label is set before detection, so it changes even if the search fails.
        Logger2.info(getClass(), "openVicc");
        int ret;
        closeCard();
        cardManager.registerListener(eventListener);
        this.callback = callback;
        Bundle openBundle = new Bundle();
        ret = cardManager.open(7, openBundle);
        Logger2.info(getClass(), "open VICC " + ret);
        currentCardType = ISO15693_TYPE;
        Bundle detectBundle = new Bundle();
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }


    }


    //打开存储卡寻卡并注册监听
    @JavascriptInterface
    public void openMemoryAndDetectListener(int timeout,StatusListener callback){
        // Listener form for memory cards. It opens with mode 8 and an empty bundle, as the 4442
        // helpers and transmitMemoryApdu expect a prior open.
        Logger2.info(getClass(), "openMemoryAndDetect");
        int ret;
        closeCard();
        cardManager.registerListener(eventListener);
        this.callback=callback;
        Bundle openBundle = new Bundle();
        ret = cardManager.open(8, openBundle);
        Logger2.info(getClass(), "open卡片监听 " + ret);
        Bundle detectBundle = new Bundle();
        ret = cardManager.detectCard(detectBundle, timeout);
        Logger2.info(getClass(), "detectCard卡片监听 " + ret);
        currentCardType= MEMORY_TYPE;

        if(ret!=0){
            cardManager.unregisterListener(eventListener);
        }
    }

    //切换Mag，成功返回true，否则返回false
    @JavascriptInterface
    public boolean selectMag() {
        // Switches the open session to card type 4 without closing it. The label changes only when
        // switchCard returns 0, and any other code returns false with the label untouched.
        Logger2.info(getClass(), "selectMag");
        int ret;
        Bundle switchBundle = new Bundle();
        ret = cardManager.switchCard(4, switchBundle);
        if (ret != 0) {
            return false;
        } else {
            currentCardType = MAG_TYPE;
        }
        return true;
    }


    //切换非接，成功返回true，否则返回false
    @JavascriptInterface
    public boolean selectPicc() {
        // Switches to card type 3. On success it stores the literal cpupicc, which is not one of
        // the type constants.
        Logger2.info(getClass(), "selectPicc");
        int ret;
        Bundle switchBundle = new Bundle();
        ret = cardManager.switchCard(3, switchBundle);
        if (ret != 0) {
            return false;
        } else {
            currentCardType = "cpupicc";
        }
        return true;
    }

    //切换接触式CPU，成功返回true，否则返回false
    @JavascriptInterface
    public boolean selectCpu() {
        // Switches to type 0, the CPU_SLOT value, and relabels the session cpu on success.
        Logger2.info(getClass(), "selectCpu");
        int ret;
        Bundle switchBundle = new Bundle();
        ret = cardManager.switchCard(0, switchBundle);
        if (ret != 0) {
            return false;
        } else {
            currentCardType =CPU_TYPE;
        }
        return true;
    }

    //切换接触式PSAM1，成功返回true，否则返回false
    @JavascriptInterface
    public boolean selectPsam() {
        // Switches to type 1, the PSAM1_SLOT value, without a baudrate entry.
        Logger2.info(getClass(), "selectPsam");
        int ret;
        Bundle switchBundle = new Bundle();
        ret = cardManager.switchCard(1, switchBundle);
        if (ret != 0) {
            return false;
        } else {
            currentCardType = PSAM1_TYPE;
        }
        return true;
    }

    //38400切换接触式PSAM1，成功返回true，否则返回false
    @JavascriptInterface
    public boolean selectPsamBy38400() {
        // The same switch to type 1, with baudrate value 19 in the bundle, labelled psam138400 on
        // success.
        Logger2.info(getClass(), "selectPsamBy38400");
        int ret;
        Bundle switchBundle = new Bundle();
        switchBundle.putInt("icccard-baudrate",19);
        ret = cardManager.switchCard(1, switchBundle);
        if (ret != 0) {
            return false;
        } else {
            currentCardType = PSAM1_TYPE + "38400";
        }
        return true;
    }



    //selectPsam2
    @JavascriptInterface
    public boolean selectPsam2() {
        // Switches to type 2, the PSAM2_SLOT value, and labels the session psam2 on success.
        Logger2.info(getClass(), "selectPsam2");
        int ret;
        Bundle switchBundle = new Bundle();
        ret = cardManager.switchCard(2, switchBundle);
        if (ret != 0) {
            return false;
        } else {
            currentCardType = PSAM2_TYPE;
        }
        return true;
    }


    //38400切换接触式PSAM2，成功返回true，否则返回false
    @JavascriptInterface
    public boolean selectPsam2By38400() {
        // Switches to type 2 with baudrate value 19, labelled psam238400 on success.
        Logger2.info(getClass(), "selectPsam2By38400");
        int ret;
        Bundle switchBundle = new Bundle();
        switchBundle.putInt("icccard-baudrate",19);
        ret = cardManager.switchCard(2, switchBundle);
        if (ret != 0) {
            return false;
        } else {
            currentCardType = PSAM2_TYPE + "38400";
        }
        return true;
    }

    //pacMemory4442，成功返回结果首字节，否则返回-1
    @JavascriptInterface
    public int pacMemory4442()
    {
        // Sends only card type 7 and operation 6 (operationPac), with no area, offset or data. It
        // returns the first response byte, or -1 if the manager's code is nonzero.
        Logger2.info(getClass(),"pacMemory4442:");
        PosByteArray readdata = new PosByteArray();
        byte[] tlvTemp =new byte[1024];//临时缓存
        byte[] cmd ;
        int offset =0;
        offset =DeviceUtil.packShortTagged((short) 16, new byte[]{0x07}, 0, tlvTemp, offset, 1);
        offset =DeviceUtil.packShortTagged((short) 17, new byte[]{0x06}, 0, tlvTemp, offset, 1);
        Logger2.info(getClass(),">>>>  cmd "+ HexUtil.toHexString(tlvTemp,offset));
        cmd =new byte[offset] ;
        System.arraycopy(tlvTemp,0,cmd,0,offset);
        int ret = cardManager.MemoryCardTransmitCmd(cmd, readdata);
        Logger2.info(getClass(),"MemoryCardTransmitCmd = " + ret);
        if(ret==0){
            // The byte-to-int cast keeps the sign, so a first byte of 0x80 comes back as -128 and
            // 0x05 comes back as 5.
            return (int) readdata.buffer[0];
        }else{
            return -1;
        }

    }





    //寻卡事件监听
    PosCardManager.EventListener eventListener = new PosCardManager.EventListener() {
        // The one listener object shared by every Listener method. Each event restores the RF
        // registers and then unregisters the listener, so every new search has to register it
        // again. The caller is reached through the callback field, which holds the last stored
        // StatusListener.
        @Override
        public void onCardDetected(PosCardManager manager, int type) {
            // Restoring the registers first undoes the zeroing done for ID card searches. For the
            // other searches it writes back the same values the constructor read.
            setRfRegisters(rfRegisterA,rfRegisterB);
            Logger2.info(getClass(), "onCardDetected =  "+type);
            cardManager.unregisterListener(eventListener);
            Logger2.info(getClass(),"返回寻卡结果");
            // The detected type is passed through unchanged. callback is whatever the last
            // Listener method stored.
            callback.setStatus(type);
        }

        @Override
        public void onError(PosCardManager manager, int errCode, int extraCode) {
            // Errors restore the registers and unregister the listener just as a detection does,
            // so no error path leaves the registers zeroed.
            setRfRegisters(rfRegisterA,rfRegisterB);
            Logger2.info(getClass(), "onError =  "+errCode+" "+extraCode);
            cardManager.unregisterListener(eventListener);
            // Error code 1 gets the localized timeout text and every other code the generic error
            // text. The code itself is always passed along.
            if(errCode == 1) {
                callback.showMessage(errCode, LanguageUtils.getInstance().localize("寻卡超时", "Find card timeout"));
            } else {
                callback.showMessage(errCode, LanguageUtils.getInstance().localize("寻卡出错", "Find card error"));
            }
        }
        @Override
        public void onInfo(PosCardManager manager, int infoType, int extraInfo) {
            // Info events are only logged. They do not unregister the listener or reach callback.
            Logger2.info(getClass(), "onInfo =  "+infoType+" "+extraInfo);
        }

    };


}
