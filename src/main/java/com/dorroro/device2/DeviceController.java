/*
 * Singleton that sends commands to a device over a Transport. Replies are read through two
 * volatile fields, status and pendingResult. This class only clears or overwrites them, so another
 * thread must fill them from the device's replies. connect opens the transport, sets status to
 * PREPARED and starts a HeartbeatThread. Every other operation is gated by isConnected, so connect
 * must be called first. sendCommand uses the busy and cancelled flags so that only one command
 * runs at a time, and so that cancel can end a command's wait. setTimeout and getStatus write a
 * command, clear status and poll until it is set again or DEFAULT_TIMEOUT_SECONDS pass.
 */
package com.dorroro.device2;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * 设备业务处理类
 */

public class DeviceController {
    static final String TAG = "g";

    /**
     * Created lazily in getInstance; the synchronized method guards it.
     */
    private static DeviceController instance = null;
    private static final boolean DEBUG = false;
    private static final long DEFAULT_TIMEOUT_SECONDS = 3;
    /**
     * 15 × 60 = 900 seconds, used when setTimeout receives a value outside 1..3600 seconds.
     */
    private static final int DEFAULT_SESSION_SECONDS = 15 * 60;
    private static final int MODE_ONE = 0x01, MODE_TWO = 0x02, MODE_THREE = 0x02, MODE_FOUR = 0x01, MODE_FIVE = 0x02;

    // 数据包帧结构
    static final byte[] STX = new byte[] {(byte) 0x02};
    private static final byte[] CMD_SUFFIX = new byte[] {(byte) 0x2F};
    static final byte[] ETX = new byte[] {(byte) 0x03};
    private static final int STX_LENGTH = STX.length;
    static final int SUFFIX_LENGTH = CMD_SUFFIX.length;
    private static final int ETX_LENGTH = ETX.length;
    static final byte[] PAD_BYTES = new byte[] {(byte) 0x30, (byte) 0x38};

    // 设备状态
    volatile DeviceStatus status = DeviceStatus.DIS_CONNECTED;

    private HeartbeatThread heartbeat;
    Transport transport = null;
    private Context context = null;
    private boolean started = false; // 是否已启动设备通信
    volatile CommandResult pendingResult = null; // 执行命令的返回结果
    ResponseListener listener = null;
    /**
     * Set once a command has been written and accepted, and cleared on every exit of sendCommand
     * that follows. Other callers read it to refuse or wait.
     */
    private boolean busy = false;
    /**
     * True only while cancel runs; its finally block clears it again.
     */
    private volatile boolean cancelled = false;
    boolean timeoutSet = false; // 是否已设定交易超时时间
    
    private DeviceController(Context context) {
        this.context = context;
        transport = new LocalSocketTransport();
    }

    /**
     * 获取当前的增程设备控制对象
     *
     * @param context
     *         应用上下文
     * @return 设备控制对象
     */
    public static synchronized DeviceController getInstance(Context context) {
        // A null context gives null, not an exception. Only the first non-null context is kept;
        // later contexts are ignored.
        if (context == null) {
            return null;
        }

        if (instance == null) {
            instance = new DeviceController(context);
        }

        return instance;
    }

    private void init() {
    }

