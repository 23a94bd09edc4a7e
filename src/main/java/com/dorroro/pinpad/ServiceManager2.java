/*
 * Sets up and hands out one shared set of payment-terminal services (beeper, device info, LEDs,
 * key loader, printer, EMV, scanner, card, GPS and serial port) and exposes them to WebView
 * JavaScript. init4 must run first. It stores the context, starts language, logging, the native
 * verifier and config, and fills the shared verifyData record with app and firmware version
 * details. It then builds each missing service and sets the initialized flag. Each getter returns
 * its cached service or builds it on demand, and throws a localized exception if init4 has not
 * completed. initWithCallback rebuilds nine services with a given context and then notifies a
 * listener.
 */
package com.dorroro.pinpad;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.pos.sdk.accessory.PosAccessoryManager;
import com.dorroro.activity.BaseBridge;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.DeviceUtil;
import com.dorroro.emv.HexUtil;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;
import com.dorroro.printer.callback.SessionListener;
import com.dorroro.support.CrashReportException;
import com.dorroro.verify.NativeVerifier;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * BaseBridge supplies the context field that init4 fills; getters pass it to constructors when
 * they build a service lazily.
 */
public class ServiceManager2 extends BaseBridge {

    /**
     * 版本号
     */
    public final static String SDK_VERSION = "2.0.19";

    /**
     * 最新版本号保存
     */
    private static final String SDK_VERSION_KEY = "sys.pos.main_sdk_version";
    /**
     * Tag for the android Log calls in syncTimeWithSp; other messages go through Logger2 instead.
     */
    private static final String TAG = "ServiceManager";
    //----------------------------文件本身属性Start

    private static ServiceManager2 instance;

    /**
     * Firmware-reported SDK version from PosAccessoryManager type 5, set by init4; it is separate
     * from the SDK_VERSION constant.
     */
    public String sdkVersion="";

    /**
     * Private so that instances come only from getInstance.
     */
    private ServiceManager2() {}

    @JavascriptInterface
    public static ServiceManager2 getInstance() {
        // The instance is built on the first call and reused afterwards, so every caller shares
        // the same service fields and initialized flag.
        if (instance == null) {
            instance = new ServiceManager2();
        }
        return instance;
    }
    //----------------------------文件本身属性End
    //----------------------------公共属性Start

    private BeeperInterface beeper = null;
    /**
     * Each service field stays null until init4, initWithCallback or its getter creates it; after
     * that the getter keeps returning the same object.
     */
    private DeviceInfoInterface deviceInfo = null;
    private LedController led = null;
    private KeyLoader pinpad = null;
    private PosPrinterService printer = null;
    private EmvBridge pboc = null;
    private BarcodeScanBridge scanner = null;
    private CardController card = null;
    private GpsLocationService gps = null;
    private SerialPortBridge serialPort = null;

    //----------------------------公共属性End

    private boolean initialized = false;

    //----------------------------方法Start
    private boolean debugEnabled;
    /**
     * Only 0 or 1 is accepted through setMode. The default is 0, so logDebug and logInfo forward
     * to the native verifier until the mode is set to 1.
     */
    private int mode;

    /**
     * Turns a dotted version into three bytes, one per part. For example, "2.0.19" gives {2, 0,
     * 19}. Parts past the third are ignored. Each part must fit Byte.parseByte's range of -128 to
     * 127, so "2.0.300" or a non-numeric part throws NumberFormatException.
     */
    private byte[] parseVersionBytes(String version) throws Exception {
        byte[] versionNum = new byte[3];

        Logger2.info(ServiceManager2.class, "getVersionCodes:" + version);
        // This count is only logged; array and statement are recomputed below from a second split.
        int statement = version.split("\\.").length;
        Logger2.info(ServiceManager2.class, "getVersionCodes:version.split().length" + statement);
        String[] array = version.split("\\.");
        statement = array.length;

        Logger2.info(ServiceManager2.class, "getVersionCodes:versionArrayStrings.length" + statement);
        // With fewer than three parts, for example "2.0", the method throws a localized
        // CrashReportException before any byte is parsed.
        if (array.length < 3)
            throw new CrashReportException(LanguageUtils.getInstance().localize("版本号异常", "Version number exception"));
        {
            for (int n = 0; n < array.length; n++)
                Logger2.info(ServiceManager2.class, "获取版本号字符串数组" + n + ": " + array[n]);
            // Indexes 0 to 2 are safe here because the check above guarantees at least three
            // parts.
            versionNum[ 0] = Byte.parseByte(array[0]);
            versionNum[1] = Byte.parseByte(array[ 1]);
            versionNum[2] = Byte.parseByte(array[ 2]);
            for (int k = 0; k < versionNum.length; k++)
                Logger2.info(ServiceManager2.class, "获取版本号byte数组" + k + ": " + versionNum[k]);
        }
        return versionNum;
    }

