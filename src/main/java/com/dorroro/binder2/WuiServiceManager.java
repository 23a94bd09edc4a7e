/*
 * Singleton that connects the app to the device's WUI system service and hands out typed service
 * wrappers from ServiceRegistry. bind first looks the service up directly through the hidden
 * android.os.ServiceManager. If that fails, it binds by intent, and a background thread polls for
 * up to 300 seconds until the service_biz sub-service responds before it marks the connection
 * ready. connectionState (0 disconnected, 1 connecting, 2 connected) gates every rebind, and
 * retries, binder death and ensureConnected all lead back into bind. Errors and readiness are
 * posted to a main-looper handler and delivered to the ConnectionListener as onError and
 * onConnected.
 */
package com.dorroro.binder2;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.weipass.pos.sdk.Ped;

import com.dorroro.api2.CallbackRegistry;
import com.dorroro.api2.ConnectionListener;
import com.dorroro.api2.FlagsControl;
import com.dorroro.api2.MetadataProvider;
import com.dorroro.api2.PlaybackControl;
import com.dorroro.api2.PlayerControl;
import com.dorroro.api2.PluginService;
import com.dorroro.api2.Releasable;
import com.dorroro.api2.RequestHandler;
import com.dorroro.api2.RequestSender;
import com.dorroro.api2.ResponseRegistry;
import com.dorroro.api2.ServiceFacade;
import com.dorroro.api2.ShareService;
import com.dorroro.api2.TextDrawControl;
import com.dorroro.api2.ToggleControl;
import com.dorroro.api2.Transport;
import com.dorroro.api2.ViewControl;
import com.dorroro.exception3.ApiException;
import com.dorroro.remote2.WeiposService;
import com.dorroro.remote2.WeiposServiceStub;
import com.dorroro.window.WindowServiceStub;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class WuiServiceManager implements Handler.Callback, ServiceFacade {
    /**
     * 未初始化消息提示
     */
    public static final String NOT_INITIALIZED_MSG = "旺UI服务未完成初始化，请稍后重试！";
    /**
     * TAG
     */
    public static final String LOG_TAG = "Weipos_SDK";
    private static final String WINDOW_SERVICE_NAME = "WangposWindowService";
    private static final String RECONNECT_FAILED_MSG = "连接旺UI服务失败，请重启设备后重试，如果还不行则请联系技术支持！";
    /**
     * Caps scheduleRetry at five delayed rebinds; after that, RECONNECT_FAILED_MSG is shown.
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * not supported message format
     */
    public static final String UNSUPPORTED_FORMAT = "不支持 %s能力！";
    private static final String SERVICE_NOT_FOUND_FORMAT = "can not found %s Service!";
    private static final String WEIPOS_SERVICE_NAME = "WeiposService";
    /**
     * service action
     */
    private static final String BIZ_ACTION = "cn.weipass.action.bizservice";
    /**
     * service package
     */
    private static final String SERVICE_PACKAGE = "cn.weipass.service";
    /**
     * error id
     */
    final static int MSG_ERROR = 0;
    /**
     * wui service is ready
     */
    final static int MSG_READY = 1;
    /**
     * wui service is connected
     */
    final static int MSG_CONNECTED = 2;
    /**
     * Created lazily by getInstance and not replaced afterwards.
     */
    private static WuiServiceManager instance;
    /**
     * isWangposDevice compares the ro.product.name system property against this value.
     */
    private static String DEVICE_MODEL = "WPOS-3";
    private static String PRODUCT_NAME_PROP = "ro.product.name";
    /**
     * Application context kept from the last bind; bindWuiService, init and the retry path use it.
     */
    Context context;
    WeiposService wuiService;
    ConnectionListener listener;
    /**
     * message handler
     */
    private Handler handler = null;
    /**
     * package Name
     */
    private String packageName;
    /**
     * service connection state: 0 disconnected, 1 connecting, 2 connected
     */
    volatile int connectionState = 0;
    /**
     * True only when bind could not find the service directly and fell back to bindService; init
     * unbinds only in that case.
     */
    private boolean needBind = false;
    private int retryCount = 0;
    /**
     * Posted with a delay by scheduleRetry; it skips the rebind if a connection attempt started in
     * the meantime.
     */
    private Runnable retryRunnable = new Runnable() {

        public void run() {
            if (connectionState == 0) {
                bind(context, listener);
            }
        }
    };
    private ServiceConnection connection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(LOG_TAG, "onServiceConnected:" + service);
            // Readiness is not declared here; the wait thread first confirms that service_biz is
            // usable.
            startWaitThread(service);//使用等待线程，阻塞以完全连接服务,等待时间为300秒
        }

        public void onServiceDisconnected(ComponentName name) {
            Log.d(LOG_TAG, "onServiceDisconnected:" + name);
            // Drops the proxy and the listener and sets state 0, so the next ensureConnected binds
            // again.
            resetConnection();
        }
    };
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        public void binderDied() {
            Log.e(LOG_TAG, "binderDied!restart bind Service!");
            // resetConnection has already cleared listener, so bind receives null here, and the
            // new connection reports to no listener until one is set again.
            resetConnection();
            bind(context, listener);
        }
    };

    private WuiServiceManager() {
        // Because the handler uses the main looper, every listener event posted through showError
        // or MSG_READY arrives on the main thread.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Notifies the current listener once and then forgets it. connectionState returns to 0 so that
     * bind and bindWuiService accept a new attempt.
     */
    final void resetConnection() {
        wuiService = null;
        if (listener != null) {
            listener.onDisconnected();
        }
        listener = null;
        synchronized (this) {
            connectionState = 0;
        }
    }

    private void onBinderConnected(IBinder service) {
        synchronized (this) {
            Log.d(LOG_TAG, "connectedWeiposService:" + connectionState);
            // Returns early when already connected, so repeated calls from bind and the wait
            // thread link the death recipient only once.
            if (connectionState == 2) {
                return;
            }
            try {
                // The death link lets binderDied reset state and rebind. A failure here is only
                // logged, and the connection proceeds without that watch.
                service.linkToDeath(deathRecipient, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            wuiService = WeiposServiceStub.asInterface(service);
            synchronized (this) {
                // State becomes 2 only with a non-null proxy; MSG_READY is posted either way.
                connectionState = wuiService == null ? 0 : 2;
            }
            handler.sendEmptyMessage(MSG_READY);
        }
    }

    private void startWaitThread(final IBinder service) {
        new Thread() {

            @Override
            public void run() {
                // 300 * 1000 = 300000 ms with a 1000 ms sleep per round, so roughly 300 attempts
                // before giving up.
                long waitTime = 300 * 1000; // 设置超时时间
                long startWaitTime = System.currentTimeMillis(); // 记录起始时间

                while (startWaitTime + waitTime > System.currentTimeMillis()) {
                    // wuiService is assigned on every try, before connectionState reaches 2.
                    wuiService = WeiposServiceStub.asInterface(service);
                    if (wuiService != null && wuiService.asBinder().pingBinder()) { // 判断服务是否可用

                        try {
                            // The service counts as usable only once its service_biz sub-service
                            // is alive and answers a ping.
                            IBinder iBinder = wuiService.getService("service_biz");
                            if (iBinder != null && iBinder.isBinderAlive() && iBinder.pingBinder()) {
                                onBinderConnected(service);
                                break;
                            }

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        Thread.sleep(1000L); // 连接服务不可用，则线程休眠1000ms后再尝试连接
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // When the loop ends by break or by timeout, any state other than 2 is reported as
                // a connection failure.
                if (connectionState != 2) {  //超过超时时间后连接无效则连接服务失败
                    showError(RECONNECT_FAILED_MSG);
                }
            }

        }.start();
    }

    /**
     * Reflective call into the hidden system ServiceManager. Any reflection failure is logged and
     * yields null, which bind treats as the service not being present.
     */
    private IBinder getService(String name) {
        try {
            return (IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", new Class[]{String.class}).invoke(null, new Object[]{name});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Method propertyGetter;

    /**
     * The reflective SystemProperties.get method is looked up once and cached in propertyGetter;
     * any failure returns null.
     */
    private static final String getSystemProperty(String name) {
        try {
            if (propertyGetter == null) {
                propertyGetter = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class});
            }
            return (String) propertyGetter.invoke(null, new Object[]{name});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public final static ServiceFacade getInstance() {
        if (instance == null) {
            // Created on the first call; later calls return the same object.
            instance = new WuiServiceManager();
        }
        return instance;
    }

    /**
     * whether run on a wangpos device
     *
     * @return true if hardware match
     */
    public final static boolean isWangposDevice() {
        File port = new File("/dev/ttyS3");
        File isp_mcu = new File("/dev/isp_mcu");

        // True if both device nodes exist; otherwise true only if the product name property equals
        // DEVICE_MODEL, and a null property gives false.
        if (port.exists() && isp_mcu.exists()) {
            return true;
        }
        if (DEVICE_MODEL.equals(getSystemProperty(PRODUCT_NAME_PROP))) {
            return true;
        }
        return false;
    }

    /**
     * bind the WUI service
     */
    private void bindWuiService() {
        // Only the intent path binds here; when bind found the service directly, this does
        // nothing.
        if (!needBind) {
            return;
        }
        try {
            if (connectionState == 0) {
                Intent bindIntent = new Intent(BIZ_ACTION);
                bindIntent.setPackage(SERVICE_PACKAGE);
                // A true result moves state to 1, and the binder arrives later via
                // onServiceConnected; false schedules a delayed retry.
                boolean willBind = context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
                Log.d(LOG_TAG, "willBind:" + willBind);
                if (willBind) {
                    synchronized (this) {
                        connectionState = 1;
                    }
                } else {
                    scheduleRetry();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            showError(e.getMessage());
        }
    }

    /**
     * schedule a next retry
     */
    private void scheduleRetry() {
        // The delay is retryCount * 30000 ms: 30, 60, 90, 120 and 150 s for the five retries. The
        // sixth failure shows RECONNECT_FAILED_MSG, and the count resets only in init.
        if (retryCount < MAX_RETRY_COUNT) {
            retryCount++;
            handler.postDelayed(retryRunnable, retryCount * 30000);
        } else {
            showError(RECONNECT_FAILED_MSG);
        }
    }

    public int getStatus(int type) {
        return 0;
    }

    public Object getService(Class clazz) {
        // Delegates to ServiceRegistry, keyed by class; each typed getter below casts this result.
        return ServiceRegistry.getInstance().getService(clazz);
    }

    /**
     * destroy current instance
     */
    public void init() {
        Log.d(LOG_TAG, "Weipos Destroy!");
        // Every registered instance that implements Releasable is released before the registry is
        // emptied.
        Iterator<Object> serviceItor = ServiceRegistry.getInstance().instanceIterator();
        while (serviceItor.hasNext()) {
            Object service = serviceItor.next();
            if (service instanceof Releasable) {
                ((Releasable) service).release();
            }
        }
        ServiceRegistry.getInstance().clear();
        retryCount = 0;
        // Unbinds only when the connection came from bindService, and unlinks the death recipient
        // only when fully connected. Errors are logged so the reset below still runs.
        if (needBind) {
            try {
                if (connectionState == 1 || connectionState == 2) {
                    context.unbindService(connection);
                }
                if (connectionState == 2) {
                    wuiService.asBinder().unlinkToDeath(deathRecipient, 0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        resetConnection();
        synchronized (this) {
            connectionState = 0;
        }
    }

    public void notifyUser(int id, Notification notification) throws ApiException {
        // A null notification is rejected before any connection attempt.
        if (notification == null) {
            showError("通知不能为null！");
            return;
        }
        if (!ensureConnected()) {
            return;
        }
        try {
            wuiService.showNotification(id, notification);
        } catch (RemoteException e) {
            e.printStackTrace();
            showError(e.getMessage());
        }
    }

    public void bind(Context context, ConnectionListener listener) {
        Log.d(LOG_TAG, "init:" + context);
        // The listener is stored before the context check, so even the null-context error reaches
        // it through showError.
        this.listener = listener;
        if (context == null) {
            showError("Context 不能为空，请传入正确的参数！");
            return;
        }
        this.context = context.getApplicationContext();
        Log.d(LOG_TAG, "current state:" + connectionState);
        // While connected or connecting, a call only replaces the listener and starts no second
        // bind.
        if (connectionState == 2) {
            Log.w(LOG_TAG, "旺UI服务已经启动！");
            return;
        }
        if (connectionState == 1) {
            Log.w(LOG_TAG, "正在连接旺UI服务，请等待！");
            return;
        }
        packageName = this.context.getPackageName();
        //check the WUI service is installed
        IBinder binder = getService(WEIPOS_SERVICE_NAME);
        Log.d(LOG_TAG, "find WUI service:" + binder);
        // When the direct lookup succeeds, the connection completes synchronously and MSG_READY is
        // posted. Otherwise needBind marks the intent path and bindWuiService takes over.
        needBind = binder == null;
        if (binder != null) {
            onBinderConnected(binder);
        } else {
            bindWuiService();
        }
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void setTag(String tag) {
        if (!ensureConnected()) {
            return;
        }
        // Null or blank tags are ignored, but only after ensureConnected, which may start a bind.
        if (tag == null || tag.trim().length() <= 0) {
            return;
        }
        try {
            // Passes the tag to the remote removeService; remote failures reach the listener via
            // showError.
            wuiService.removeService(tag);
        } catch (RemoteException e) {
            e.printStackTrace();
            showError(e.getMessage());
        }
    }

    public void setEnabled(boolean enabled) {
        // Looks up the window service directly on each call, independent of the WUI connection; if
        // it is absent, only a warning is logged.
        IBinder service = getService(WINDOW_SERVICE_NAME);
        if (service != null) {
            try {
                WindowServiceStub.asInterface(service).setSuspendViewVisibility(enabled);
            } catch (RemoteException e) {
                Log.e(LOG_TAG, e.getMessage());
            }
        } else {
            Log.w(LOG_TAG, String.format(UNSUPPORTED_FORMAT, "setSuspendViewVisibility"));
        }
    }

    public TextDrawControl getTextRenderer() throws ApiException {
        return (TextDrawControl) getService(TextDrawControl.class);
    }

    public Object getProperty(String serviceName) {
        Log.i(LOG_TAG, "openService :" + serviceName);
        // Maps a service name to its typed getter; null, empty or unmatched names return null.
        if (null != serviceName && serviceName.length() > 0) {
            //validate service name
            if (serviceName.equals("service_authorize")) {
                return getShareService();
            } else if (serviceName.equals("service_biz_invoke")) {
                return getRequestHandler();
            } else if (serviceName.equals("service_biz_invoke")) {
                return getRequestSender();
            } else if (serviceName.equals("service_biz")) {
                return getResponses();
            } else if (serviceName.equals("service_lattice_print")) {
                return getPlaybackControl();
            } else if (serviceName.equals("service_leds")) {
                return getFlags();
            } else if (serviceName.equals("service_magnetic")) {
                return getMetadata();
            } else if (serviceName.equals("service_photograph")) {
                return getToggle();
            } else if (serviceName.equals("service_print")) {
                return getTextRenderer();
            } else if (serviceName.equals("service_psam")) {
                return getTransport();
            } else if (serviceName.equals("service_scan")) {
                return getRegistry();
            } else if (serviceName.equals("service_biz_provider")) {
                return getPluginService();
            } else if (serviceName.equals("service_sonar")) {
                return getPlayerControl();
            } else if (serviceName.equals("service_ped")) {
                return getPedDevice();
            }
        }
        return null;
    }

    public PlaybackControl getPlaybackControl() throws ApiException {
        return (PlaybackControl) getService(PlaybackControl.class);
    }

    void showError(String error) {
        // The error text travels in msg.obj and reaches ConnectionListener.onError on the main
        // thread; it is dropped if no listener is set by then.
        handler.sendMessage(handler.obtainMessage(MSG_ERROR, error));
    }

    public CallbackRegistry getRegistry() throws ApiException {
        return (CallbackRegistry) getService(CallbackRegistry.class);
    }

    /**
     * log that a service could not be found
     */
    void logServiceMissing(String service) {
        Log.e(LOG_TAG, String.format(SERVICE_NOT_FOUND_FORMAT, service));
    }

    public ResponseRegistry getResponses() throws ApiException {
        return (ResponseRegistry) getService(ResponseRegistry.class);
    }

    public PlayerControl getPlayerControl() throws ApiException {
        return (PlayerControl) getService(PlayerControl.class);
    }

    public RequestSender getRequestSender() throws ApiException {
        return (RequestSender) getService(RequestSender.class);
    }

    public RequestHandler getRequestHandler() throws ApiException {
        return (RequestHandler) getService(RequestHandler.class);
    }

    public boolean handleMessage(Message msg) {
        if (listener != null) {
            // Other what values are ignored, and returning false lets the Handler's own
            // handleMessage run as well.
            switch (msg.what) {
                case MSG_ERROR:
                    listener.onError((String) msg.obj);
                    break;
                case MSG_READY:
                    listener.onConnected();
                    break;
                default:
            }
        }
        return false;
    }

    public ToggleControl getToggle() throws ApiException {
        return (ToggleControl) getService(ToggleControl.class);
    }

    public MetadataProvider getMetadata() throws ApiException {
        return (MetadataProvider) getService(MetadataProvider.class);
    }

    public ShareService getShareService() throws ApiException {
        return (ShareService) getService(ShareService.class);
    }

    public PluginService getPluginService() throws ApiException {
        return (PluginService) getService(PluginService.class);
    }

    public String getVersion() throws ApiException {
        // Does not try to connect. It returns null when no proxy is held and turns a remote
        // failure into an ApiException.
        if (wuiService == null) {
            return null;
        }
        try {
            return wuiService.getVersion();
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new ApiException(e.getMessage());
        }
    }

    public Transport getTransport() throws ApiException {
        return (Transport) getService(Transport.class);
    }

    public FlagsControl getFlags() throws ApiException {
        return (FlagsControl) getService(FlagsControl.class);
    }

    public List getAvailableItems() {
        if (ensureConnected()) {
            try {
                // Both Error and Exception from the remote call are reported through showError,
                // and null is returned.
                return wuiService.getStringList();
            } catch (Error e) {
                e.printStackTrace();
                showError(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                showError(e.getMessage());
            }
        }
        return null;
    }

    public Ped getPedDevice() {
        return (Ped) getService(Ped.class);
    }

    public ViewControl getViewControl() {
        return (ViewControl) getService(ViewControl.class);
    }

    public WeiposService getWuiService() {
        return wuiService;
    }

    public boolean isServiceAlive() {
        // All four must hold: a proxy, its binder, the binder alive, and a successful ping.
        return wuiService != null && wuiService.asBinder() != null
                && wuiService.asBinder().isBinderAlive()
                && wuiService.asBinder().pingBinder();
    }

    public boolean ensureConnected() {
        if (!isServiceAlive()) {
            // While a bind is in progress, this only reports false and starts no second bind.
            if (connectionState == 1) {
                Log.d(LOG_TAG, "SDK CONNECTTING");
                return false;
            }
            synchronized (this) {
                // Forcing state 0 keeps bind from returning early on a stale connected or
                // connecting state.
                connectionState = 0;
            }
            // bind reuses the stored context and listener, and reports a null-context error if
            // bind was never called. On the intent path the service arrives later, so the check
            // below can still fail and show NOT_INITIALIZED_MSG.
            bind(context, listener);
            boolean connected = isServiceAlive();
            if (!connected) {
                Log.e(LOG_TAG, "can not found wui service!");
                showError(NOT_INITIALIZED_MSG);
            }
            return connected;
        } else {
            return true;
        }
    }

    public String getPackageName() {
        return packageName;
    }
}