    /**
     * 执行设备命令
     * 执行结果将在超时后返回，如果是连续性命令将有多次结果回调，最后一次结果在超时或完成后返回
     *
     * @param request
     *         命令请求
     * @param timeout
     *         超时时间
     * @param unit
     *         超时时间单位
     * @param callback
     *         结果回调函数
     * @return 最后一个执行结果
     */
    public CommandResult sendCommand(CommandRequest request, long timeout, TimeUnit unit, ResultCallback callback) {
        CommandResult result = null;
        // Timeouts under 1 ms are rejected. Example: 500 microseconds converts to 0 ms.
        if (request == null || unit == null || unit.toMillis(timeout) < 1) {
            return new CommandResult(status, ResultCode.FAILED, null, new Throwable("Parameter is not currect!"));
        }

        if (!isConnected()) {
            return new CommandResult(status, ResultCode.FAILED, null, new Throwable("Device not connected to service!"));
        }

        /*
         * 实现串行处理,一次处理一条命令
         */
        long currentTime = new Date().getTime();
        long timeMillis = unit.toMillis(timeout);
        long time = 0;
        synchronized (this) {
            // Phase one waits at most about 20 × 10 ms = 200 ms for busy and cancelled to clear,
            // then carries on either way.
            int count = 20;
            while (busy || cancelled) {
                SystemClock.sleep(10);
                if (--count <= 0) {
                    break;
                }
            }
            /*
             * 第二阶段：最大任务执行等待
             */
            count = 0;
            // Another caller's wait for results runs outside this lock, so busy can still be true
            // here. This loop waits for it, bounded by this call's own timeout, which counts from
            // the start of the call.
            while (busy) {
                if (!isConnected()) {
                    // Transport未连接
                    return new CommandResult(status, ResultCode.USER_CANCEL, null, new Throwable("K21 disconnected!"));
                }

                time = System.currentTimeMillis() - currentTime;
                if (time >= timeMillis) {
                    // 超过命令最大执行时间，终止任务执行
                    return new CommandResult(DeviceStatus.CMD_INVOKE, ResultCode.FAILED, null, new Throwable("K21 is busy!"));
                }
                SystemClock.sleep(30);
                if (count++ % 30 == 0) {
                    Log.e(TAG, "cmd_invoke");
                }
            }

            /*
             * 命令执行
             */
            boolean flag = true;
            final byte[] data = request.getData();
            // The frame must start with STX, and its second-to-last byte must be ETX. The final
            // byte is not checked. A frame shorter than 2 bytes is rejected.
            if (data == null || data.length < 2 || data[0] != STX[0] || data[data.length - 2] != ETX[0]) {
                busy = false;
                return new CommandResult(status, ResultCode.PACKAGE_ERROR, null, new Throwable("Data is not currect!"));
            }

            while (flag) {
                if (!isConnected()) {
                    return new CommandResult(status, ResultCode.USER_CANCEL, null, new Throwable("K21 disconnected!"));
                }
                try {
                    // Both fields are cleared before the write, so any non-null value seen
                    // afterwards came after this write. A null status still counts as connected in
                    // isConnected.
                    pendingResult = null;
                    status = null;
                    transport.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                    busy = false;
                    return new CommandResult(status, ResultCode.FAILED, null, e);
                }
                time = System.currentTimeMillis() - currentTime;
                // If a reply has already reported BUSY, the same frame is written again every 30
                // ms until the timeout. A status that is still null counts as accepted.
                if (status == DeviceStatus.BUSY || status == DeviceStatus.BUSY_IN_TRANSACTION) {
                    flag = true;
                    if (time >= timeMillis) {
                        // 多次设备都非准备状态，超时返回失败
                        busy = false;
                        return new CommandResult(status, ResultCode.FAILED, null, new Throwable("Device is not prepared!"));
                    }
                    SystemClock.sleep(30);
                    if (count++ % 30 == 0) {
                        Log.e(TAG, "cmd_busy");
                    }
                    continue;
                }
                // busy is set while the lock is held. The result loop below runs outside the lock
                // so that the synchronized cancel can run during the wait.
                busy = true;

                flag = false;
            }

        }

        // CONTINUE results go to the callback and the wait continues. Any other code ends the loop
        // with that result. The timeout still counts from the start of the call.
        while (true) {
            if (!isConnected()) {
                // Transport未连接
                busy = false;
                return new CommandResult(status, ResultCode.USER_CANCEL, null, new Throwable("K21 disconnected!"));
            }
            if (cancelled) {
                // 取消命令执行
                busy = false;
                return new CommandResult(status, ResultCode.USER_CANCEL, null, new Throwable("K21 usercancel!"));
            }
            if (pendingResult != null) {

                result = pendingResult;
                if (result.getCode() == ResultCode.CONTINUE) {
                    if (callback != null) {
                        callback.onResult(result);
                    }
                    pendingResult = null; // 等待下一个结果
                } else {
                    pendingResult = null;
                    break;
                }
            } else {
                SystemClock.sleep(2);
            }

            time = System.currentTimeMillis() - currentTime;
            if (time >= timeMillis) {
                // 超时
                result = null;
                break;
            }
        }
        // On timeout, the command is cancelled and, after a 30 ms pause, any late result is
        // discarded so that the next command does not pick it up.
        if (result == null) {
            result = new CommandResult(DeviceStatus.PREPARED, ResultCode.FAILED, null, new Throwable("Time out!"));
            cancel();
            SystemClock.sleep(30);
            pendingResult = null;
        }
        busy = false;
        return result;
    }