    /**
     * Always returns true, so in every getter the "version exception" branch after the initialized
     * check is never reached; the throws clause matches the getters' signatures.
     */
    private boolean checkServiceVersion() throws Exception {
        return true;
    }

    /**
     * Reads the SP clock as bytes and compares it with the system clock. It needs deviceInfo to be
     * set, which init4 does, and needs an SP array of at least five bytes, or the copy below
     * throws.
     */
    private void syncTimeWithSp() throws Exception {
        Log.d(TAG, "获取SP时间");
        byte[] spTime = deviceInfo.getDateTime2();//获取Sp时间
        Log.d(TAG, "获取SP时间:" + HexUtil.bytesToHex(spTime, spTime.length
        ));
        // The pattern always yields 14 digits, an even length for the hex conversion that follows.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        Log.d(TAG, "获取系统时间:" + str);
        byte[] systeDate = HexUtil.hexToBytes(str, str.length());
        // Compares five bytes from index 0 of the SP time with five bytes from index 1 of the
        // converted system time; the system array's first byte and anything past index 5 are not
        // compared.
        if (!HexUtil.compareBytes(spTime, 0, systeDate, 1, 5)) {
            Log.d(TAG, "sp时间与系统时间不匹配，同步！");
            // Only the five compared bytes are overwritten, so any remaining SP bytes keep their
            // old values when the array is written back.
            System.arraycopy(systeDate, 1, spTime, 0, 5);
            deviceInfo.setDateTime2(spTime);
        }
    }

    /**
     * Any value other than 0 or 1 is silently ignored and mode keeps its previous value.
     */
    public void setMode(int mode) {
        if (mode == 0 || mode == 1) {
            this.mode = mode;
            return;
        }
    }

