/*
 * Wraps a remote printer service behind one shared instance and turns its callback-driven calls
 * into blocking or listener-based ones. Blocking methods hold lock, reset resultCode, start the
 * remote call with the shared callback and wait until that callback stores a result code and
 * notifies. A nonzero code then becomes a PrinterException. Async methods pass a
 * MainThreadCallback instead, which forwards the outcome to a PrintCallback on the main looper.
 * printJob packs consecutive lines of an EscPosBuilder into a chunk until the next line would push
 * it past MAX_CHUNK_SIZE bytes, then prints the chunks one by one through the blocking raw path.
 */
package com.dorroro.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.dorroro.deviceerror.BaseDeviceException;
import com.dorroro.deviceerror.PrinterException;
import com.dorroro.deviceerror.UnknownException;
import com.dorroro.service.DeviceName;
import com.dorroro.service.DeviceService;
import com.dorroro.util.ByteArrays;

import java.util.List;

/**
 * 打印机接口类,提供打印机相关功能,如打印位图（bitmap）打印,字符串打印,打印模板封装类
 * 使用之前需要先调用getInstance方法获取其实例
 * 注意:因为其暴露的方法内部会调用远程打印机接口,因此该类不能在UI主线程中运行,否则将出现anr错误
 * 若需要回调给UI,则可以在非UI主线程当中调用start等方法去启动子线程来完成任务数据传输逻辑,当数据传输完成时,再通知主线程去更新界面
 */
@DeviceName(serviceName = "centerm_device_printer", deviceName = "DevicePrinterService")
public class DevicePrinter extends DeviceService {
    /**
     * 打印机配置参数
     */
    /**
     * 默认打印浓度
     */
    public final static int FLAG_NONE = 0;
    /**
     * 一级打印浓度加深
     */
    public final static int FLAG_ONE = 1;
    /**
     * 二级打印浓度加深
     */
    public final static int FLAG_TWO = 2;
    /**
     * 三级打印浓度加深
     */
    public final static int FLAG_THREE = 3;
    /**
     * 单次打印数据最大长度
     */
    public final static int MAX_CHUNK_SIZE = 1800;

    /**
     * 打印机单例实例
     */
    private static DevicePrinter instance = null;
    /**
     * 打印机服务实体对象
     * 不允许外部引用打印机服务
     */
    private IPrinter printerService;
    /**
     * 私有化构造函数
     * 不允许外部实例化,需要使用其静态方法生成实例
     * @param context 上下文对象
     * @throws Exception 服务尚未注册时抛出异常
     */
    private DevicePrinter(Context context) throws Exception {
        // printerService stays null until onBinderConnected runs, so every method that uses it
        // depends on the connection having been made.
        super(context);
    }

