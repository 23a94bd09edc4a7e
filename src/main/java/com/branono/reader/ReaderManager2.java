/*
 * Keeps one process-wide manager that holds an ordered list of reader servers, fetched from a
 * control host, cached in SharedPreferences and ranked by measured round-trip delay. start6 loads
 * the cached or configured list and starts a NetworkCheckThread, which refreshes the list through
 * fetchServerList; NetworkReceiver wakes that thread through the shared monitor when connectivity
 * returns. testServers probes servers in parallel with ServerCheckThread and measureDelay, then
 * sorts them by the resulting interval with ServerComparator. The manager's own code changes the
 * servers list only while holding that list's lock. With a null static context, the preferences
 * and broadcast steps are skipped.
 */
package com.branono.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.json.JsonObject;
import com.branono.json.JsonValue;
import com.branono.json.ParamList;
import com.branono.transport.Transport;
import com.branono.transport.TransportException;
import com.branono.protocol.Frame;
import com.branono.protocol.JsonFrame;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ReaderManager2 {
	static String TAG = "ReaderManager";

	private ReaderConfig2 config;
	/**
	 * Live server list; getServers hands out this same instance, so refreshes clear and refill it
	 * rather than replace it.
	 */
	List servers = new ArrayList();
	/**
	 * True until start6 runs; NetworkCheckThread keeps looping only while this is false.
	 */
	boolean needsStart = true;
	/**
	 * Wait/notify object shared by NetworkCheckThread, which waits on it, and NetworkReceiver,
	 * which notifies it.
	 */
	Object monitor = new Object();

	// 更新的时间间隔（24小时）
	long updateInterval = 24 * 60 * 60 * 1000L;
	// 状态检查的时间间隔
	private long checkInterval = 30 * 60 * 1000L;

	long lastCheck = 0;
	long lastAttempt = 0;

	private static ReaderManager2 instance;
	static Context context;

	/**
	 * Polled by each ServerCheckThread before it measures; while true, checks hold off in
	 * one-second sleeps.
	 */
	protected boolean paused;
	private Comparator comparator = null;
	private NetworkCheckThread checkThread = null;
	private BroadcastReceiver networkReceiver = new NetworkReceiver(this);

	/**
	 * Creates the instance lazily with a null context, so preferences and the broadcast receiver
	 * stay unused until getInstance(Context) supplies a context.
	 */
	public static ReaderManager2 getInstance() {
		if (instance == null) {
			create(null);
		}
		return instance;
	}

	/**
	 * On later calls, unregisters the receiver from the old context before switching the static
	 * context and registering again, so the receiver is not left on the previous context.
	 */
	public static ReaderManager2 getInstance(android.content.Context ctx) {
		if (instance == null) {
			create(ctx);
		} else {
			instance.stop();
			context = ctx;
			instance.registerReceiver();
		}
		return instance;
	}

	/**
	 * Builds the singleton with a default control host and port, the offline flag set, and two
	 * built-in server entries added to the config, then registers for connectivity broadcasts.
	 */
	private static void create(Context ctx) {
		instance = new ReaderManager2(ctx, new ReaderConfig2());
		instance.getConfig()
				.setHost("control.example")
				.setPort(6100).setOffline(true);
		ReaderConfig server1 = new ReaderConfig().setName("广信")
				.setAddress("203.0.113.10").setCount(6000);
		ReaderConfig server2 = new ReaderConfig().setName("广信")
				.setAddress("203.0.113.11").setCount(6000);
		instance.getConfig().addServer(server1);
		instance.getConfig().addServer(server2);
		instance.registerReceiver();
		com.branono.reader.Logger3.setLogTag("");
	}

	/**
	 * 测试网络状态是否可用
	 */
	final boolean isNetworkAvailable(Context context) {
		// Returns true only when an active network exists and reports itself both available and
		// connected; a null context or no active network gives false.
		if (context == null) {
			return false;
		}
		NetworkInfo ni = ((ConnectivityManager) context
				.getSystemService("connectivity")).getActiveNetworkInfo();
		if (ni != null) {
			if (!ni.isAvailable()) {
				return false;
			} else {
				return ni.isConnected();
			}
		} else {
			return false;
		}
	}

	private ReaderManager2(Context ctx, ReaderConfig2 con) {
		context = ctx;
		config = con;
		comparator = new ServerComparator(this);
	}

	/**
	 * 注册网络改变时间
	 */
	private void registerReceiver() {
		// Without a context nothing is registered; registration failures are printed and ignored.
		if (context != null) {
			try {
				IntentFilter filter = new IntentFilter(
						"android.net.conn.CONNECTIVITY_CHANGE");
				context.registerReceiver(networkReceiver, filter);
			} catch (Exception ex) {
				ThrowableExtension.printStackTrace(ex);
			}
		}
	}

	/**
	 * 重新载入服务列表
	 */
	private void refreshServers() {
		// Prefers the list saved in preferences and falls back to the config's servers when
		// nothing is saved or the saved list is empty.
		List lst = loadLocalServers();
		if (lst == null || lst.size() == 0) {
			lst = config.getServers();
		}
		synchronized (servers) {
			servers.clear();
			servers.addAll(lst);
		}
	}

	/**
	 * 读取本地服务器列表 List<ReaderConfig> list
	 */
	@SuppressWarnings("unchecked")
	private List loadLocalServers() {
		// Reads the JSON array saved under SERVER; the empty-string default means nothing was
		// saved, and the method then returns null. Each entry's port goes to setCount, mport to
		// setTimeoutMs, and a missing priority becomes 0.
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(
				"READERMANAGER_SERVER_LIST", 0);
		String json = sp.getString("SERVER", "");
		if (!"".equals(json)) {
			ParamList ss = JsonValue.parse(json);
			List list = new ArrayList();
			for (int i = 0; i < ss.size(); i++) {
				JsonObject so = ss.get(i);
				Integer num = so.getInteger("priority");
				list.add(new ReaderConfig()
						.setAddress(so.getString("host")) // IP
						.setCount(so.getInt("port")) // PORT
						.setTimeoutMs(so.getInt("mport")) // 管理端口
						.setInterval(num == null ? 0 : num));
			}
			com.branono.reader.Logger2.log(TAG, "成功加载本地数据");
			com.branono.reader.Logger3.log("成功加载本地数据");
			return list;
		}
		return null;
	}

	/**
	 * 保存服务器列表
	 */
	private void saveServers() {
		// Skips writing when the list is empty, so a previously saved list survives. A write also
		// stamps UPDATE_TIME, which NetworkCheckThread compares against updateInterval, and resets
		// the saved index to 0.
		if (context != null) {
			synchronized (servers) {
				if (servers.size() == 0) {
					return;
				}
				SharedPreferences m = context.getSharedPreferences(
						"READERMANAGER_SERVER_LIST", 0);
				ParamList list = new ParamList();
				for (Iterator iter = servers.iterator(); iter.hasNext();) {
					ReaderConfig server = (ReaderConfig) iter.next();
					JsonObject json = new JsonObject();
					json.put("host", server.getAddress());
					json.put("port", server.getCount());
					json.put("mport", server.getTimeoutMs());
					json.put("priority", server.getInterval());
					list.add(json);
				}
				SharedPreferences.Editor sp = m.edit();
				sp.putString("SERVER", list.toJsonString());
				sp.putLong("UPDATE_TIME", System.currentTimeMillis());
				sp.commit();
				saveServerIndex(0);
			}
		} else {
			return;
		}
	}

	/**
	 * 设置Reader配置对象
	 */
	public ReaderManager2 setConfig(ReaderConfig2 config) {
		this.config = config;
		return this;
	}

	public ReaderManager2 setServer(String ip, int count) {
		config.setHost(ip).setPort(count);
		return this;
	}

	/**
	 * 记录当前连接的入标
	 */
	public void saveServerIndex(int num) {
		// Logs the index and stores it with commit, which writes synchronously; without a context
		// nothing is stored.
		if (context != null) {
			android.util.Log.i(TAG, num + "");
			SharedPreferences m = context.getSharedPreferences(
					"READERMANAGER_SERVER_LIST", 0);
			SharedPreferences.Editor se = m.edit();
			se.putInt("SERVER_INDEX", num);
			se.commit();
		} else {
			return;
		}
	}

	public void updateServerPriority(ReaderConfig server, int success) {
		// Ignores a null server and the one equal to config.getServer(). A success value of 0 sets
		// the interval to Integer.MAX_VALUE before the resort; any other value leaves the interval
		// as it is and only resorts.
		if (server == null || server.equals(config.getServer())) {
			return;
		}
		synchronized (servers) {
			if (success == 0) {
				server.setInterval(Integer.MAX_VALUE);
			}
			Collections.sort(servers, comparator);
		}
	}

	/**
	 * 检测可用性，加上优先级
	 */
	public synchronized void testServers(List list) {
		// A null argument means the manager's own list. The method runs under the manager's lock,
		// so it never overlaps fetchServerList, which may call it re-entrantly.
		if (list == null) {
			list = servers;
		}
		if (list == null || list.size() == 0) {
			return;
		}
		long timeMillis = System.currentTimeMillis();
		ReaderConfig servers[] = null;
		// Copies the list to an array under its lock so the threads work on a stable snapshot even
		// if the list changes.
		synchronized (list) {
			servers = (ReaderConfig[]) list.toArray(new ReaderConfig[list
					.size()]);
		}
		// Target is the snapshot length, so the wait below ends once every thread has reported.
		CompletionCounter cc = new CompletionCounter(this, 0, servers.length);
		if (servers != null) {
			for (int i = 0; i < servers.length; i++) {
				Thread thread = new ServerCheckThread(this, servers[i], cc);
				thread.start();
			}
		}
		try {
			synchronized (cc) {
				// isDone is checked before each wait while holding the counter's lock. This covers
				// threads that finished before the wait began and also covers spurious wakeups.
				do {
					if (cc.isDone()) {
						break;
					}
					cc.wait();
				} while (true);
			}

		} catch (Exception e) {
			// An interrupted wait is logged, and the sort still runs with whatever intervals were
			// set by then.
			com.branono.reader.Logger2.log(TAG, "", e);
		}

		synchronized (list) {
			// Sorts ascending by interval, so the lowest measured delay comes first.
			Collections.sort(list, comparator);
		}
		// 记录连接点之间的延时
		if (servers != null) {
			ReaderConfig arr[] = servers;
			int len = arr.length;
			for (int i = 0; i < len; i++) {
				ReaderConfig server = arr[i];
				com.branono.reader.Logger2.log(TAG, "检测结果："
						+ server.getAddress() + ":"
						+ server.getCount() + "\t"
						+ server.getInterval());
				String info = "检测结果：" + server.getAddress()
						+ ":" + server.getCount() + "\t"
						+ server.getInterval();
				com.branono.reader.Logger3.log(info);
			}
		}

		com.branono.reader.Logger2.log(TAG, "检测完毕,共" + list.size()
				+ "个服务器,耗时：" + (System.currentTimeMillis() - timeMillis)
				+ "毫秒");
	}

	public void setPaused(boolean flag) {
		paused = flag;
	}

	/**
	 * Averages the round-trip time of count probe requests. Each probe uses a new connection to
	 * getAddress() at the port held by getTimeoutMs(), and a count of 0 or less means 3. A connect
	 * waits at most 5 s and a reply at most 10 s. Any failure stops the remaining rounds and
	 * returns -1. Example: rounds of 30, 40 and 50 ms give 120 / 3 = 40.
	 */
	public int measureDelay(ReaderConfig server, int count) {
		try {
			if (count <= 0) {
				count = 3;
			}
			int timeMillis = 0;
			JsonFrame jf = new JsonFrame()
					.putBodyValue("SEND_TIME",
							Long.valueOf((new Date()).getTime()))
					.putBodyValue(
							"TXT",
							"ABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZABCDEFGHIJKLMNOPQRSTUVWXYZ");
			jf.setCommand((byte) 6);
			int i = 0;
			do {
				if (i >= count) {
					break;
				}
				Transport mt = null;
				try {
					Socket socket = new Socket();
					socket.setTcpNoDelay(true);
					socket.setReceiveBufferSize(512);
					socket.setSendBufferSize(512);
					socket.setSoTimeout(10000);
					socket.setTrafficClass(0x12);
					// 连接管理端口
					SocketAddress endpoint = new InetSocketAddress(
							server.getAddress(), server.getTimeoutMs());
					socket.connect(endpoint, 5000);
					mt = Transport.open(socket, null, null);
					long startMillis = System.currentTimeMillis();
					mt.send(jf);
					mt.receive();
					long endMillis = System.currentTimeMillis();
					timeMillis += (endMillis - startMillis);

					// Pauses 200 ms between rounds but not after the last one.
					if (i < count - 1) {
						Thread.sleep(200);
					}
				} finally {
					if (mt != null) {
						mt.close(false);
					}
				}
				i++;
			} while (true);
			// Integer division drops the remainder, so a total of 2 ms over 3 rounds gives 0.
			return timeMillis / count;
		} catch (Exception e) {
			com.branono.reader.Logger2.log(TAG, "", e);
		}
		return -1;
	}

	/**
	 * 从服务器获取服务列表
	 */
	public synchronized int fetchServerList(boolean check) {
		// Asks the control host for the server list. Returns 0 on success and -1 for a missing
		// config, a non-JSON reply or any other failure. Returns -2 for a non-zero reply code or a
		// TransportException, and -3 when the reply listed no servers and the config's servers
		// were used instead.
		if (config == null) {
			return -1;
		}

		List lst = new ArrayList();
		Frame frame;
		try {
			String id = config.getAppId();
			// A null or empty app id falls back to a fixed DEVICE_SN value.
			if (id == null || "".equals(id)) {
				id = "FFFFFFFFFF";
			}
			JsonFrame jf = new JsonFrame()
					.putBodyValue("ACCESS_ACCOUNT", config.getToken())
					.putBodyValue("ACCESS_PASSWORD", config.getSecret())
					.putBodyValue("DEVICE_SN", id)
					.putBodyValue("DEVICE_CONNECT_METHOD",
							config.getRetryCount())
					.putBodyValue("BUSINESS_DATA", config.getParams())
					.putBodyValue(
							"TERMINAL",
							android.os.Build.MANUFACTURER + " "
									+ android.os.Build.MODEL)
					.putBodyValue(
							"TERMINAL_VERSION",
							android.os.Build.VERSION.RELEASE == null ? ""
									: android.os.Build.VERSION.RELEASE)
					.putBodyValue("DRIVER_VERSION", config.getVersion())
					.putBodyValue("APP_ID", config.getKey());

			jf.setCommand((byte) 2);
			com.branono.reader.Logger2.log(TAG,
					"正在连接后台服务器 " + config.getHost() + ":" + config.getPort());
			com.branono.reader.Logger3.log("正在连接后台服务器 " + config.getHost() + ":"
					+ config.getPort());
			frame = request(jf, config.getHost(), config.getPort());
			if (!(frame instanceof JsonFrame)) {
				com.branono.reader.Logger2.log(TAG, "返回数据格式不正确 ");
				return -1;
			}
			JsonFrame json = (JsonFrame) frame;
			if (json.getCode() != 0) {
				com.branono.reader.Logger2.log(TAG, "认证失败 ");
				return -2;
			}
			// Each SERVICES entry maps IP to the address, PORT to setCount and MANAGE_PORT to
			// setTimeoutMs, which is the port measureDelay connects to.
			ParamList pl = (ParamList) json.getBodyValue("SERVICES");
			for (int i = 0; i < pl.size(); i++) {
				JsonObject jo = pl.get(i);
				lst.add(new ReaderConfig()
						.setAddress(jo.getString("IP"))
						.setCount(jo.getInteger("PORT").intValue())
						.setTimeoutMs(jo.getInteger("MANAGE_PORT").intValue()));
			}
			// With check set, the fetched list is probed and sorted by delay before it replaces
			// the shared list.
			if (check) {
				testServers(lst);
			}
			synchronized (servers) {
				servers.clear();
				servers.addAll(lst.size() == 0 ? config.getServers() : lst);
			}
			com.branono.reader.Logger2.log(TAG, "获取列表成功 :" + servers.size());
			com.branono.reader.Logger3.log("获取列表成功 :" + servers.size());
			// Saves the new list and its UPDATE_TIME, even when the list is the config fallback.
			saveServers();
			return lst.size() == 0 ? -3 : 0;
		} catch (TransportException e) {
			com.branono.reader.Logger2.log(TAG, "认证失败 ");
			com.branono.reader.Logger3.log("认证失败");
			com.branono.reader.Logger2.log(TAG, "", e);
			return -2;
		} catch (Exception e) {
			com.branono.reader.Logger2.log(TAG, "连接管控系统失败");
			com.branono.reader.Logger3.log("连接管控系统失败");
			com.branono.reader.Logger2.log(TAG, "", e);
			return -1;
		}

	}

	/**
	 * Sends one frame and reads one reply over a new connection with a 5 s connect timeout. A
	 * reply whose command is -2 becomes a TransportException, which fetchServerList reports as -2.
	 * The transport is closed whether or not the exchange succeeds.
	 */
	private Frame request(Frame frame, String host, int port)
			throws UnknownHostException, IOException, TransportException {
		Socket socket = new Socket();
		SocketAddress endpoint = new InetSocketAddress(host, port);
		socket.connect(endpoint, 5000);
		Transport mt = Transport.open(socket, null, null);
		try {
			mt.send(frame);
			Frame rtn = mt.receive();
			if (-2 == rtn.getCommand()) {
				throw new TransportException();
			}
			return rtn;
		} finally {
			mt.close(false);
		}
	}

	/**
	 * Unregisters the connectivity receiver; the exception thrown when it is not registered with
	 * this context is swallowed.
	 */
	public void stop() {

		if (context != null) {
			try {
				context.unregisterReceiver(networkReceiver);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Returns the live list, not a copy; iterate it while holding its lock, as the manager's own
	 * code does.
	 */
	public List getServers() {
		return servers;
	}

	public ReaderConfig2 getConfig() {
		return config;
	}

	/**
	 * Reloads the list on every call, but starts the background thread only on the first call,
	 * while needsStart is still true.
	 */
	public synchronized void start6() {

		com.branono.reader.Logger3.log("初始化服务列表");
		refreshServers();
		if (needsStart) {
			com.branono.reader.Logger3.log("启动管控线程");
			needsStart = false;
			if (checkThread == null) {
				checkThread = new NetworkCheckThread(this);
				checkThread.start();
			}
		}
	}

	/**
	 * 获取连接点的下标
	 */
	public int getSavedServerIndex() {
		// Returns 0 when no index was saved, when there is no context, or when reading fails.
		try {
			SharedPreferences sp;
			if (context != null) {
				try {
					sp = context.getSharedPreferences(
							"READERMANAGER_SERVER_LIST", 0);
					return sp.getInt("SERVER_INDEX", 0);
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
				return 0;
			}
		} catch (Throwable e) {

		}
		return 0;
	}
}