    /**
     * Order matters. The context must be stored before the services are built, since each
     * constructor uses this.context. LanguageUtils must be ready before anything localizes, and
     * ConfigManager must be initialized before verifyData is written. On a repeat call, existing
     * services are kept because each is built only when null, but language, config and verifyData
     * are set up again.
     */
    @JavascriptInterface
    public void init4(Context context) {


        super.context = context;
        //加载语言
        LanguageUtils.getInstance().init3(context);
        //打开日志功能
        Logger2.enable();
        NativeVerifier.getInstance().init();
        ConfigManager.getInstance().init(context);
        //传递verifyData
        Logger2.info(getClass(), "准备获取verifyData数据");
        ConfigManager.getInstance().verifyData.sdkVersion=SDK_VERSION;
        // If the package lookup fails, the exception is only printed and the app fields of
        // verifyData keep whatever values they already had.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            ConfigManager.getInstance().verifyData.appVersion=packageInfo.versionName;
            ConfigManager.getInstance().verifyData.appName=  packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            ConfigManager.getInstance().verifyData.appPackageName= packageInfo.packageName;
            Logger2.info(getClass(), "App版本：" + ConfigManager.getInstance().verifyData.appVersion);
            Logger2.info(getClass(), "App名称：" + ConfigManager.getInstance().verifyData.appName);
            Logger2.info(getClass(), "App包名：" + ConfigManager.getInstance().verifyData.appPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Each numeric type passed to getVersion selects one firmware component, named in the log
        // label beside it; these calls only log the result.
        Logger2.info(getClass(), "VERSION_TYPE_SP版本："+PosAccessoryManager.getDefault().getVersion(1));
        Logger2.info(getClass(), "VERSION_TYPE_AP版本："+PosAccessoryManager.getDefault().getVersion(3));
        Logger2.info(getClass(), "VERSION_TYPE_DSN版本："+PosAccessoryManager.getDefault().getVersion(7));
        Logger2.info(getClass(), "VERSION_TYPE_DSN2版本："+PosAccessoryManager.getDefault().getVersion(8));
        Logger2.info(getClass(), "VERSION_TYPE_HW版本："+PosAccessoryManager.getDefault().getVersion(4));
        Logger2.info(getClass(), "VERSION_TYPE_KERNEL版本："+PosAccessoryManager.getDefault().getVersion(9));
        Logger2.info(getClass(), "VERSION_TYPE_MP版本："+PosAccessoryManager.getDefault().getVersion(2));
        Logger2.info(getClass(), "VERSION_TYPE_PSN版本："+PosAccessoryManager.getDefault().getVersion(6));
        sdkVersion=PosAccessoryManager.getDefault().getVersion(5);
        Logger2.info(getClass(), "VERSION_TYPE_SDK版本："+sdkVersion);

        //AP版本与SDK版本拼接
        ConfigManager.getInstance().verifyData.apVersion =PosAccessoryManager.getDefault().getVersion(3)+PosAccessoryManager.getDefault().getVersion(5);
        Logger2.info(getClass(), "SDK版本："+ SDK_VERSION);
        //保存SDK最新版本号
        DeviceUtil.setSystemProp(SDK_VERSION_KEY,SDK_VERSION);
        Logger2.info(getClass(), "verifyData数据："+ConfigManager.getInstance().verifyData.toString());
        if (beeper == null) {
            beeper = new BeeperInterface(this.context);
        }
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfoInterface(this.context);
        }
        if (led == null) {
            led = new LedController(this.context);
        }
        if (pinpad == null) {
            pinpad = new KeyLoader(this.context);
        }
        if (printer == null) {
            printer = new PosPrinterService(this.context);
        }
        if (pboc == null) {
            pboc = new EmvBridge(this.context);
        }
        if (scanner == null) {
            scanner = new BarcodeScanBridge(this.context);
        }
        if (card == null) {
            card = new CardController(this.context);
        }
        // A failing GPS constructor is caught and logged, so init still completes. gps stays null,
        // and a later getGps call tries again without catching.
        if (gps == null) {
            try {
                gps = new GpsLocationService(this.context);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.info(getClass(),e.getMessage());
            }
        }
        if (serialPort == null) {
            serialPort = new SerialPortBridge(this.context);
        }
        // Set only after every constructor above has returned. If any constructor other than GPS
        // throws, the flag stays false and all getters keep throwing the uninitialized exception.
        initialized = true;
    }

    //重新创建服务对象后通过回调通知

    @JavascriptInterface
    public void initWithCallback(Context context, SessionListener listener) {
        beeper = new BeeperInterface(context);
        deviceInfo = new DeviceInfoInterface(context);
        led = new LedController(context);
        pinpad = new KeyLoader(context);
        printer = new PosPrinterService(context);
        pboc = new EmvBridge(context);
        scanner = new BarcodeScanBridge(context);
        try {
            gps = new GpsLocationService(context);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info(getClass(),e.getMessage());
        }
        serialPort = new SerialPortBridge(context);
        listener.open();
    }

