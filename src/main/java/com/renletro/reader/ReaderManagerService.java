package com.renletro.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.branono.json.JsonObject;
import com.branono.json.ParamList;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.renletro.exchange.ServerExchanger;
import com.renletro.message.ApduMessage;
import com.renletro.message.MapMessage;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the list of decoding servers, the role of com.branono.reader.ReaderManager2: when a
 * control server is set (ManagerInfo.host), NetworkCheckThread fetches the list from it (command 2)
 * and refreshes it every updateInterval; the list's update time and the index of the server that
 * last worked are kept in SharedPreferences "READERMANAGER_SERVER_LIST".
 */
public class ReaderManagerService {
    static final String TAG = "ReaderManager";

    @SuppressLint("StaticFieldLeak")
    public static Context context;
    private static ReaderManagerService manager;

    private ManagerInfo managerInfo = new ManagerInfo();
    List<ReaderServerInfo> serverList = new ArrayList<ReaderServerInfo>();
    final Object lock = new Object();
    volatile boolean stopped = true;
    long updateInterval = 24 * 60 * 60 * 1000L;
    private volatile boolean busy;
    private NetworkCheckThread checkThread;

    public static synchronized ReaderManagerService getManager() {
        if (manager == null) {
            manager = new ReaderManagerService();
        }
        return manager;
    }

    /** Stops the list refresh; the manager keeps its configuration and list. */
    public static void stopServer() {
        if (manager != null) {
            manager.stopped = true;
            synchronized (manager.lock) {
                manager.lock.notifyAll();
            }
            manager.checkThread = null;
        }
    }

    public ReaderManagerService setManagerInfo(ManagerInfo info) {
        managerInfo = info;
        return this;
    }

    public ManagerInfo getManagerInfo() {
        return managerInfo;
    }

    /** Starts the list refresh when a control server is set and it is not running. */
    synchronized void start() {
        if (!stopped || managerInfo.host() == null || managerInfo.host().equals("")) {
            return;
        }
        stopped = false;
        checkThread = new NetworkCheckThread(this);
        checkThread.setDaemon(true);
        checkThread.start();
    }

    public List<ReaderServerInfo> servers() {
        synchronized (lock) {
            return new ArrayList<ReaderServerInfo>(serverList);
        }
    }

    public void setServers(List<ReaderServerInfo> servers) {
        synchronized (lock) {
            serverList = new ArrayList<ReaderServerInfo>(servers);
        }
    }

    private SharedPreferences preferences() {
        return context == null ? null : context.getSharedPreferences("READERMANAGER_SERVER_LIST", Context.MODE_PRIVATE);
    }

    public void saveServerIndex(int index) {
        SharedPreferences sp = preferences();
        if (sp != null) {
            sp.edit().putInt("SERVER_INDEX", index).commit();
        }
    }

    public int getServerIndex() {
        SharedPreferences sp = preferences();
        return sp == null ? 0 : sp.getInt("SERVER_INDEX", 0);
    }

    /** Stops watching the network for list refreshes. */
    public void unRegisterReceiver() {
        stopServer();
    }

    /**
     * A server that failed (success 0) goes to the end of the list with the lowest priority, so
     * that the others are tried first.
     */
    public void serverError(ReaderServerInfo server, int success) {
        if (server == null || success != 0) {
            return;
        }
        synchronized (lock) {
            if (serverList.remove(server)) {
                server.priority(Integer.MAX_VALUE);
                serverList.add(server);
            }
        }
    }

    public void setIsBusy(boolean busy) {
        this.busy = busy;
    }

    final boolean isNetWorkEnable(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return ni != null && ni.isAvailable() && ni.isConnected();
    }

    /**
     * Fetches the server list from the control server (command 2 with the account): 0 when it
     * came, -1 when the server can't be reached or answers out of form, -2 when it refuses the
     * account, -3 when the list is empty. The list and its time are saved.
     */
    synchronized int getService(boolean check) {
        Socket socket = new Socket();
        ServerExchanger exchanger = null;
        try {
            socket.connect(new InetSocketAddress(managerInfo.host(), managerInfo.port()), 5000);
            socket.setSoTimeout(5000);
            exchanger = ServerExchanger.open(socket, null);
            MapMessage request = new MapMessage()
                    .put("ACCESS_ACCOUNT", managerInfo.accessAccount())
                    .put("ACCESS_PASSWORD", managerInfo.accessPassword())
                    .put("DEVICE_SN", managerInfo.deviceSn())
                    .put("TERMINAL", Build.MANUFACTURER + " " + Build.MODEL)
                    .put("APP_ID", managerInfo.appid());
            request.setCommand((byte) 2);
            exchanger.send(request);
            ApduMessage reply = exchanger.receive();
            if (!(reply instanceof MapMessage) || ((MapMessage) reply).getResultCode() == null) {
                return -1;
            }
            if (((MapMessage) reply).getResultCode() != 0) {
                return -2;
            }
            ParamList services = (ParamList) ((MapMessage) reply).get("SERVICES");
            List<ReaderServerInfo> list = new ArrayList<ReaderServerInfo>();
            for (int i = 0; services != null && i < services.size(); i++) {
                JsonObject service = services.get(i);
                list.add(new ReaderServerInfo().host(service.getString("IP")).port(service.getInt("PORT")));
            }
            if (list.isEmpty()) {
                return -3;
            }
            setServers(list);
            SharedPreferences sp = preferences();
            if (sp != null) {
                sp.edit().putLong("UPDATE_TIME", System.currentTimeMillis()).commit();
            }
            return 0;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return -1;
        } finally {
            if (exchanger != null) {
                exchanger.close(false);
            }
        }
    }
}
