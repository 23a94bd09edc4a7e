/*
 * Provides one shared client for a remote EMV card-processing service registered under the name
 * com.pos.service.emvcore. Each of the Emv, QPboc, Picc and loadRecordToTlv methods looks up the
 * service, forwards its arguments over Binder and turns a RemoteException into -1, null or no
 * result, so nearly all of the class is pass-through calls. Events travel the other way: the
 * service calls the single EmvCoreListener stub on a Binder thread, and the stub only posts a
 * Message to EventHandler. The handler runs on the Looper chosen when the singleton was built and
 * passes each message to every EventListener in mListeners while holding that list's lock. The
 * stub is registered with the service at construction if the service is found, and again whenever
 * mListeners grows to exactly one entry.
 */
package com.pos.sdk.emvcore;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.pos.sdk.PosConstants;
import com.pos.sdk.PosLog;
import com.pos.sdk.servicemanager.PosServiceManager;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosUtils;

import java.util.ArrayList;

/**
 * Only one instance exists, and it lives in mInstance. Because the constructor is private,
 * getDefault is the only way in, so every caller in the process shares one handler, one Binder
 * token and one listener list.
 */
public class PosEmvCoreManager {

    /**
     * These are private Message.what codes that EmvCoreListener posts and EventHandler switches
     * on. A code not handled in that switch is ignored without any error.
     */
    private static final int EMVCORE_MSG_ONINFO = 0x01;
    private static final int EMVCORE_MSG_ONERROR = 0x02;
    private static final int EMVCORE_MSG_DETECTED = 0x03;
    private static final String TAG = "PosEmvCoreManager";
    
    /**
     * This is read from PosConstants.DEBUG when the class is initialized. It gates only the
     * PosLog.d calls in registerListener, unregisterListener and handleMessage, and changes no
     * other behavior.
     */
    static final boolean DEBUG = PosConstants.DEBUG;

    /**
     * Transaction-type codes from 0x01 to 0x80 are each a single bit. For example, EMV_CASH |
     * EMV_GOODS gives 0x03, and that value can be split back into its two parts.
     */
    public static final int EMV_CASH = 0x01; // 现金交易
    public static final int EMV_GOODS = 0x02; // 消费交易
    public static final int EMV_SERVICE = 0x04; // 服务交易
    public static final int EMV_CASHBACK = 0x08; // 返现交易
    public static final int EMV_INQUIRY = 0x10; // 查询交易
    public static final int EMV_TRANSFER = 0x20; // 转帐交易
    public static final int EMV_PAYMENT = 0x40; // 缴费交易
    public static final int EMV_ADMIN = 0x80; // 管理交易
    /**
     * Codes 0x90 to 0x94 are not single bits. For example, 0x90 is 0x80 | 0x10, so a bitwise test
     * against EMV_ADMIN (0x80) also matches each of EMV_CASHDEPOSIT through EMV_LOAD_UNSPEC.
     * Compare these codes as whole values, not as masks.
     */
    public static final int EMV_CASHDEPOSIT = 0x90; // 现金存款
    public static final int EMV_LOAD = 0x91; // 脱机消费过程,脱机圈存或者卡片解扣
    public static final int EMV_PREAUTH = 0x92; // 预授权过程
    public static final int EMV_LOAD_SPEC = 0x93; // 特殊圈存过程 
    public static final int EMV_LOAD_UNSPEC = 0x94; // 非特殊圈存过程
    
    /**
     * Device codes are distinct single bits (1, 2, 4, 8), so OR-ing them gives a unique mask. For
     * example, DEVICC | DEVPICC gives 0x05.
     */
    public static final int DEVICC = 0x01;
    public static final int DEVMAG = 0x02;
    public static final int DEVPICC = 0x04;
    public static final int DEVENCMAG = 0x08;

	/**
	 * Unlike the other constants in this class, these three are public static but not final. A
	 * reassignment anywhere in the process changes the value every other reader sees.
	 */
	public static int SUPPORT_ICC = 0x01;
	public static int SUPPORT_PICC = 0x02;
	public static int SUPPORT_QPBOC = 0x04;
	
	/**
	 * Parameter-file type flags are single bits from 0x01 to 0x10, so any subset can be
	 * OR-combined. For example, TRANSLOG | CAPK gives 0x11.
	 */
	public static final int EMV_PARAM_FILE_TYPE_TRANSLOG = 0x01;
	public static final int EMV_PARAM_FILE_TYPE_TERMPARAM = 0x02;
	public static final int EMV_PARAM_FILE_TYPE_TERMINFO = 0x04;
	public static final int EMV_PARAM_FILE_TYPE_APPLIST = 0x08;
	public static final int EMV_PARAM_FILE_TYPE_CAPK = 0x10;
	/**
	 * 0xffff sets every bit of the low 16. It includes all five flags above (which together come
	 * to only 0x1f), plus bits that none of them define.
	 */
	public static final int EMV_PARAM_FILE_TYPE_ALL = 0xffff;

    
    /**
     * A plain Binder object created once per manager. EmvEnvInit and EmvEnvRelease both pass this
     * same object, so the service receives the identical token for the init and the release of
     * this process's environment.
     */
    private IBinder mICallBack;
    /**
     * This is the single stub the service calls back into. It is never replaced, so registering it
     * again in registerListener sends the same object to the service.
     */
    private EmvCoreListener mEmvCoreListener;
    /**
     * This is set once in the constructor. EmvCoreListener posts every callback through it, so the
     * Looper picked there decides which thread runs the EventListener methods.
     */
    EventHandler mEventHandler;
    /**
     * This is a raw ArrayList, and its elements are cast to EventListener when events are
     * dispatched. Every read and write, including the dispatch loops in EventHandler, synchronizes
     * on the list itself.
     */
    ArrayList mListeners = new ArrayList();