    /**
     * Pattern shared by every getter below: the version check, then the initialized check, then
     * the cached field or a new instance built from the BaseBridge context.
     */
    @JavascriptInterface
    public BeeperInterface getBeeper() throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (beeper != null) return beeper;
                beeper = new BeeperInterface(context);
                return beeper;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.error(ServiceManager2.class, "getBeeper 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version! "));
    }

    /**
     * Only in mode 0 is the data sent to verifyRequest, prefixed with "0##"; in mode 1 the call
     * does nothing.
     */
    public void logDebug(String data) {
        if(this.mode==0){
            NativeVerifier.getInstance().verifyRequest("0##" + data);
        }

    }

    /**
     * Same lazy pattern as getBeeper. A failure at this step is logged at info level rather than
     * error.
     */
    @JavascriptInterface
    public DeviceInfoInterface getDeviceInfo() throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (deviceInfo != null) return deviceInfo;
                deviceInfo = new DeviceInfoInterface(context);
                return deviceInfo;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.info(ServiceManager2.class, "getDeviceinfo 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
    }

    /**
     * Like logDebug, but it uses the "1##" prefix and verifyResponse, again only when mode is 0.
     */
    public void logInfo(String data) {
        //log_info
        if(this.mode==0){
            NativeVerifier.getInstance().verifyResponse("1##" + data);
        }

    }

    /**
     * Stored only for isDebugEnabled to return; no shown method checks this flag.
     */
    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
    }

    /**
     * Same lazy pattern as getBeeper, applied to the LED controller.
     */
    @JavascriptInterface
    public LedController getLed() throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (led != null) return led;
                led = new LedController(context);
                return led;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.info(ServiceManager2.class, "getLed 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
    }

    /**
     * Unlike logDebug and logInfo, this method ignores mode and always sends the message with the
     * "2##" prefix to verifyPayload.
     */
    public void logWarning(String message) {
        //log_warning
        NativeVerifier.getInstance().verifyPayload("2##" + message);
    }

    /**
     * Same lazy pattern as getBeeper, applied to the EMV bridge held in pboc.
     */
    @JavascriptInterface
    public EmvBridge getPboc() throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (pboc != null) return pboc;
                pboc = new EmvBridge(context);
                return pboc;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.info(ServiceManager2.class, "getPboc 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
    }

    /**
     * Same lazy pattern as getBeeper, applied to the key loader held in pinpad.
     */
    @JavascriptInterface
    public KeyLoader getPinpad() throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (pinpad != null) return pinpad;
                pinpad = new KeyLoader(context);
                return pinpad;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.info(ServiceManager2.class, "getPinpad 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
    }

    /**
     * Same lazy pattern as getBeeper, applied to the printer service.
     */
    @JavascriptInterface
    public PosPrinterService getPrinter() throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (printer != null) return printer;
                printer = new PosPrinterService(context);
                return printer;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.info(ServiceManager2.class, "getPrinter 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
    }

    /**
     * Same lazy pattern as getBeeper, applied to the barcode scan bridge.
     */
    @JavascriptInterface
    public BarcodeScanBridge getScanner() throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (scanner != null) return scanner;
                scanner = new BarcodeScanBridge(context);
                return scanner;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.info(ServiceManager2.class, "getScan 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
    }

    /**
     * Same lazy pattern as getBeeper. initWithCallback does not rebuild card, so this returns the
     * instance from init4 or one built here.
     */
    @JavascriptInterface
    public CardController getCard() throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (card != null) return card;
                card = new CardController(context);
                return card;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.info(ServiceManager2.class, "getCard 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
    }

    /**
     * Same lazy pattern as getBeeper, but any exception from the GPS constructor here reaches the
     * caller, unlike in init4 and initWithCallback.
     */
    @JavascriptInterface
    public GpsLocationService getGps() throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (gps != null) return gps;
                gps = new GpsLocationService(context);
                return gps;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.info(ServiceManager2.class, "getGPS 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
    }

    /**
     * Same lazy pattern as getBeeper, applied to the serial port bridge.
     */
    @JavascriptInterface
    public SerialPortBridge getSerialPort()throws Exception {
        if (checkServiceVersion()) {
            if (this.initialized) {
                if (serialPort != null) return serialPort;
                serialPort = new SerialPortBridge(context);
                return serialPort;
            }
            Logger2.error(ServiceManager2.class, "ServiceManager未初始化!");
            throw new CrashReportException(LanguageUtils.getInstance().localize("ServiceManager未初始化，请先在Application中调用ServiceManager.getInstence().init()!", "ServiceManager uninitialized, please Application invokes the ServiceManager.getInstence().the init()!"));
        }
        Logger2.info(ServiceManager2.class, "getSerialPort 版本异常");
        throw new CrashReportException(LanguageUtils.getInstance().localize("service版本异常，请确认系统版本!", "Service version exception, please confirm the system version!"));
    }


    /**
     * Returns the flag last set by setDebugEnabled, which is false by default.
     */
    public boolean isDebugEnabled() {
        return this.debugEnabled;
    }

    /**
     * Returns 0 or 1; it is 0 unless setMode(1) was called.
     */
    public int getMode() {
        return mode;
    }

    //----------------------------方法End

}
