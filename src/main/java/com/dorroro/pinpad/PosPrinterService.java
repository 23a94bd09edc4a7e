/*
 * Exposes a point-of-sale thermal printer to a WebView bridge. It opens a printer through the
 * printer SDK, fills the printer's cache with text and images, starts printing, and turns printer
 * events into calls on a StatusListener. A JSON job goes from printJsonWithFeed or printJsonSimple
 * into the shared ContentStore as ContentElements, then through addPrintElement into the cache,
 * and is printed on a background thread. The cache, the current printer, printListener,
 * bitmapIndex and activeJobs are instance state that all methods share, so a caller sets the
 * listener and fills the cache before print(). The event listener reports only while activeJobs is
 * above zero.
 */
package com.dorroro.pinpad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.pos.sdk.printer.PosPrintStateInfo;
import com.pos.sdk.printer.PosPrinter;
import com.pos.sdk.printer.PosPrinterInfo;
import com.dorroro.activity.BaseBridge;
import com.dorroro.callback.StatusListener;
import com.dorroro.config.PrinterInfo;
import com.dorroro.config.StoragePaths;
import com.dorroro.content.ContentElement;
import com.dorroro.content.ContentStore;
import com.dorroro.emv.BitmapSaver;
import com.dorroro.emv.ConfigManager;
import com.dorroro.emv.FontInstaller;
import com.dorroro.language.LanguageUtils;
import com.dorroro.log.Logger2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PosPrinterService extends BaseBridge {

    /**
     * Error codes that the callback passes to StatusListener.onStatus; both printer event paths
     * map out-of-paper, overheat and any other fault onto these three values.
     */
    public static final int ERROR_OUT_OF_PAPER 			= -40002;
    public static final int ERROR_OVERHEAT 			    = -40003;
    public static final int ERROR_OTHER				    = -40005;

    private static String SERVICE_NAME  				= "AIDLPrinterService";

    /**
     * Largest bitmap width in pixels that getFixedBitmap keeps; wider images are scaled down to
     * this width.
     */
    private static int MAX_WIDTH                        = 384;
    private static String SIGN_BMP_PATH 				= StoragePaths.SIGN_DIR + "sign/sign" + "/bmp.bmp";
    /**
     * Each JPG element in addPrintElement overwrites this with the path of the bitmap it just
     * saved, so it holds only the most recent image path.
     */
    private static String jpgPath 				= StoragePaths.SIGN_DIR + "sign/sign" + "/jpg.bmp";

    /**
     * Listener of the current job. Every entry point replaces it, so events from an earlier job go
     * to whoever registered last.
     */
    StatusListener printListener = null;

    private PrinterInfo printerConfig = null;

    /**
     * Routes job outcomes to printListener and does nothing while that is null: onComplete calls
     * onClosed, onFailure forwards code and message to onStatus, and onCancel calls onReady.
     */
    TransactionCallback callback = new TransactionCallback() {
        @Override
        public void onComplete() {
            if (printListener != null) {
                Logger2.info(this.getClass(), "printerListener.onStart");
                printListener.onClosed();
            }
        }

        @Override
        public void onFailure(int code, String message) {
            if (printListener != null) {
                Logger2.info(this.getClass(), "printerListener.onError:" + code + ":" + message);
                printListener.onStatus(code, message);
            }
        }

        @Override
        public void onCancel() {
            if (printListener != null) {
                Logger2.info(this.getClass(), "printerListener.onFinish");
                printListener.onReady();
            }
        }
    };
     
    /**
     * Position in the bitmaps array, shared by every JPG element of one job. Each JPG element with
     * an in-range slot moves it forward by one, and it is reset to 0 once the job's elements are
     * cached or parsing fails.
     */
    int bitmapIndex = 0;
    /**
     * Extra blank lines that printJsonWithFeed adds after its standard three; set through
     * setFeedLines.
     */
    int feedLines = 0;

    JSONObject jsonData = null;
    String feedText = "";

    PosPrinter printer = null;

    
    /**
     * Gate for the event listener, which reports events only while this is above zero. Each job
     * sets it to 1, and onError lowers it so that later events of the same job are ignored.
     */
    int activeJobs = 1;
    private int printerCount = 0;
    /**
     * Counts the printers, logs the X pixel size of printer 0 and opens printer 0; when no printer
     * is found it only logs, and printer stays null. It then registers reconnectReceiver, which
     * already exists because field initializers run before the constructor body.
     */
    public PosPrinterService(Context context) {
        this.context = context;
        if(printer == null) {
        	printerCount = PosPrinter.getNumberOfPrinters();
            if (printerCount > 0) {

                Logger2.info(this.getClass(), "打印机数量为:" + printerCount);

                PosPrinterInfo info = new PosPrinterInfo();

                PosPrinter.getPrinterInfo(0, info);
                if (null != info) {
                    if (info.mPixelX != 0x000fffff) {
                        Logger2.info(this.getClass(), "获取打印机X轴像素点长度为" + info.mPixelX);
                    }
                }
                printer = PosPrinter.open(0);
            } else {
                Logger2.error(this.getClass(), "无打印机！请检查设备！");
            }
        }


        // Listening for RECONNECT_ACTION lets the printer instance be reopened after the
        // underlying service fails.
        IntentFilter filter = new IntentFilter();
        filter.addAction(RECONNECT_ACTION);
        context.registerReceiver(reconnectReceiver, filter);

    }
    public static final String RECONNECT_ACTION = "com.pos.action.RECONNECT_POS_SERVICE";
    /**
     * When the reconnect broadcast arrives and at least one printer is reported, opens a new
     * instance into printer, replacing the old reference that every other method uses.
     */
    private BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.error(this.getClass(), "底层service出现异常，重新初始化打印机实例");

            if (PosPrinter.getNumberOfPrinters() > 0) {
                PosPrinterInfo info = new PosPrinterInfo();
                PosPrinter.getPrinterInfo(0, info);
                if (null != info) {
                    if (info.mPixelX != 0x000fffff) {
                        Logger2.info(this.getClass(), "获取打印机X轴像素点长度为" + info.mPixelX);
                    }
                }

                printer = PosPrinter.open();
            }
        }
    };

    /**
     * Reads the current parameters, changes only the key-stroke stepping flag (1 on, 0 off) and
     * writes them back, so font, alignment and other settings are kept. Jobs turn stepping off
     * before caching, and the event handlers turn it on again when a job ends or fails.
     */
    private void setStepByKeyStroke(boolean step) {
        PosPrinter.Parameters params = printer.getParameters();
        params.setPrintStepByKeyStroke(step ? 1 : 0);
        printer.setParameters(params);
    }

    @JavascriptInterface
    public int setCtrlFeed(int iMode, int iFeedValue) {
        return printer.setPrintCtrlFeed(iMode, iFeedValue);
    }

    @JavascriptInterface
    public int setCtrlFeedWithMode(int iMode, int iFeedMode, int iFeedValue) {
        return printer.setPrintCtrlFeed(iMode, iFeedMode, iFeedValue);
    }

    @JavascriptInterface
    public Bitmap getFixedBitmap(Bitmap bitmap_t) {
        Logger2.info(this.getClass(), "getFixedBitmap");
        int nWidth, nHeight, fix;
        nWidth = bitmap_t.getWidth();
        nHeight = bitmap_t.getHeight();

        Logger2.info(this.getClass(), "原来width = " + nWidth + " 原来height = " + nHeight);

        if (nWidth > MAX_WIDTH) {
            nWidth = MAX_WIDTH;
        }

        // Widths above 8 are rounded down and widths below 8 are rounded up to 8, so any nonzero
        // width comes out as a multiple of 8.
        fix = nWidth % 8;
        if (0 != fix) {
            if (nWidth > 8) {
                Logger2.info(this.getClass(), "宽度大于8 缩放fix = " + fix);
                nWidth = nWidth - fix;
                nHeight = nHeight - fix;
            } else {
                Logger2.error(this.getClass(), "图片宽度小于8，请确认图片是否存在异常");
                fix = 8 - fix;
                Logger2.info(this.getClass(), "宽度小于8 扩大fix = " + fix);
                nWidth = nWidth + fix;
                nHeight = nHeight + fix;
            }
        }
        Logger2.info(this.getClass(), "width = " + nWidth);
        Logger2.info(this.getClass(), "height = " + nHeight);

        return Bitmap.createScaledBitmap(bitmap_t, nWidth, nHeight, true);
    }

    @JavascriptInterface
    public void setParameters(PosPrinter.Parameters a_oParams) throws Exception {
        printer.setParameters(a_oParams);
    }


    @JavascriptInterface
    public void startPrint(StatusListener printerListener) {
        ServiceManager2.getInstance().logInfo(ConfigManager.getInstance().verifyData.getPrintStr());
        activeJobs = 1;
        this.printListener = printerListener;
        callback.onComplete();
        printer.setOnEventListener(eventListener);
        printer.print();
    }

    // Content kinds: 1 = text, 2 = jpg bitmap, 3 = 1D barcode image, 4 = QR code image.
    // Alignments: 5 = left, 6 = center, 7 = right.
    @JavascriptInterface
    public void addPrintElement(ContentElement _element, Bitmap[] bitmaps) {
    	
        // Parameters are read once from the printer, so the previous element's settings are the
        // starting point for this one. Each branch writes them back just before adding its
        // content, and unknown content kinds add nothing.
        PosPrinter.Parameters params = printer.getParameters();
        PosPrintStateInfo state = new PosPrintStateInfo();
        switch (_element.getContentKind()) {
            case 1:
                Logger2.info(this.getClass(), "-------增加文本打印数据------");
                Logger2.info(this.getClass(), "-------设置字体大小:" + _element.getTextSize());
                params.setFontSize(_element.getTextSize());
                Logger2.info(this.getClass(), "-------增加文本打印数据1------");
                Logger2.info(this.getClass(), "加粗 = " + _element.isBold());
                Logger2.info(this.getClass(), "斜体 = " + _element.isItalic());
                // Bold and italic combine into the font effect code: both give 3, bold alone 1,
                // italic alone 2, and neither 0.
                if (_element.isBold() == true && _element.isItalic() == true) {
                    Logger2.info(this.getClass(), "加粗斜体 ");
                    params.setFontEffet(3);
                } else if (_element.isBold() == true && !_element.isItalic()) {
                    Logger2.info(this.getClass(), "加粗");
                    params.setFontEffet(1);
                } else if (_element.isItalic() == true && !_element.isBold()) {
                    Logger2.info(this.getClass(), "斜体");
                    params.setFontEffet(2);
                } else {
                    // 正常
                    Logger2.info(this.getClass(), "正常");
                    params.setFontEffet(0);
                }

                // For text, any alignment other than 6 or 7 prints left, whereas image elements
                // with an unknown alignment are skipped entirely.
                switch (_element.getAlignment()) {
                    case 6:
                        params.setPrintAlign(1);
                        printer.setParameters(params);
                        printer.addTextToCurCache(_element.getPrintableContent());
                        Logger2.info(this.getClass(), "center");
                        break;
                    case 7:
                        params.setPrintAlign(2);
                        printer.setParameters(params);
                        printer.addTextToCurCache(_element.getPrintableContent());
                        Logger2.info(this.getClass(), "right");
                        break;
                    default:
                        params.setPrintAlign(0);
                        printer.setParameters(params);
                        printer.addTextToCurCache(_element.getPrintableContent());
                        Logger2.info(this.getClass(), "left");
                        break;
                }
                break;
            case 2:
                Logger2.info(this.getClass(), "-------增加JPG图片数据------");

                // Each JPG element takes the next bitmap from the array. A null slot still
                // advances the index, so later JPG elements stay matched to their own positions.
                // With a null or exhausted array, nothing is added and the index stays where it
                // is.
                if (bitmaps != null && bitmapIndex < bitmaps.length && bitmaps[bitmapIndex] != null) {
                    Bitmap bitmap_t = bitmaps[bitmapIndex++];
                    bitmap_t = getFixedBitmap(bitmap_t);

                    int bitmapWidth = bitmap_t.getWidth();

                    BitmapSaver bitmapSaver = new BitmapSaver();
                    // The index has already been incremented, so the bitmap at position 0 is saved
                    // as jpg1.bmp, the one at position 1 as jpg2.bmp, and so on. jpgPath is built
                    // from the same name under SIGN_DIR for the printer to load.
                    bitmapSaver.save(bitmap_t, "jpg" + bitmapIndex + ".bmp");
                    jpgPath = StoragePaths.SIGN_DIR + "jpg" + bitmapIndex + ".bmp";

                    Logger2.info(this.getClass(), "路径:" + jpgPath + " 宽度为:" + bitmapWidth);

                    // After getFixedBitmap the width is a multiple of 8, so this check passes for
                    // scaled bitmaps. Alignment codes 5, 6 and 7 map to printer alignments 0, 1
                    // and 2.
                    if (0 == bitmapWidth % 8) {
                        boolean aligned = true;
                        switch (_element.getAlignment()) {
                            case 5:
                                params.setPrintAlign(0);
                                break;
                            case 6:
                                params.setPrintAlign(1);
                                break;
                            case 7:
                                params.setPrintAlign(2);
                                break;
                            default:
                                // unknown alignment: the image is not added
                                aligned = false;
                                break;
                        }
                        if (aligned) {
                            printer.setParameters(params);
                            printer.addBmpToCurCache(jpgPath);
                        }
                    }
                } else if (bitmaps != null && bitmapIndex < bitmaps.length) {
                    bitmapIndex++;
                }
                break;
            case 3:

                Logger2.info(this.getClass(), "-------增加一维码图片数据------");
                // For barcode elements, the printable content is an image path and the text size
                // field holds the image width, which must be a multiple of 8 or the element is
                // dropped.
                Logger2.info(this.getClass(), "路径:" + _element.getPrintableContent() + " 宽度为:" + _element.getTextSize());

                if (0 == _element.getTextSize() % 8) {
                    boolean aligned = true;
                    switch (_element.getAlignment()) {
                        case 5:
                            params.setPrintAlign(0);
                            break;
                        case 6:
                            params.setPrintAlign(1);
                            break;
                        case 7:
                            params.setPrintAlign(2);
                            break;
                        default:
                            // unknown alignment: the image is not added
                            aligned = false;
                            break;
                    }
                    if (aligned) {
                        printer.setParameters(params);
                        printer.addBmpToCurCache(_element.getPrintableContent());
                    }
                }
                break;
            case 4:
                // Handled like the barcode case: the content is a path, the width comes from the
                // text size and must be a multiple of 8, and only alignments 5 to 7 are accepted.
                Logger2.info(this.getClass(), "-------增加二维码图片数据------");
                Logger2.info(this.getClass(), "路径:" + _element.getPrintableContent() + " 宽度为:" + _element.getTextSize());
                if (0 == _element.getTextSize() % 8) {
                    boolean aligned = true;
                    switch (_element.getAlignment()) {
                        case 5:
                            params.setPrintAlign(0);
                            break;
                        case 6:
                            params.setPrintAlign(1);
                            break;
                        case 7:
                            params.setPrintAlign(2);
                            break;
                        default:
                            // unknown alignment: the image is not added
                            aligned = false;
                            break;
                    }
                    if (aligned) {
                        printer.setParameters(params);
                        printer.addBmpToCurCache(_element.getPrintableContent());
                    }
                }
                break;
            default:
                break;
        }
        Logger2.info(this.getClass(), "添加数据成功");
    }

    @JavascriptInterface
    public void printJsonWithFeed(final String jsonStr, final Bitmap[] bitmaps, final StatusListener printerListener) throws Exception {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (ContentStore.class) {
                ConfigManager.getInstance().verifyData.printStr = jsonStr;
                ServiceManager2.getInstance().logInfo(ConfigManager.getInstance().verifyData.getPrintStr());
                activeJobs = 1;
                setStepByKeyStroke(false);
                printListener = printerListener;
                try {

                    jsonData = new JSONObject(jsonStr);
                    Logger2.info(this.getClass(), "-------获取打印单元数据------");
                    // A missing spos key or an entry that is not an object raises JSONException,
                    // which is handled below.
                    JSONArray jsonArray = jsonData.getJSONArray("spos");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Logger2.info(this.getClass(), "获取第" + (i + 1) + "JSON数据");
                        ContentStore.add(new ContentElement(jsonArray.getJSONObject(i)));
                    }
                    Logger2.info(this.getClass(), "-------开始打印数据------");
                    // Cleaning before caching drops content left from earlier calls such as
                    // addText, so only this job is printed.
                    printer.cleanCache();
                    printer.setOnEventListener(eventListener);
                    for (int index = 0; index < ContentStore.count(); index++) {
                        Logger2.info(this.getClass(), "组织第" + (index + 1) + "条打印数据");
                        addPrintElement(ContentStore.getElement(index), bitmaps);
                    }
                    // The store and the bitmap index are reset before printing, so the next job
                    // starts from the first element and the first bitmap.
                    ContentStore.clear();
                    bitmapIndex = 0;

                    Logger2.info(this.getClass(), "-------onStart()------");
                    callback.onComplete();

                    Logger2.info(this.getClass(), "-------组织feedline------");
                    // Three newlines are always added, plus feedLines more: with feedLines 2 the
                    // cache ends with five newlines, which feed the paper past the last printed
                    // line.
                    feedText = "\n\n\n";

                    for (int j = 0; j < feedLines; j++) {
                        feedText += "\n";
                    }

                    printer.addTextToCurCache(feedText);

                    Logger2.info(this.getClass(), "-------Print()------");
                    printer.print();
                } catch (JSONException e) {
                    // On a parse error, the elements already stored are discarded, the bitmap
                    // index is reset, stepping is turned back on and the listener receives
                    // ERROR_OTHER; print() is not called.
                    e.printStackTrace();
                    ContentStore.clear();
                    bitmapIndex = 0;
                    setStepByKeyStroke(true);
                    callback.onFailure(ERROR_OTHER, LanguageUtils.getInstance().localize("其他错误", "Other errors"));
                }
                }
            }
        }).start();
    }

    /**
     * Switches to the printer at printerId, checked against printerCount from the constructor or
     * the last listPrinters call. The current printer is released before the new one is opened. If
     * opening fails, it falls back to printer 0, records printer 0 in printerConfig and returns
     * false, so false means either a rejected index or a fallback.
     */
    public boolean selectPrinter(int printerId) {
        if (printerId > printerCount - 1) {
        	Logger2.error(this.getClass(), "选择打印机索引溢出，设备打印机数目为" + printerCount + "选择索引不能大于" + (printerCount - 1) + "选择索引" + printerId);
            return false;
        }


        if (printer != null){
            Logger2.info(this.getClass(), "release PosPrinter!");
            printer.release();
            printer = null;
        }
        Logger2.info(this.getClass(), "selectPosPrinter [" + printerId + "]");

        printer = PosPrinter.open(printerId);

        PosPrinterInfo info = new PosPrinterInfo();
        if (printerConfig == null) {
            printerConfig = new PrinterInfo();
        }
        if (printer != null) {

            PosPrinter.getPrinterInfo(printerId, info);

            printerConfig.setPrinterType(info.mType);
            printerConfig.setPrinterName(info.mName);
            printerConfig.setMacAddress(info.mAddress);
            printerConfig.setPrinterId(printerId);

            return true;
        } else {


            printer = PosPrinter.open(0);

            PosPrinter.getPrinterInfo(0, info);

            printerConfig.setPrinterType(info.mType);
            printerConfig.setPrinterName(info.mName);
            printerConfig.setMacAddress(info.mAddress);
            printerConfig.setPrinterId(0);

            return false;
        }
    }

    @JavascriptInterface
    public void setFeedLines(int lines) throws Exception {
        feedLines = lines;
    }

    @JavascriptInterface
    public void setPrintListener(StatusListener printerListener) {
        this.printListener = printerListener;
    }

    @JavascriptInterface
    public void printJsonSimple(final String jsonStr, final Bitmap[] bitmaps, final StatusListener printerListener) throws Exception {
        new Thread(new Runnable() {
            public void run() {
                synchronized (ContentStore.class) {
                ConfigManager.getInstance().verifyData.printStr = jsonStr;
                ServiceManager2.getInstance().logInfo(ConfigManager.getInstance().verifyData.getPrintStr());
                activeJobs = 1;
                setStepByKeyStroke(false);
                printListener = printerListener;
                try {
                    jsonData = new JSONObject(jsonStr);
                    Logger2.info(this.getClass(), "-------获取打印单元数据------");
                    JSONArray jsonArray = jsonData.getJSONArray("spos");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Logger2.info(this.getClass(), "获取第" + (i + 1) + "JSON数据");
                        ContentStore.add(new ContentElement(jsonArray.getJSONObject(i)));
                    }
                    Logger2.info(this.getClass(), "-------开始打印数据------");
                    printer.cleanCache();
                    printer.setOnEventListener(eventListener);
                    for (int index = 0; index < ContentStore.count(); index++) {
                        Logger2.info(this.getClass(), "组织第" + (index + 1) + "条打印数据");
                        addPrintElement(ContentStore.getElement(index), bitmaps);
                    }
                    ContentStore.clear();
                    bitmapIndex = 0;

                    Logger2.info(this.getClass(), "-------onStart()------");
                    callback.onComplete();
                    Logger2.info(this.getClass(), "-------Print()------");

                    printer.print();

                } catch (JSONException e) {
                    e.printStackTrace();
                    ContentStore.clear();
                    bitmapIndex = 0;
                    setStepByKeyStroke(true);
                    callback.onFailure(ERROR_OTHER, LanguageUtils.getInstance().localize("其他错误", "Other errors"));
                }
                }
            }
        }).start();
    }

    /**
     * Built lazily from printer 0 when no selectPrinter call has filled it yet; after that it
     * returns the stored record without querying the printer again.
     */
    public PrinterInfo getPrinterConfig() {
        if (printerConfig == null) {
            printerConfig = new PrinterInfo();
            PosPrinterInfo info = new PosPrinterInfo();

            PosPrinter.getPrinterInfo(0, info);

            printerConfig.setPrinterType(info.mType);
            printerConfig.setPrinterName(info.mName);
            printerConfig.setMacAddress(info.mAddress);
            printerConfig.setPrinterId(0);
        }
        return printerConfig;
    }

    @JavascriptInterface
    public void setFontSize(int fontSize) throws Exception {
        PosPrinter.Parameters params = printer.getParameters();
        params.setFontSize(fontSize);
        printer.setParameters(params);
    }

    public int getPrinterCount() {
    	return PosPrinter.getNumberOfPrinters();
    }

    @JavascriptInterface
    public void setPrintGray(int grayLevel) throws Exception {
        PosPrinter.Parameters params = printer.getParameters();
        params.setPrintGray(grayLevel);
        printer.setParameters(params);
    }

    @JavascriptInterface
    public void setSystemFont(String fontPath) throws Exception {
        // The name is checked against /system/fonts/ before it is joined to that directory, so a
        // name such as ../x that leaves the directory is rejected with IllegalArgumentException
        // before the printer is touched.
        requireInsideDir("/system/fonts/", fontPath);
        PosPrinter.Parameters params = printer.getParameters();
        params.setFontName("/system/fonts/" + fontPath);
        printer.setParameters(params);
    }

    /**
     * Refreshes printerCount, which selectPrinter checks, and returns one PrinterInfo per printer
     * with its index as the id. Returns null, not an empty list, when no printer is found.
     */
    public List listPrinters() {
        List list = new ArrayList();

        printerCount = PosPrinter.getNumberOfPrinters();
        if (printerCount > 0) {
            Logger2.info(this.getClass(), "getNumberOfPrinters numOfPrinter= " + printerCount);

            for (int i = 0; i < printerCount; i++) {
                PosPrinterInfo info = new PosPrinterInfo();
                PrinterInfo config = new PrinterInfo();

                PosPrinter.getPrinterInfo(i, info);

                Logger2.info(this.getClass(), "i = " + i + ", info= " + info.toString());

                config.setPrinterType(info.mType);
                config.setPrinterName(info.mName);
                config.setMacAddress(info.mAddress);
                config.setPrinterId(i);

                list.add(config);
            }
        } else {
            return null;
        }
        return list;
    }

    @JavascriptInterface
    public void setLineSpace(int lineSpace) throws Exception {
    	PosPrinter.Parameters params = printer.getParameters();
    	params.setLineSpace(lineSpace);
        printer.setParameters(params);
    }

    @JavascriptInterface
    public void setFontFile(String fontFile) throws Exception {
     // The name must stay inside both the external fonts directory it is installed from and
     // FONTS_DIR, where it is used. FontInstaller runs only after both checks pass, and the
     // printer then uses the file under FONTS_DIR.
     requireInsideDir(StoragePaths.EXTERNAL_ROOT_DIR + "fonts/", fontFile);
     requireInsideDir(StoragePaths.FONTS_DIR, fontFile);
     FontInstaller.install(context, fontFile, StoragePaths.EXTERNAL_ROOT_DIR + "fonts/", fontFile);

        PosPrinter.Parameters params = printer.getParameters();
        params.setFontName(StoragePaths.FONTS_DIR + fontFile);
        printer.setParameters(params);
    }

    /**
     * Both paths are made canonical, which resolves .. segments and symbolic links, and the target
     * must start with the base path plus a separator. With base /system/fonts/, the name ../etc/a
     * resolves to /system/etc/a and fails. The name ../fonts2/a fails because of the separator. A
     * name that resolves to the base itself, such as ., fails too. getCanonicalFile may throw
     * IOException.
     */
    private static void requireInsideDir(String baseDir, String name) throws IOException {
        if (name == null) {
            throw new IllegalArgumentException("file name is missing");
        }
        File base = new File(baseDir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        String basePath = base.getPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!target.getPath().startsWith(prefix)) {
            throw new IllegalArgumentException("file is outside " + baseDir + ": " + name);
        }
    }

    @JavascriptInterface
    public PosPrinter.Parameters getParameters() throws Exception {
        return printer.getParameters();
    }

    @JavascriptInterface
    public void setCtrlFeedLines(int lines) throws Exception {
        // Calls the same SDK method as ctrlFeed but discards its result code.
        printer.setPrintCtrlFeed(lines);
    }

    @JavascriptInterface
    public void addText(String text){
        printer.addTextToCurCache(text);
        // Appends to verifyData.printStr so the recorded print string follows the text added to
        // the cache; clearCache resets both together.
        ConfigManager.getInstance().verifyData.printStr+=text;
    }

    @JavascriptInterface
    public int ctrlFeed(int lines) throws Exception {
        return printer.setPrintCtrlFeed(lines);
    }

    @JavascriptInterface
    public void clearCache(){
        printer.cleanCache();
        ConfigManager.getInstance().verifyData.printStr="";
    }

    @JavascriptInterface
    public void addBitmap(String a_iBmpPath){
        printer.addBmpToCurCache(a_iBmpPath);
    }

    @JavascriptInterface
    public void printText(String text){
        // Calls the SDK's direct text print without setting the listener or activeJobs as
        // startPrint does.
        printer.printText(text);
    }

    @JavascriptInterface
    public boolean hasPaper(){
        boolean havePaper = false;
        PosPrinterInfo info = new PosPrinterInfo();
        PosPrinter.getPrinterInfo(0, info);
        if (null != info) {

            if(info.mHavePaper > 0){
                havePaper = true;
            }else{
                havePaper = false;
            }

        }

        return havePaper;
    }

    /**
     * Shared by every job and attached to the printer before each print. Both callbacks do nothing
     * once activeJobs has dropped to zero.
     */
    PosPrinter.EventListener eventListener = new PosPrinter.EventListener() {

        @Override
        public void onInfo(PosPrinter posPrinter, int info, int extra) {
        	
        	PosPrintStateInfo state = new PosPrintStateInfo();
        	printer.getPrintStateInfo(state);
        	int status = state.mState;
			  Logger2.info(this.getClass(), "打印onInfo返回 status = " + status + " what = " + info + " extra = " + extra);
			  
			  if(activeJobs > 0){
				  switch (status) {
					case 1:
						callback.onCancel();
						break;

					case 4:
						callback.onFailure(ERROR_OUT_OF_PAPER, LanguageUtils.getInstance().localize("打印机缺纸", "Printer out of paper"));

						break;
					case 5:
						callback.onFailure(ERROR_OVERHEAT, LanguageUtils.getInstance().localize("打印机过热", "Printer overheat"));

						break;
						
					case 6:
						callback.onFailure(ERROR_OTHER, LanguageUtils.getInstance().localize("其他错误", "Other errors"));

						break;

					default:
						// other states leave the key-stroke stepping unchanged
						return;
					}
				  
				  // Reached only for the four handled states, and turns key-stroke stepping back
				  // on.
				  setStepByKeyStroke(true);
			  }
			  
        }
        @Override
        public void onError(PosPrinter posPrinter, int info, int extra) {
        	
			  Logger2.info(this.getClass(), "打印onError返回 status = " + info + " extra = " + extra);

			  if (activeJobs > 0) {
				  switch (info) {
					case 1:
						callback.onFailure(ERROR_OVERHEAT, LanguageUtils.getInstance().localize("打印机过热", "Printer overheat"));
						break;
	
					case 2:
						callback.onFailure(ERROR_OUT_OF_PAPER, LanguageUtils.getInstance().localize("打印机缺纸", "Printer out of paper"));
						break;
		
					default:
						callback.onFailure(ERROR_OTHER, LanguageUtils.getInstance().localize("其他错误", "Other errors"));
						break;
					}

				  Logger2.info(this.getClass(), "finishBroadcast---");
				  
				  Logger2.info(this.getClass(), "unregister");
				  
				  setStepByKeyStroke(true);
				  // Dropping activeJobs from 1 to 0 makes this listener ignore further events
				  // until the next job sets it to 1 again.
				  activeJobs--;
			  }
			  
        }

        @Override
        public void onCursorChanged(PosPrinter posPrinter, int arg0, int arg1, int arg2, int arg3) {
        	
			  
        }
    };
}