    /**
     * 获取打印机实例对象
     * @return 打印机实例对象
     */
    public static DevicePrinter getInstance(Context context) {
        //实例不存在时才进行初始化过程
        if (instance == null) {
            try {
                // If the constructor throws, instance stays null, so this call returns null and
                // the next call tries again.
                instance = new DevicePrinter(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //打印机服务已注册成功时则返回该对象,否则返回空对象
        return instance;
    }

    /**
     * 处理服务连接成功回调
     * 获取打印机服务实体
     */
    @Override
    protected void onBinderConnected(IBinder service) {
        // Each time this callback runs, the reference is replaced, and later calls use the new
        // service object.
        printerService = PrinterStub.asInterface(service);
    }

    /**
     * 获取打印机状态
     * @return 打印机状态,远程调用失败时返回-1
     */
    public int initNames() {
        int state = -1;
        try {
            state = printerService.getStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * 设置打印机打印灰度功能
     * @param value 0,1,2,3
     */
    public void setDensity(int value) {
        try {
            // The value goes to the service unchecked; FLAG_NONE through FLAG_THREE (0 to 3) are
            // the levels named in this class. A RemoteException is only logged, so the caller gets
            // no sign of failure.
            printerService.setParam(value);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印图像(同步打印)
     * 内部会阻塞本次任务的执行直至完成
     * @param bitmap 位图图像
     */
    public void printBitmap(Bitmap bitmap) throws BaseDeviceException {
        // Passes FLAG_NONE (0) as the degree argument.
        printBitmapMode(bitmap, FLAG_NONE);
    }

    /**
     * 打印图像(同步打印)
     * 内部会阻塞本次任务的执行直至完成
     * @param bitmap 位图图像
     */
    public void printBitmapMode(Bitmap bitmap, int degree) throws BaseDeviceException {
        try {
            // The remote call is made while lock is held. A callback arriving on another thread
            // therefore blocks in its own synchronized block until wait below releases the lock,
            // so its notify cannot fire before this thread waits.
            synchronized (lock) {
                // Reset so that a code left by an earlier job is not read as this job's result.
                resultCode = 0;
                printerService.printBitmap(bitmap, degree, callback);
                try {
                    // Released by notify in onStateChanged or onErrorReported of callback.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Holds the code from onErrorReported, cast to short; the 0 set by onStateChanged
                // means success.
                if (resultCode != 0) {
                    throw new PrinterException(resultCode);
                }
            }
        } catch (RemoteException e) {
            // A failed remote call is thrown as UnknownException, so the caller knows nothing printed.
            e.printStackTrace();
            throw new UnknownException();
        }
    }

    /**
     * 打印图像(异步打印)
     * @param bitmap 位图图像
     * @param listener 打印回调监听
     */
    public void printBitmapModeAsync(Bitmap bitmap, int degree, PrintCallback listener) {
        try {
            // A new MainThreadCallback per call carries this listener, so async jobs neither share
            // lock nor resultCode. On a RemoteException the listener is never invoked.
            printerService.printBitmap(bitmap, degree, new MainThreadCallback(this, listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对齐打印图像
     * 阻塞本次任务的执行直至完成
     * @param bitmap 位图图像
     * @param alignment 位置枚举
     */
    public void printBitmapAlign(Bitmap bitmap, Alignment alignment) throws BaseDeviceException {
        //将对齐模式参数转换为打印机识别标志
        int action = FLAG_NONE;
        // Maps left to 0, center to 1 and right to 2; any other value keeps FLAG_NONE (0), the
        // same code as left.
        switch (alignment) {
            case center:
                action = 1;
                break;
            case left:
                action = 0;
                break;
            case right:
                action = 2;
                break;
        }
        try {
            // Same wait-for-callback pattern as printBitmapMode, but through printBitmapAlt with
            // the alignment code.
            synchronized (lock) {
                resultCode = 0;
                printerService.printBitmapAlt(bitmap, action, callback);
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (resultCode != 0) {
                    throw new PrinterException(resultCode);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new UnknownException();
        }
    }

    /**
     * 对齐打印图像(异步打印)
     * @param bitmap 位图图像
     * @param alignment 位置枚举
     */
    public void printBitmapAlignAsync(Bitmap bitmap, Alignment alignment, PrintCallback listener) {
        //将对齐模式参数转换为打印机识别标志
        int action;
        // Same mapping as printBitmapAlign, with the default branch giving 0 explicitly.
        switch (alignment) {
            case center:
                action = 1;
                break;
            case left:
                action = 0;
                break;
            case right:
                action = 2;
                break;
            default:
                action = 0;
        }
        try {
            // A RemoteException is only logged here, so the listener receives neither callback.
            printerService.printBitmapAlt(bitmap, action, new MainThreadCallback(this, listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印图像(异步打印)
     * @param bitmap 位图图像
     * @param listener 打印回调监听
     */
    public void printBitmapAsync(Bitmap bitmap, PrintCallback listener) {
        printBitmapModeAsync(bitmap, FLAG_NONE, listener);
    }

    /**
     * 打印机状态监听回调(同步)
     * 打印任务执行完毕时回调函数被触发,执行相应的数据逻辑操作
     * 由于是同步任务,因此内部无需使用线程转换
     * 当前打印任务完成
     * 因为打印机服务实体会在子线程当中执行该回调方法
     * 所以在接口回调方法当中不能直接进行UI更新操作
     */
    short resultCode = 0;
    /**
     * Monitor shared by every blocking print method and by callback; it guards resultCode and
     * carries the wait/notify handshake.
     */
    Object lock = new Object();
    /**
     * Only the blocking methods pass this listener; async methods supply their own
     * MainThreadCallback.
     */
    private PrinterStateListener callback = new PrinterStateListenerStub() {

        @Override
        public void onStateChanged() throws RemoteException {
            synchronized (lock) {
                // Overwrites any earlier code, marking the job finished without error.
                resultCode = 0;
                lock.notify();
            }
        }

        @Override
        public void onErrorReported(int code, String errMsg) throws RemoteException {
            synchronized (lock) {
                resultCode = (short) code;
                lock.notify();
            }
        }
    };

    /**
     * Bound to the main looper rather than the creating thread's, so MainThreadCallback can post
     * to the UI thread whichever thread built this instance.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 打印PrintJob数据(单线程同步调用)
     * 本方法会阻塞调用线程直至打印完成
     * @param data EscPosBuilder构建器对象
     */
    public void printJob(EscPosBuilder data) throws BaseDeviceException {
        //分包打印
        List<Integer> lineLengths = data.getLineLengths();
        // Chunk bounds are built only from lineLengths, each taken as a byte count in buffer in
        // order, so bytes past their sum are never sent.
        byte[] buffer = data.toByteArray();
        // delta is the length of the chunk being built; rawBase is its start offset in buffer.
        int delta = 0;
        int rawBase = 0;
        // Example with lengths 1000, 700, 300, 50: the first two add up to 1700. Adding 300 would
        // reach 2000, above 1800, so a chunk at offset 0 with count 1700 is printed, rawBase
        // becomes 1700 and delta 300. The last line makes delta 350, which is sent after the loop
        // from offset 1700.
        for (int i = 0; i < lineLengths.size(); i++) {
            //当累计数据超过分包大小时调用底层打印
            //否则使用delta变量记录当前包的长度
            if (delta + lineLengths.get(i) > MAX_CHUNK_SIZE) {
                // Blocks until this chunk finishes; a PrinterException or UnknownException here
                // ends the loop, so later chunks are not sent.
                printRaw(ByteArrays.subBytes(buffer, rawBase, delta));
                //设定当前包的有效数据起始位置
                //注意该起始位置是基于buffer数组而言的
                rawBase += delta;
                //追加当前行长度
                delta = lineLengths.get(i);
                // Skips the addition below, since the current line already opened the new chunk.
                continue;
            }
            delta += lineLengths.get(i);
        }
        //最后一行
        if (delta > 0) {
            // Sends the last open chunk; when lineLengths is empty, delta stays 0 and nothing is
            // printed.
            printRaw(ByteArrays.subBytes(buffer, rawBase, delta));
        }
    }

    /**
     * 打印PrintJob数据(异步方式调用)
     * 本方法会另起线程进行打印
     * @param data EscPosBuilder构建器对象
     * @param listener PrintCallback接口回调
     */
    public void printJobAsync(EscPosBuilder data, PrintCallback listener) {
        // Runs printJob on a new thread; the listener is then called on that thread, not posted to
        // the main thread.
        new DeviceRunner(this, data, listener).start();
    }

    /**
     * 打印一串数据(IO通讯方式调用)
     * 本方法会阻塞调用线程直至打印完成
     * @param rawData 打印数据
     */
    @Deprecated
    public void printRaw(byte[] rawData) throws BaseDeviceException {
        try {
            synchronized (lock) {
                resultCode = 0;
                // Same blocking handshake as printBitmapMode, sending the bytes as given with no
                // splitting; printJob calls this once per chunk.
                printerService.printBytes(rawData, callback);
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (resultCode != 0) {
                    throw new PrinterException(resultCode);
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new UnknownException();
        }
    }

    /**
     * 打印一串数据(IO通讯模拟方式调用,异步)
     * @param rawData 打印数据
     */
    @Deprecated
    public void printRawAsync(byte[] rawData, PrintCallback listener) {
        try {
            // The bytes go in one call without the chunking printJob does, and the result reaches
            // the listener on the main thread.
            printerService.printBytes(rawData, new MainThreadCallback(this, listener));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印图像
     * 以左对齐模式打印
     * @param bitmap 位图图像
     */
    public void printBitmapLeft(Bitmap bitmap) throws BaseDeviceException {
        // Alignment.left maps to code 0 in printBitmapAlign.
        printBitmapAlign(bitmap, Alignment.left);
    }

    /**
     * 打印图像
     * 以左对齐模式打印
     * @param bitmap 位图图像
     */
    public void printBitmapLeftAsync(Bitmap bitmap, PrintCallback listener) {
        printBitmapAlignAsync(bitmap, Alignment.left, listener);
    }
}