    /**
     * 执行设备命令
     * 超时时间采用默认超时时间
     *
     * @param request
     *         命令请求
     * @param callback
     *         结果回调函数
     * @return 执行结果
     * @see #DEFAULT_TIMEOUT_SECONDS
     */
    public CommandResult sendCommand(CommandRequest request, ResultCallback callback) {
        return this.sendCommand(request, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS, callback);
    }

    /**
     * 设置交易超时时间
     *
     * @param timeout
     *         超时时间
     * @param unit
     *         超时单位
     * @param listener
     *         终端回传数据监听器
     * @throws DeviceException
     *         设备异常
     */
    public void setTimeout(long timeout, TimeUnit unit, ResponseListener listener) throws DeviceException {
        if (!isConnected()) {
            throw new DeviceException(status, "Device is not connected ,pleasy check device status！");
        }
        if (busy) {
            throw new DeviceException(DeviceStatus.CMD_INVOKE, "K21 is busy!");
        }
        try {
            this.listener = listener;

            // Example: 15 minutes gives 900 seconds, encoded big-endian as 03 84, so the frame is
            // A0 03 84. Values outside 1..3600, including overflowed casts, become 900.
            int seconds = (int) unit.toSeconds(timeout);
            Log.e(TAG, "{timeOut}" + seconds);
            if (seconds < 1 || seconds > 3600) {
                seconds = DEFAULT_SESSION_SECONDS;
            }
            final byte[] timeoutBytes = new byte[] {(byte) ((seconds & 0xFF00) >> 8), (byte) (seconds & 0x00FF)};
            final byte[] data = new byte[] {Protocol.CMD_SET_TIMEOUT[0], timeoutBytes[0], timeoutBytes[1]};

            // Another thread must assign status. The loop that follows polls until it does, for
            // at most the default command timeout.
            status = null;
            transport.write(data);

            // 等待设备状态返回
            long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(DEFAULT_TIMEOUT_SECONDS);
            while (status == null) {
                if (System.currentTimeMillis() >= deadline) {
                    throw new DeviceException(DeviceStatus.PREPARED, "Time out!");
                }
                SystemClock.sleep(2);
            }
            // Also fails when a session timeout was set earlier. Only disconnect clears
            // timeoutSet.
            if (status == DeviceStatus.BUSY || status == DeviceStatus.BUSY_IN_TRANSACTION || timeoutSet) {
                throw new DeviceException(status, "K21 is busy, try latter！");
            }
            timeoutSet = true;
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure marks the connection as failed before the exception is thrown, so
            // later isConnected checks report it as disconnected.
            status = DeviceStatus.CONNECT_FAILED;
            throw new DeviceException(status, e.getMessage());
        }
    }

    /**
     * 检查设备状态不为断开连接、连接失败、安全攻击状态则为已启动状态
     *
     * @return 是否连接，true：连接，false：未连接
     * @see DeviceStatus#DIS_CONNECTED
     * @see DeviceStatus#SECURITY_ATTACK
     * @see DeviceStatus#CONNECT_FAILED
     */
    public boolean isConnected() {
        // A null status, which is set while a reply is awaited, counts as connected.
        return !(status == DeviceStatus.DIS_CONNECTED || status == DeviceStatus.SECURITY_ATTACK || status == DeviceStatus.CONNECT_FAILED);
    }