    /**
     * This is built eagerly during class initialization. The constructor therefore runs on
     * whichever thread first touches PosEmvCoreManager, and that thread's Looper becomes the event
     * thread.
     */
    private static PosEmvCoreManager mInstance = new PosEmvCoreManager();

    /**
     * This returns the eagerly built instance with no locking. Class initialization guarantees
     * every thread sees a fully constructed object.
     */
    public static PosEmvCoreManager getDefault() {
        return mInstance;
    }
    
    /**
     * The service is looked up by name on every call, with no caching, so a restarted service is
     * picked up on the next call. When the name is not registered, the AIDL stub's asInterface
     * returns null. The wrappers then use that result directly and catch only RemoteException, so
     * their -1 or null fallback covers only failed IPC.
     */
    private IPosEmvCoreService getService() {
        return IPosEmvCoreService.Stub
                .asInterface(ServiceManager.getService("com.pos.service.emvcore"));
    }

    /**
     * The handler's Looper is chosen in priority order: first the constructing thread's own
     * Looper, then the main Looper, and otherwise none.
     */
    private PosEmvCoreManager() {
        Looper looper;
        // For example, if an Activity's code on the UI thread first touches the class,
        // Looper.myLooper() returns the main Looper and callbacks run on the UI thread. If a
        // worker thread with its own Looper touches it first, callbacks run on that worker thread
        // instead.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            // This branch is reached only when neither the current thread nor the process has a
            // Looper. Every callback path in EmvCoreListener goes through mEventHandler.
            mEventHandler = null;
        }
        // A fresh Binder is created for each manager, but only one manager is ever built, so the
        // token stays fixed for the whole life of the process.
        mICallBack = new Binder();
        // The stub must exist before the service registration below, because that registration
        // passes this object to the service.
        mEmvCoreListener = new EmvCoreListener(this);
        try {
        	// The service listener is registered here if the service is up, before any
        	// EventListener can exist. Events that arrive before the first registerListener are
        	// dispatched to an empty list and dropped.
        	IPosEmvCoreService service = getService();
        	// Unlike the wrapper methods, this path checks for a missing service, so building the
        	// singleton does not fail when the EMV service is not running yet.
        	if (service != null) {
        		service.registerListener(mEmvCoreListener);
        	}
        } catch (RemoteException e) {
            // If registration fails here, the stub is not registered with the service until
            // registerListener next brings mListeners to exactly one entry.
            e.printStackTrace();
        }
        PosUtils.checkVersion(TAG);
    }

    /**
     * Like every int-returning wrapper here, this returns -1 both when the service itself returns
     * -1 and when the IPC fails. The caller cannot tell the two cases apart from the value alone.
     */
    public int EmvAddCapk(PosEmvCapk emvCapk) {
        try {
            return getService().EmvAddCapk(emvCapk);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Void wrappers such as this one print a failed call's stack trace and return normally, so the
     * caller gets no signal that the revocation list was not sent.
     */
    public void EmvAddCapkRevoc(PosEmvRevocList revocFile) {
        try {
            getService().EmvAddCapkRevoc(revocFile);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The PAN bytes are forwarded unchanged. No length or format check happens on this side, so
     * any validation is up to the service.
     */
    public void EmvAddExceptionFile(byte[] pan) {
        try {
            getService().EmvAddExceptionFile(pan);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This mirrors EmvAddCapk for the PosEmvSmCapk key type and uses the same -1 failure value.
     */
    public int EmvAddSmCapk(PosEmvSmCapk emvSmCapk) {
        try {
            return getService().EmvAddSmCapk(emvSmCapk);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The application entry is forwarded as a single PosEmvAppList. On failure this returns -1,
     * which matches the value the service itself might return.
     */
    public int EmvAddTermSptApp(PosEmvAppList appList) {
        try {
            return getService().EmvAddTermSptApp(appList);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The card-authentication step runs entirely in the service. The only local logic is the -1
     * fallback.
     */
    public int EmvCardAuth() {
        try {
            return getService().EmvCardAuth();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the service's exception-check result, or -1 if the call does not reach the
     * service.
     */
    public int EmvCheckException() {
        try {
            return getService().EmvCheckException();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The remaining-PIN-try query follows the same pattern: the service's value, or -1 when the
     * IPC fails.
     */
    public int EmvCheckPinCnt() {
        try {
            return getService().EmvCheckPinCnt();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The print-support check follows the same pattern, with -1 when the IPC fails.
     */
    public int EmvCheckTermSuptPrint() {
        try {
            return getService().EmvCheckTermSuptPrint();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The flag is passed through without any interpretation, and a failure is only logged.
     */
    public void EmvClearMagData(int flag) {
        try {
            getService().EmvClearMagData(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * isStandard is an int, not a boolean, and is forwarded exactly as given, so any value the
     * service accepts can be passed.
     */
    public int EmvCreateAppList(int isStandard) {
        try {
            return getService().EmvCreateAppList(isStandard);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This removes every stored CAPK in a single remote call. Because failures are swallowed, the
     * caller cannot know whether any keys remain.
     */
    public void EmvDelAllCapk() {
        try {
            getService().EmvDelAllCapk();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like EmvDelAllCapk, this clears the exception list without reporting failure.
     */
    public void EmvDelAllExceptionFile() {
        try {
            getService().EmvDelAllExceptionFile();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other delete-all methods, this one returns a status, which is -1 on IPC failure.
     */
    public int EmvDelAllTermSptApp() {
        try {
            return getService().EmvDelAllTermSptApp();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * rid is a single byte, while capk_index is an array. Both are forwarded as given.
     */
    public void EmvDelCapk(byte rid, byte[] capk_index) {
        try {
            getService().EmvDelCapk(rid, capk_index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameters have the same shape as EmvDelCapk but target the revocation list, and
     * failures are swallowed the same way.
     */
    public void EmvDelCapkRevoc(byte rid, byte[] capk_index) {
        try {
            getService().EmvDelCapkRevoc(rid, capk_index);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This removes a PAN from the exception list. The argument shape matches EmvAddExceptionFile.
     */
    public void EmvDelExceptionFile(byte[] pan) {
        try {
            getService().EmvDelExceptionFile(pan);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * aidLen is sent separately from aid, and nothing on this side checks it against aid.length.
     * The service receives both values exactly as given.
     */
    public int EmvDelTermSptApp(byte[] aid, int aidLen) {
        try {
            return getService().EmvDelTermSptApp(aid, aidLen);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * timeout and poweroff are forwarded unchanged. The return value is the service's detection
     * result, or -1 on IPC failure.
     */
    public int EmvDevDetect(int timeout, int poweroff) {
        try {
            return getService().EmvDevDetect(timeout, poweroff);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * ret is returned only on the exception path. On success, the value from the service is
     * returned directly from inside the try block.
     */
    public int EmvDevDetectExt(int timeout, int poweroff, String bTransType) {
    	int ret = -1;
        try {
            return getService().EmvDevDetectExt(timeout, poweroff, bTransType);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Release IC and MSR card reader
     */
    public void EmvDevRelease() {
        // Any RemoteException is printed, and the method returns as if the readers had been
        // released.
        try {
            getService().EmvDevRelease();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the cardholder-verification step. The result is the service's, or -1 if the call
     * fails.
     */
    public int EmvDoHolderVerify() {
        try {
            return getService().EmvDoHolderVerify();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This passes mICallBack, the same Binder that EmvEnvRelease later sends, so the service can
     * match the two calls to this process.
     */
    public void EmvEnvInit() {
        try {
            getService().EmvEnvInit(mICallBack);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This must send the same token that EmvEnvInit sent, which is why both methods read the one
     * field instead of creating a new Binder.
     */
    public void EmvEnvRelease() {
        try {
            getService().EmvEnvRelease(mICallBack);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns the service's application count. The -1 failure value cannot be confused with a
     * count of zero.
     */
    public int EmvGetAppListNum() {
        try {
            return getService().EmvGetAppListNum();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * String wrappers return null on IPC failure, so callers must check for null before using the
     * name.
     */
    public String EmvGetAppName(int emvAppId) {
        try {
            return getService().EmvGetAppName(emvAppId);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns the current selection flag, or -1 if the service cannot be reached.
     */
    public int EmvGetAppSelFlag() {
        try {
            return getService().EmvGetAppSelFlag();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This follows the same getter pattern as the others, with -1 on failure.
     */
    public int EmvGetBatchCapture() {
        try {
            return getService().EmvGetBatchCapture();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns null when the call fails, not an empty checksum.
     */
    public String EmvGetCheckSum() {
        try {
            return getService().EmvGetCheckSum();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * cvm is handed to the service as the caller's buffer. The int result is the service's return
     * value, or -1 on IPC failure.
     */
    public int EmvGetCvmList(byte[] cvm) {
        try {
            return getService().EmvGetCvmList(cvm);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the default DDOL as an int. EmvGetDefaultDdolValue returns it as bytes.
     */
    public int EmvGetDefaultDdol() {
        try {
            return getService().EmvGetDefaultDdol();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Byte-array getters return null on IPC failure, which is distinct from an empty array the
     * service might return.
     */
    public byte[] EmvGetDefaultDdolValue() {
        try {
            return getService().EmvGetDefaultDdolValue();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This is the TDOL counterpart of EmvGetDefaultDdol and has the same -1 fallback.
     */
    public int EmvGetDefaultTdol() {
        try {
            return getService().EmvGetDefaultTdol();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This is the TDOL counterpart of EmvGetDefaultDdolValue and returns null on failure.
     */
    public byte[] EmvGetDefaultTdolValue() {
        try {
            return getService().EmvGetDefaultTdolValue();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取电子现金余额
     * @return the value of the ecbalance
     */
    public int EmvGetEcBalance() {
        // Because the result is an int, -1 serves as the error value. A real balance cannot be
        // told apart from that marker if it is ever -1.
        try {
            return getService().EmvGetEcBalance();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * 获取电子现金最大值
     * @return the value of ec limit
     */
    public int EmvGetEcBalanceLimit() {
        // This uses the same -1 convention as EmvGetEcBalance.
        try {
            return getService().EmvGetEcBalanceLimit();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the parceled PosEmvTmecParam object from the service, or null if the call
     * fails.
     */
    public PosEmvTmecParam EmvGetEcPara() {
        try {
            return getService().EmvGetEcPara();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns the exception-list size, or -1, which cannot be a valid count.
     */
    public int EmvGetExceptionFileCount() {
        try {
            return getService().EmvGetExceptionFileCount();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The return type is long, and the int literal -1 is widened to -1L on failure.
     */
    public long EmvGetFloorLimit() {
        try {
            return getService().EmvGetFloorLimit();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the force-online setting, or -1 on IPC failure.
     */
    public int EmvGetForceOnline() {
        try {
            return getService().EmvGetForceOnline();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the force-print setting. Its setter, EmvSetForcePrint, returns nothing.
     */
    public int EmvGetForcePrint() {
        try {
            return getService().EmvGetForcePrint();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the language code, or -1 if the call fails.
     */
    public int EmvGetLanguage() {
        try {
            return getService().EmvGetLanguage();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the maximum target percentage, which is paired with EmvSetMaxTargetPer.
     */
    public int EmvGetMaxTargetPer() {
        try {
            return getService().EmvGetMaxTargetPer();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns null on failure, like the other String getters.
     */
    public String EmvGetMerchantID() {
        try {
            return getService().EmvGetMerchantID();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The flag is forwarded unchanged. The result is a long size, or -1 when the IPC fails.
     */
    public long EmvGetParamFileSize(int flag) {
        try {
            return getService().EmvGetParamFileSize(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * This returns the processing-option result, or -1 if the call fails.
     */
    public int EmvGetProcOpt() {
        try {
            return getService().EmvGetProcOpt();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * This returns the qPBOC parameter object, or null on failure.
     */
    public PosEmvQPbocParam EmvGetQPbocParam() {
        try {
            return getService().EmvGetQPbocParam();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns an array of application entries from the service. On IPC failure it returns
     * null, not an empty array.
     */
    public PosEmvAppList[] EmvGetReadyAppList() {
        try {
            return getService().EmvGetReadyAppList();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns the script result bytes, or null if the call fails.
     */
    public byte[] EmvGetScriptResult() {
        try {
            return getService().EmvGetScriptResult();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The server address is kept in the service and returned as a String, or null on failure.
     */
    public String EmvGetServerIp() {
        try {
            return getService().EmvGetServerIp();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The port is a String, not an int, and is null on failure.
     */
    public String EmvGetServerPort() {
        try {
            return getService().EmvGetServerPort();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns the service's system time as raw bytes, or null if the call fails.
     */
    public byte[] EmvGetSysTime() {
        try {
            return getService().EmvGetSysTime();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The three TAC getters return byte arrays, while their setters take Strings. All of them
     * return null on failure.
     */
    public byte[] EmvGetTacDefault() {
        try {
            return getService().EmvGetTacDefault();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This is the denial TAC. It has the same null fallback as the default TAC.
     */
    public byte[] EmvGetTacDenial() {
        try {
            return getService().EmvGetTacDenial();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This is the online TAC. It has the same null fallback.
     */
    public byte[] EmvGetTacOnline() {
        try {
            return getService().EmvGetTacOnline();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns the target percentage, which is paired with EmvSetTargetPer.
     */
    public int EmvGetTargetPer() {
        try {
            return getService().EmvGetTargetPer();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the parceled terminal info, or null if the call fails.
     */
    public PosTermInfo EmvGetTermInfo() {
        try {
            return getService().EmvGetTermInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns the terminal parameters as one PosEmvParam object, or null on failure.
     */
    public PosEmvParam EmvGetTermPara() {
        try {
            return getService().EmvGetTermPara();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns the PIN-pass status from the service, or -1 if the call fails.
     */
    public int EmvGetTermPinPassStatus() {
        try {
            return getService().EmvGetTermPinPassStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the transaction type the service currently holds. It is set through
     * EmvSetTermTransType.
     */
    public int EmvGetTermTransType() {
        try {
            return getService().EmvGetTermTransType();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the terminal ID String, or null on failure.
     */
    public String EmvGetTerminalID() {
        try {
            return getService().EmvGetTerminalID();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns the threshold value, or -1 if the call fails.
     */
    public int EmvGetThreshold() {
        try {
            return getService().EmvGetThreshold();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * get tlv data 
     * @param tag   specify the tag value that to be read
     * @return byte[] the emv data, or null if the service call fails
     */
    public byte[] EmvGetTlvData(int tag) {
        try {
            return getService().EmvGetTlvData(tag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This returns the transaction channel, which is set through EmvSetTransChannel.
     */
    public int EmvGetTransChannel() {
        try {
            return getService().EmvGetTransChannel();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns whether an advice is needed, or -1 if the call fails.
     */
    public int EmvIfAdviceNeed() {
        try {
            return getService().EmvIfAdviceNeed();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Both amounts travel as Strings and are not parsed or validated here. Any format rules are
     * enforced, if at all, by the service.
     */
    public int EmvInputAmt(String amount, String cash_amount) {
        try {
            return getService().EmvInputAmt(amount, cash_amount);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * All eight arguments are forwarded in the same order. tag0C_len and script_len go alongside
     * their arrays without being checked against the array sizes.
     */
    public int EmvOnlineTrans(int trans_type, byte[] tag03, byte[] tag04, int date, byte[] tag0C, int tag0C_len,
            byte[] script,int script_len) {
        try {
            return getService().EmvOnlineTrans(trans_type, tag03, tag04,date, tag0C, tag0C_len, script,script_len);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This is the contactless terminal-processing step, with the usual -1 fallback.
     */
    public int EmvPiccTermProc() {
        try {
            return getService().EmvPiccTermProc();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * key_num is forwarded as a String. This method returns the pre-processing result, or -1 on
     * IPC failure.
     */
    public int EmvPreProc(String key_num) {
        try {
            return getService().EmvPreProc(key_num);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This is the processing-restrictions step, with the usual -1 fallback.
     */
    public int EmvProcRestric() {
        try {
            return getService().EmvProcRestric();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This returns the card log as a String, or null on failure.
     */
    public String EmvReadCardLog(int flag) {
        try {
            return getService().EmvReadCardLog(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This reads the balance from the card through the service, while EmvGetEcBalance returns a
     * stored value. Both use -1 on failure.
     */
    public int EmvReadEcBalance() {
        try {
            return getService().EmvReadEcBalance();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The flag selects what to read. A failed IPC yields null.
     */
    public byte[] EmvReadMagData(int flag) {
        try {
            return getService().EmvReadMagData(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * This is the read-record step, with the usual -1 fallback.
     */
    public int EmvReadRecordData() {
        try {
            return getService().EmvReadRecordData();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Risk management returns nothing here, so neither the outcome nor an IPC failure reaches the
     * caller.
     */
    public void EmvRiskManagement() {
        try {
            getService().EmvRiskManagement();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The application ID and retry value are forwarded unchanged.
     */
    public int EmvSelectApp(int AppSelAppId, int retry) {
        try {
            return getService().EmvSelectApp(AppSelAppId, retry);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * This takes the same arguments as EmvSelectApp plus appType, and forwards all three.
     */
    public int EmvSelectAppForLog(int AppSelAppId, int retry,int appType) {
        try {
            return getService().EmvSelectAppForLog(AppSelAppId, retry, appType);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }
    

    /**
     * The setters that return int pass back the service's status, or -1 when the call does not
     * reach the service.
     */
    public int EmvSetAppSelFlag(int flag) {
        try {
            return getService().EmvSetAppSelFlag(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the batch-capture flag and pairs with EmvGetBatchCapture.
     */
    public int EmvSetBatchCapture(int flag) {
        try {
            return getService().EmvSetBatchCapture(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This reports the certificate verification result to the service. A failure is only printed.
     */
    public void EmvSetCertVerifyResult(int flag) {
        try {
            getService().EmvSetCertVerifyResult(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This sets the DDOL from an int. The byte form comes back through EmvGetDefaultDdolValue.
     */
    public int EmvSetDefaultDdol(int tag_len) {
        try {
            return getService().EmvSetDefaultDdol(tag_len);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The value is sent as a String, although the matching getter returns bytes.
     */
    public int EmvSetDefaultDdolValue(String tag_value) {
        try {
            return getService().EmvSetDefaultDdolValue(tag_value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This is the TDOL counterpart of EmvSetDefaultDdol.
     */
    public int EmvSetDefaultTdol(int tag_len) {
        try {
            return getService().EmvSetDefaultTdol(tag_len);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This is the TDOL counterpart of EmvSetDefaultDdolValue. It takes a String as well.
     */
    public int EmvSetDefaultTdolValue(String tag_value) {
        try {
            return getService().EmvSetDefaultTdolValue(tag_value);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This has no return value, unlike EmvGetEcBalanceLimit, so a failed update cannot be seen.
     */
    public void EmvSetEcBalanceLimit(int ec_limit) {
        try {
            getService().EmvSetEcBalanceLimit(ec_limit);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This sends the whole PosEmvTmecParam object in one call.
     */
    public void EmvSetEcPara(PosEmvTmecParam tmec_para) {
        try {
            getService().EmvSetEcPara(tmec_para);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This passes the PIN encryption result flag to the service.
     */
    public void EmvSetEncryPinResult(int flag) {
        try {
            getService().EmvSetEncryPinResult(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This passes the fingerprint result flag to the service.
     */
    public void EmvSetFingerResult(int flag) {
        try {
            getService().EmvSetFingerResult(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This takes an int, while EmvGetFloorLimit returns a long, so values above Integer.MAX_VALUE
     * cannot be set through this method.
     */
    public int EmvSetFloorLimit(int floor_limit) {
        try {
            return getService().EmvSetFloorLimit(floor_limit);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets force-online and returns the service's status, or -1.
     */
    public int EmvSetForceOnline(int flag) {
        try {
            return getService().EmvSetForceOnline(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This is void, while EmvGetForcePrint returns the current value.
     */
    public void EmvSetForcePrint(int flag) {
        try {
            getService().EmvSetForcePrint(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This sets the language code and returns the service's status.
     */
    public int EmvSetLanguage(int language) {
        try {
            return getService().EmvSetLanguage(language);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the maximum target percentage, which is read back by EmvGetMaxTargetPer.
     */
    public int EmvSetMaxTargetPer(int percent) {
        try {
            return getService().EmvSetMaxTargetPer(percent);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The merchant ID is sent as a String. The status is -1 on IPC failure.
     */
    public int EmvSetMerchantID(String merchant_id) {
        try {
            return getService().EmvSetMerchantID(merchant_id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The PIN block bytes are forwarded as given.
     */
    public void EmvSetOnlinePinBlk(byte[] pinblock) {
        try {
            getService().EmvSetOnlinePinBlk(pinblock);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This reports the online PIN outcome as an int flag.
     */
    public void EmvSetOnlinePinResult(int flag) {
        try {
            getService().EmvSetOnlinePinResult(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This reports the plaintext verification outcome as an int flag.
     */
    public void EmvSetPlainVerifyResult(int flag) {
        try {
            getService().EmvSetPlainVerifyResult(flag);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This sends the qPBOC parameters and returns the service's status.
     */
    public int EmvSetQPbocParam(PosEmvQPbocParam cur_param) {
        try {
            return getService().EmvSetQPbocParam(cur_param);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }
    
    /**
     * The address is stored by the service and can be read back with EmvGetServerIp.
     */
    public void EmvSetServerIp(String ip) {
        try {
            getService().EmvSetServerIp(ip);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The port is sent as a String, matching EmvGetServerPort.
     */
    public void EmvSetServerPort(String port) {
        try {
            getService().EmvSetServerPort(port);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The date is a String here, while EmvGetSysTime returns bytes.
     */
    public int EmvSetSysTime(String date) {
        try {
            return getService().EmvSetSysTime(date);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * The TAC setters take Strings and return the service's status, or -1.
     */
    public int EmvSetTacDefault(String TacDefault) {
        try {
            return getService().EmvSetTacDefault(TacDefault);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the denial TAC.
     */
    public int EmvSetTacDenial(String TacDenial) {
        try {
            return getService().EmvSetTacDenial(TacDenial);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the online TAC.
     */
    public int EmvSetTacOnline(String TacOnline) {
        try {
            return getService().EmvSetTacOnline(TacOnline);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the target percentage.
     */
    public int EmvSetTargetPer(int percent) {
        try {
            return getService().EmvSetTargetPer(percent);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the terminal function value. A failure is only printed.
     */
    public void EmvSetTermFunc(int term_func) {
        try {
            getService().EmvSetTermFunc(term_func);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is void, unlike EmvSetTermPara, so no status comes back.
     */
    public void EmvSetTermInfo(PosTermInfo term_info) {
        try {
            getService().EmvSetTermInfo(term_info);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns the service's status for storing the parameter object.
     */
    public int EmvSetTermPara(PosEmvParam term_para) {
        try {
            return getService().EmvSetTermPara(term_para);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the transaction type that EmvGetTermTransType later returns.
     */
    public int EmvSetTermTransType(int trans_type) {
        try {
            return getService().EmvSetTermTransType(trans_type);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the terminal ID and returns the service's status.
     */
    public int EmvSetTerminalID(String terminal_id) {
        try {
            return getService().EmvSetTerminalID(terminal_id);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the threshold and returns the service's status.
     */
    public int EmvSetThreshold(int threshold) {
        try {
            return getService().EmvSetThreshold(threshold);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This sets the channel without reporting any result.
     */
    public void EmvSetTransChannel(int channel) {
        try {
            getService().EmvSetTransChannel(channel);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the terminal action analysis step, with the usual -1 fallback.
     */
    public int EmvTermActAnalyse() {
        try {
            return getService().EmvTermActAnalyse();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * This is the transaction-processing step, with the usual -1 fallback.
     */
    public int EmvTransProc() {
        try {
            return getService().EmvTransProc();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * ctmlTerm_f and ctmlTerm_f_len are PosByteArray holders passed to the service along with the
     * input template and its length.
     */
    public int EmvVerifyFinger(byte[] tmlCur_f, int tmlCur_f_len, PosByteArray ctmlTerm_f, PosByteArray ctmlTerm_f_len)
    {
        try {
            return getService().EmvVerifyFinger(tmlCur_f, tmlCur_f_len, ctmlTerm_f, ctmlTerm_f_len);
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

   
    /**
     * This performs GPO after the card has been tapped, with the usual -1 fallback.
     */
    public int PiccDoGPOAfterFlashCard() {
        try {
			return getService().PiccDoGPOAfterFlashCard();
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}
    }
    
    /**
     * This selects an application without GPO. PiccDoGPOAfterFlashCard performs that step
     * separately.
     */
    public int PiccSelectAppNoGPO(int AppSelAppId){
    	try {
			return getService().PiccSelectAppNoGPO(AppSelAppId);
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}
    }
    
    /**
     * This is the qPBOC CVM step. It returns -1 if the call does not reach the service.
     */
    public int QPbocDoCvm(){
        try {
			return getService().QPbocDoCvm();
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}
    }
    
    /**
     * This is the fDDA step for qPBOC, with the same fallback.
     */
    public int QPbocFdda(){
        try {
			return getService().QPbocFdda();
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}    	
    }
    
    /**
     * This reads the last record after the card tap, with the usual -1 fallback.
     */
    public int QPbocFlashCardReadLastRecord(){
    	try {
    		return getService().QPbocFlashCardReadLastRecord();
    	}
    	catch(RemoteException e) {
    		e.printStackTrace();
    		return -1;
    	}	
    }
    
    /**
     * This reads the PAN after the card tap, with the usual -1 fallback.
     */
    public int QPbocFlashCardReadPan(){
        try {
			return getService().QPbocFlashCardReadPan();
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}    
    }
    
    /**
     * This returns a long amount, with -1 widened to -1L on failure.
     */
    public long QPbocGetAvailableOffSpdAmt(){
        try {
			return getService().QPbocGetAvailableOffSpdAmt();
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}
    }
    
    /**
     * This returns the terminal transaction attributes as bytes, or null on failure.
     */
    public byte[] QPbocGetTerminalTransAttr(){
    	try {
			return getService().QPbocGetTerminalTransAttr();
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return null;
		}
    }
    
    /**
     * This returns the offline-to-online decision, or -1 if the call fails.
     */
    public int QPbocIfOffToOnline(){
        try {
			return getService().QPbocIfOffToOnline();
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}    	
    }
    
    /**
     * This is the qPBOC counterpart of EmvReadCardLog and returns null on failure.
     */
    public String QPbocReadCardLog(int flag){
        try {
			return getService().QPbocReadCardLog(flag);
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return null;
		}  
    }
    
    /**
     * This reads the PAN through a record read, with the usual -1 fallback.
     */
    public int QPbocReadPanByReadRecord(){
        try {
			return getService().QPbocReadPanByReadRecord();
		} 
        catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}  
    }
    
    /**
     * This is the qPBOC form of EmvReadRecordData.
     */
    public int QPbocReadRecordData(){
        try {
			return getService().QPbocReadRecordData();
		} catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}      
    }
    
    /**
     * The attribute bytes are forwarded as given. Failure is only printed.
     */
    public void QPbocSetTerminalTransAttr(byte[] ctTmp_attr){
        try {
			getService().QPbocSetTerminalTransAttr(ctTmp_attr);
		} catch (RemoteException e) {
			e.printStackTrace();
		}      
    }
    
    /**
     * This is the qPBOC terminal processing step.
     */
    public int QPbocTerminalProcess(){
        try {
			return getService().QPbocTerminalProcess();
		} catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}    
    }
    
    /**
     * This is the qPBOC transaction step.
     */
    public int QPbocTrans(){
        try {
			return getService().QPbocTrans();
		} catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}  
    }
    
    /**
     * record, from_pos and tag_list are forwarded unchanged. No bounds check on from_pos happens
     * here.
     */
    public int loadRecordToTlv(byte[] record, int from_pos, String tag_list){
        try {
			return getService().loadRecordToTlv(record, from_pos, tag_list);
		} catch (RemoteException e) {
			e.printStackTrace();
	        return -1;
		}
    }

    /**
     * This adds a callback target and makes sure the stub is registered with the service when the
     * list goes from empty to one entry.
     */
    public void registerListener(EventListener listener) {
    	if (DEBUG) PosLog.d(TAG, "registerListener listener= " + listener);
        synchronized (mListeners) {
            // A null or already-present listener returns early, so adding a duplicate is a no-op
            // and the list never holds the same object twice.
            if (listener == null || mListeners.contains(listener))
                return;

            // When multi-user callbacks are not supported, any earlier listener is dropped, so the
            // newest caller becomes the only receiver of events.
            if (!PosServiceManager.getDefault().isSupportMultiUsersCallback()) {
                mListeners.clear();
            }

            mListeners.add(listener);
            // The check for size 1 is true on the first add, and on every add in single-user mode
            // because of the clear above. For example, registering A and then B with multi-user
            // support off re-registers the stub both times.
            if (mListeners.size() == 1) {
                try {
                	// This remote call runs while the lock on mListeners is held, so event
                	// dispatch on the handler thread waits until it returns.
                	getService().registerListener(mEmvCoreListener);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This only edits the local list. The service-side registration of mEmvCoreListener stays in
     * place.
     */
    public void unregisterListener(EventListener listener) {
        synchronized (mListeners) {
        	if (DEBUG) PosLog.d(TAG, "unregisterListener listener= " + listener);
            // Removing a listener that is absent or null does nothing. After the last removal,
            // events still reach handleMessage and loop over an empty list.
            mListeners.remove(listener);
        }
    }

    /**
     * The service calls these methods on Binder threads. Each one only posts a Message, so no
     * EventListener code runs on those threads.
     */
    static class EmvCoreListener extends IPosEmvCoreListener.Stub {

        private PosEmvCoreManager mManager;

        public EmvCoreListener(PosEmvCoreManager manager) {
            mManager = manager;
        }

        @Override
        public void onInfo(String info) throws RemoteException {
            // The info String becomes the Message's obj and is cast back to String in
            // handleMessage.
            mManager.mEventHandler.sendMessage(mManager.mEventHandler.obtainMessage(EMVCORE_MSG_ONINFO, info));
            
        }

        @Override
        public void onError(int error,String error_msg) throws RemoteException {
        	// A Message has a single obj slot, so the code and the text are packed into one
        	// SendMsg to arrive together.
        	SendMsg s = new SendMsg(error, error_msg);
            mManager.mEventHandler.sendMessage(mManager.mEventHandler.obtainMessage(EMVCORE_MSG_ONERROR, s));
            
        }

        @Override
        public void detected(int flag) throws RemoteException {
            // flag is autoboxed to an Integer for obj, and handleMessage unboxes it with intValue.
            mManager.mEventHandler.sendMessage(mManager.mEventHandler.obtainMessage(EMVCORE_MSG_DETECTED, flag));

        }
    }

    /**
     * This is a plain two-field carrier for onError. It is created per event and read only by the
     * EMVCORE_MSG_ONERROR branch.
     */
    static class SendMsg {
        int code;
        String info;

        SendMsg(int code, String info) {
            this.code = code;
            this.info = info;
        }
    }

    /**
     * This runs on the Looper chosen in the constructor. All EventListener callbacks are made from
     * here.
     */
    private class EventHandler extends Handler {
        private PosEmvCoreManager mManager;

        public EventHandler(PosEmvCoreManager manager, Looper looper) {
            super(looper);
            mManager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            int i;
            if (DEBUG) PosLog.d(TAG, "EventHandler handleMessage msg = " + msg);

            // Each branch dispatches to every listener that is registered when the message is
            // handled, not when the service sent the event.
            switch (msg.what) {
                case EMVCORE_MSG_ONINFO:
                    synchronized (mManager.mListeners) {
                        // The lock is reentrant, so a listener that calls registerListener or
                        // unregisterListener from inside its callback does not deadlock. Removing
                        // an entry during the loop shifts later indices, so the next listener is
                        // skipped for this event.
                        for (i = 0; i < mManager.mListeners.size(); i++) {
                            ((EventListener) mManager.mListeners.get(i)).onInfo((String) msg.obj);
                        }
                    }
                    break;
                case EMVCORE_MSG_ONERROR:
                    synchronized (mManager.mListeners) {
                        for (i = 0; i < mManager.mListeners.size(); i++) {
                        	// The cast runs once per listener, but every listener receives the
                        	// same code and info from the one SendMsg.
                        	SendMsg m = (SendMsg)msg.obj;
                            ((EventListener) mManager.mListeners.get(i)).onError(m.code,m.info);
                        }
                    }
                    break;
                case EMVCORE_MSG_DETECTED:
                    synchronized (mManager.mListeners) {
                        for (i = 0; i < mManager.mListeners.size(); i++) {
                            ((EventListener) mManager.mListeners.get(i)).detected(((Integer) msg.obj).intValue());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Implementations receive all three callbacks on the handler's Looper thread, and they are
     * only called while they are present in mListeners.
     */
    public interface EventListener {

        /**
         * ONINFO
         */
        public void onInfo(String info);

        /**
         * ONERROR
         */

        public void onError(int code,String err);

        /**
         * ONDETECTED
         */
        public void detected(int flag);
    }
}
