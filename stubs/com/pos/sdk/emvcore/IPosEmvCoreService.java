package com.pos.sdk.emvcore;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.pos.sdk.utils.PosByteArray;

/**
 * Stand-in for the terminal's EMV kernel service interface "com.pos.service.emvcore" (AIDL form).
 * The terminal can't be had: a service published under that name (PosServiceManager publishes the stand-in PosEmvCoreService) answers.
 */
public interface IPosEmvCoreService extends IInterface {
    String DESCRIPTOR = "com.pos.sdk.emvcore.IPosEmvCoreService";

    int EmvAddCapk(PosEmvCapk emvCapk) throws RemoteException;
    void EmvAddCapkRevoc(PosEmvRevocList revocFile) throws RemoteException;
    void EmvAddExceptionFile(byte[] pan) throws RemoteException;
    int EmvAddSmCapk(PosEmvSmCapk emvSmCapk) throws RemoteException;
    int EmvAddTermSptApp(PosEmvAppList appList) throws RemoteException;
    int EmvCardAuth() throws RemoteException;
    int EmvCheckException() throws RemoteException;
    int EmvCheckPinCnt() throws RemoteException;
    int EmvCheckTermSuptPrint() throws RemoteException;
    void EmvClearMagData(int flag) throws RemoteException;
    int EmvCreateAppList(int isStandard) throws RemoteException;
    void EmvDelAllCapk() throws RemoteException;
    void EmvDelAllExceptionFile() throws RemoteException;
    int EmvDelAllTermSptApp() throws RemoteException;
    void EmvDelCapk(byte rid, byte[] capk_index) throws RemoteException;
    void EmvDelCapkRevoc(byte rid, byte[] capk_index) throws RemoteException;
    void EmvDelExceptionFile(byte[] pan) throws RemoteException;
    int EmvDelTermSptApp(byte[] aid, int aidLen) throws RemoteException;
    int EmvDevDetect(int timeout, int poweroff) throws RemoteException;
    int EmvDevDetectExt(int timeout, int poweroff, String bTransType) throws RemoteException;
    void EmvDevRelease() throws RemoteException;
    int EmvDoHolderVerify() throws RemoteException;
    void EmvEnvInit(IBinder callback) throws RemoteException;
    void EmvEnvRelease(IBinder callback) throws RemoteException;
    int EmvGetAppListNum() throws RemoteException;
    String EmvGetAppName(int emvAppId) throws RemoteException;
    int EmvGetAppSelFlag() throws RemoteException;
    int EmvGetBatchCapture() throws RemoteException;
    String EmvGetCheckSum() throws RemoteException;
    int EmvGetCvmList(byte[] cvm) throws RemoteException;
    int EmvGetDefaultDdol() throws RemoteException;
    byte[] EmvGetDefaultDdolValue() throws RemoteException;
    int EmvGetDefaultTdol() throws RemoteException;
    byte[] EmvGetDefaultTdolValue() throws RemoteException;
    int EmvGetEcBalance() throws RemoteException;
    int EmvGetEcBalanceLimit() throws RemoteException;
    PosEmvTmecParam EmvGetEcPara() throws RemoteException;
    int EmvGetExceptionFileCount() throws RemoteException;
    long EmvGetFloorLimit() throws RemoteException;
    int EmvGetForceOnline() throws RemoteException;
    int EmvGetForcePrint() throws RemoteException;
    int EmvGetLanguage() throws RemoteException;
    int EmvGetMaxTargetPer() throws RemoteException;
    String EmvGetMerchantID() throws RemoteException;
    long EmvGetParamFileSize(int flag) throws RemoteException;
    int EmvGetProcOpt() throws RemoteException;
    PosEmvQPbocParam EmvGetQPbocParam() throws RemoteException;
    PosEmvAppList[] EmvGetReadyAppList() throws RemoteException;
    byte[] EmvGetScriptResult() throws RemoteException;
    String EmvGetServerIp() throws RemoteException;
    String EmvGetServerPort() throws RemoteException;
    byte[] EmvGetSysTime() throws RemoteException;
    byte[] EmvGetTacDefault() throws RemoteException;
    byte[] EmvGetTacDenial() throws RemoteException;
    byte[] EmvGetTacOnline() throws RemoteException;
    int EmvGetTargetPer() throws RemoteException;
    PosTermInfo EmvGetTermInfo() throws RemoteException;
    PosEmvParam EmvGetTermPara() throws RemoteException;
    int EmvGetTermPinPassStatus() throws RemoteException;
    int EmvGetTermTransType() throws RemoteException;
    String EmvGetTerminalID() throws RemoteException;
    int EmvGetThreshold() throws RemoteException;
    byte[] EmvGetTlvData(int tag) throws RemoteException;
    int EmvGetTransChannel() throws RemoteException;
    int EmvIfAdviceNeed() throws RemoteException;
    int EmvInputAmt(String amount, String cash_amount) throws RemoteException;
    int EmvOnlineTrans(int trans_type, byte[] tag03, byte[] tag04, int date, byte[] tag0C, int tag0C_len, byte[] script, int script_len) throws RemoteException;
    int EmvPiccTermProc() throws RemoteException;
    int EmvPreProc(String key_num) throws RemoteException;
    int EmvProcRestric() throws RemoteException;
    String EmvReadCardLog(int flag) throws RemoteException;
    int EmvReadEcBalance() throws RemoteException;
    byte[] EmvReadMagData(int flag) throws RemoteException;
    int EmvReadRecordData() throws RemoteException;
    void EmvRiskManagement() throws RemoteException;
    int EmvSelectApp(int AppSelAppId, int retry) throws RemoteException;
    int EmvSelectAppForLog(int AppSelAppId, int retry, int appType) throws RemoteException;
    int EmvSetAppSelFlag(int flag) throws RemoteException;
    int EmvSetBatchCapture(int flag) throws RemoteException;
    void EmvSetCertVerifyResult(int flag) throws RemoteException;
    int EmvSetDefaultDdol(int tag_len) throws RemoteException;
    int EmvSetDefaultDdolValue(String tag_value) throws RemoteException;
    int EmvSetDefaultTdol(int tag_len) throws RemoteException;
    int EmvSetDefaultTdolValue(String tag_value) throws RemoteException;
    void EmvSetEcBalanceLimit(int ec_limit) throws RemoteException;
    void EmvSetEcPara(PosEmvTmecParam tmec_para) throws RemoteException;
    void EmvSetEncryPinResult(int flag) throws RemoteException;
    void EmvSetFingerResult(int flag) throws RemoteException;
    int EmvSetFloorLimit(int floor_limit) throws RemoteException;
    int EmvSetForceOnline(int flag) throws RemoteException;
    void EmvSetForcePrint(int flag) throws RemoteException;
    int EmvSetLanguage(int language) throws RemoteException;
    int EmvSetMaxTargetPer(int percent) throws RemoteException;
    int EmvSetMerchantID(String merchant_id) throws RemoteException;
    void EmvSetOnlinePinBlk(byte[] pinblock) throws RemoteException;
    void EmvSetOnlinePinResult(int flag) throws RemoteException;
    void EmvSetPlainVerifyResult(int flag) throws RemoteException;
    int EmvSetQPbocParam(PosEmvQPbocParam cur_param) throws RemoteException;
    void EmvSetServerIp(String ip) throws RemoteException;
    void EmvSetServerPort(String port) throws RemoteException;
    int EmvSetSysTime(String date) throws RemoteException;
    int EmvSetTacDefault(String TacDefault) throws RemoteException;
    int EmvSetTacDenial(String TacDenial) throws RemoteException;
    int EmvSetTacOnline(String TacOnline) throws RemoteException;
    int EmvSetTargetPer(int percent) throws RemoteException;
    void EmvSetTermFunc(int term_func) throws RemoteException;
    void EmvSetTermInfo(PosTermInfo term_info) throws RemoteException;
    int EmvSetTermPara(PosEmvParam term_para) throws RemoteException;
    int EmvSetTermTransType(int trans_type) throws RemoteException;
    int EmvSetTerminalID(String terminal_id) throws RemoteException;
    int EmvSetThreshold(int threshold) throws RemoteException;
    void EmvSetTransChannel(int channel) throws RemoteException;
    int EmvTermActAnalyse() throws RemoteException;
    int EmvTransProc() throws RemoteException;
    int EmvVerifyFinger(byte[] tmlCur_f, int tmlCur_f_len, PosByteArray ctmlTerm_f, PosByteArray ctmlTerm_f_len) throws RemoteException;
    int PiccDoGPOAfterFlashCard() throws RemoteException;
    int PiccSelectAppNoGPO(int AppSelAppId) throws RemoteException;
    int QPbocDoCvm() throws RemoteException;
    int QPbocFdda() throws RemoteException;
    int QPbocFlashCardReadLastRecord() throws RemoteException;
    int QPbocFlashCardReadPan() throws RemoteException;
    long QPbocGetAvailableOffSpdAmt() throws RemoteException;
    byte[] QPbocGetTerminalTransAttr() throws RemoteException;
    int QPbocIfOffToOnline() throws RemoteException;
    String QPbocReadCardLog(int flag) throws RemoteException;
    int QPbocReadPanByReadRecord() throws RemoteException;
    int QPbocReadRecordData() throws RemoteException;
    void QPbocSetTerminalTransAttr(byte[] ctTmp_attr) throws RemoteException;
    int QPbocTerminalProcess() throws RemoteException;
    int QPbocTrans() throws RemoteException;
    int loadRecordToTlv(byte[] record, int from_pos, String tag_list) throws RemoteException;
    void registerListener(IPosEmvCoreListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IPosEmvCoreService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPosEmvCoreService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPosEmvCoreService ? (IPosEmvCoreService) local : null;
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