    /**
     * 连接设备服务
     *
     * @throws DeviceException
     *         设备连接异常
     */
    public synchronized void connect() throws DeviceException {
        // Return codes -2 and -1 map to failure states. Any other return value, including other
        // non-zero service codes, is treated as success.
        if (!isConnected()) {
            try {
                int ret = transport.connect(context);
                if (ret == Protocol.CODE_SECURITY_ATTACK) {
                    status = DeviceStatus.SECURITY_ATTACK;
                    throw new DeviceException(status, "Device security attack! Need clear security！");
                }
                if (ret == Protocol.CODE_CONNECT_FAILED) {
                    status = DeviceStatus.CONNECT_FAILED;
                    throw new DeviceException(status, "Device connect abnoramlity!Try to reboot device!");
                }
                status = DeviceStatus.PREPARED;
                // A new heartbeat thread is started on each successful connect. disconnect stops
                // it.
                heartbeat = new HeartbeatThread(this);
                heartbeat.setRunning(true);
                heartbeat.start();
            } catch (IOException e) {
                e.printStackTrace();
                status = DeviceStatus.CONNECT_FAILED;
                throw new DeviceException(status, "Device connect abnoramlity!Try to reboot device!");
            }
        }
    }

    /**
     * Teardown order: stop the heartbeat, cancel any command, send CMD_CLOSE, drain input, then
     * close the transport. The finally block leaves status as DIS_CONNECTED and clears timeoutSet
     * and busy, even after an IOException.
     */
    public synchronized void disconnect() {
        if (isConnected()) {
            try {
                Log.e(TAG, "close start");
                heartbeat.setRunning(false);
                heartbeat = null;
                cancel();
                transport.write(Protocol.CMD_CLOSE);
                clearBuffer();
                SystemClock.sleep(100);
                transport.close();
                status = DeviceStatus.DIS_CONNECTED;
                timeoutSet = false;
                busy = false;
                SystemClock.sleep(100);
            } catch (IOException e) {
                e.printStackTrace();
                status = DeviceStatus.CONNECT_FAILED;
                try {
                    transport.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            } finally {
                status = DeviceStatus.DIS_CONNECTED;
                timeoutSet = false;
                busy = false;
                Log.e(TAG, "close end");
            }
        }
    }

    /**
     * Does nothing when disconnected. Drain errors are printed and not rethrown.
     */
    public void clearBuffer() {
        if (isConnected()) {
            try {
                transport.clearBuffer();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取设备状态
     * 注意：使用此方法由于设备异常或连接未响应会造成某个线程阻塞，请谨慎使用
     *
     * @return {@link DeviceStatus}
     */
    public synchronized DeviceStatus getStatus() {
        if (isConnected()) {
            try {
                // While a command is pending, this reports CMD_INVOKE without querying the device.
                if (busy) {
                    return DeviceStatus.CMD_INVOKE;
                }
                // The wait that follows holds this object's monitor, so sendCommand and cancel
                // also wait until status is set or the default command timeout passes.
                status = null; // 读取命令返回设备状态
                transport.write(Protocol.CMD_QUERY_STATUS);

                // 等待设备状态返回
                long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(DEFAULT_TIMEOUT_SECONDS);
                // If no reply arrives before the deadline, status stays null and null is returned.
                while (status == null) {
                    if (System.currentTimeMillis() >= deadline) {
                        break;
                    }
                    SystemClock.sleep(2);
                }
            } catch (IOException e) {
                e.printStackTrace();
                status = DeviceStatus.CONNECT_FAILED;
            }
        }
        return status;
    }

    /**
     * 重置设备交易超时时间
     *
     * @throws DeviceException
     *         设备异常信息
     */
    public void resetTimeout() throws DeviceException {
        // Does nothing unless connected and a session timeout was set. Write failures mark the
        // connection as failed instead of throwing.
        if (!isConnected()) {
            return;
        }
        if (!timeoutSet) {
            return;
        }
        try {
            transport.write(Protocol.CMD_STOP);
        } catch (Exception e) {
            e.printStackTrace();
            status = DeviceStatus.CONNECT_FAILED;
        }
    }

    /**
     * 取消当前正在执行的设备命令
     */
    public synchronized void cancel() {
        // cancelled stays true for about 50–60 ms, long enough for sendCommand's result loop to
        // see it and return USER_CANCEL. The finally block clears it so that later commands are
        // not held up.
        try {
            if (isConnected()) {
                cancelled = true;
                if (busy) {
                    Log.d(TAG, "cancel... wait sendCmd");
                    SystemClock.sleep(10);
                }
                transport.write(Protocol.CMD_CANCEL);
                SystemClock.sleep(50);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            cancelled = false;
        }
    }
}
