/*
 * Holds the process-wide registry of change listeners and the recorded state of files seen.
 * addListener stores a FileWatchEntry per listener under a WatchedPath key, keeps a lower-cased
 * extension list per key, and starts the monitor thread on first use. MonitorTask reads
 * listenersByPath, extensionFilters, ignoredPrefixes and fileStates, and hands listener calls to
 * the shared executor. Registration, removal and a whole scan pass all synchronize on
 * listenersByPath. fileStates keys are absolute paths with backslashes turned into forward
 * slashes.
 */
package com.dorroro.io;

import com.dorroro.console.ExitPrompt;
import com.dorroro.threadpool.ThreadPool;
import com.dorroro.util5.CaseInsensitiveMap;

import java.io.File;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 文件监听管理器
 */
public class FileMonitor {
	public final static int MODE_NATIVE = 0, MODE_SCAN = 1;
	/**
	 * Milliseconds between scans; MonitorTask never waits less than 1000.
	 */
	static long pollInterval = 1000;
	static Log log = LogFactory.getLog(FileMonitor.class);
	static Map listenersByPath = new HashMap();
	static Map extensionFilters = new HashMap();
	static private Thread monitorThread;
	/**
	 * Forward-slash prefixes matched as plain strings, so "/a/b" also skips "/a/bc".
	 */
	static Vector ignoredPrefixes = new Vector();
	static Map fileStates = new CaseInsensitiveMap();
	static private int scanMode;

	public final static File monitorStateFile = new File(
			FileUtils.getTempDirectory(), "monitoredfiles.txt");
	static ThreadPool executor = new ThreadPool();
	static {
		// Started at class load: 1 to 20 daemon threads that run listener callbacks off the
		// scanning thread.
		executor.setMaxThreads(20);
		executor.setMinThreads(1);
		executor.setDaemon(true);
		executor.setName("File-Monitor-Pool");
		executor.start();
	}

	public static Collection getFileStates() {
		// Returns a copy, so callers can iterate it while the scanner adds states.
		return new ArrayList(fileStates.values());
	}

	public static void setPollInterval(long pollInterval) {
		FileMonitor.pollInterval = pollInterval;
	}

	public static void refreshFileState(File file) {
		if (file == null)
			return;
		// Uses the scanner's key form, so a refreshed file is not reported again until it changes
		// after this call.
		String key = file.getAbsolutePath().replace('\\', '/');
		FileState fs = (FileState) fileStates.get(key);
		if (fs == null) {
			fs = new FileState(file);
			fileStates.put(key, fs);
		} else {
			fs.update(file);
		}
	}

	public static void addListener(File file, FileChangeListener listener,
			String... extensions) {
		synchronized (listenersByPath) {
			// NativeFileMonitor is used when java.nio.file.WatchService loads and the constructor
			// succeeds. Otherwise MonitorTask runs and scanMode becomes MODE_SCAN; in the first
			// case it stays MODE_NATIVE.
			if (monitorThread == null) {
				try {
					Class.forName("java.nio.file.WatchService");
					monitorThread = new NativeFileMonitor();
				} catch (Exception e) {
					scanMode = MODE_SCAN;
					log.warn("初始化本地文件修改监听失败，将使用扫描方式", e);
					monitorThread = new Thread(new MonitorTask());
				}
				monitorThread.setDaemon(true);
				monitorThread.start();
			}
			WatchedPath path;
			// A plain File becomes a WatchedDirectory on its absolute path, so registering the
			// same directory twice shares one entry list.
			if (file instanceof WatchedPath) {
				path = (WatchedPath) file;
			} else {
				path = new WatchedDirectory(file.getAbsolutePath());
			}
			List entries = (List) listenersByPath.get(path);
			if (entries == null) {
				// iterated by the trigger's threads while a module's load adds its listeners
				entries = new CopyOnWriteArrayList();
				listenersByPath.put(path, entries);
			}
			entries.add(new FileWatchEntry(file, extensions, listener));
			List exts = (List) extensionFilters.get(path);
			if (exts == null) {
				exts = new ArrayList();
				extensionFilters.put(path, exts);
			}
			if (extensions != null) {
				for (String extension : extensions) {
					if (extension != null && !extension.isEmpty()) {
						// Undotted entries get a dot and lower case, so "XML" becomes ".xml".
						// Dotted entries keep their case, while the scan compares them with
						// lower-cased names.
						if (extension.charAt(0) != '.') {
							extension = '.' + extension.toLowerCase();
						}
						exts.add(extension);
					}
				}
			}
		}
	}

	/**
	 * Seeds or overwrites a timestamp without reading the file; a new entry keeps length -1 and an
	 * empty path.
	 */
	public static void setLastModified(String path, Long lastModified) {
		if (lastModified == null)
			return;
		String key = path.replace('\\', '/');
		FileState fs = (FileState) fileStates.get(key);
		if (fs == null) {
			fs = new FileState(null).setLastModified(lastModified);
			fileStates.put(key, fs);
		} else {
			fs.setLastModified(lastModified);
		}
	}

	/**
	 * Manual run: registers three directories with extension filters and waits for "q".
	 */
	public static void main(String[] args) throws Exception {
		addListener(new File(
				"E:\\Work\\Contoso\\Product\\Sale\\Main\\WebContent\\WEB-INF\\querys"),
				new FileChangeListener() {

					@Override
					public void onChange(File file) {
					}
				}, ".xml");
		addListener(
				new File(
						"E:\\Work\\Contoso\\Product\\Sale\\Main\\WebContent\\WEB-INF\\mappings"),
				new FileChangeListener() {

					@Override
					public void onChange(File file) {
					}
				}, ".xml");
		addListener(
				new File(
						"E:\\Work\\Contoso\\Product\\Sale\\Main\\WebContent\\WEB-INF\\template"),
				new FileChangeListener() {

					@Override
					public void onChange(File file) {
					}
				}, ".ftl");
		ExitPrompt.waitForAnswer("输入 q 退出", "q");
	}

	public static boolean isListening(File path, FileChangeListener listener) {
		return isListening(path.getAbsolutePath(), listener);
	}

	/**
	 * path must equal the absolute path the entry was registered with, since
	 * FileWatchEntry.matches compares strings exactly.
	 */
	public static boolean isListening(String path, FileChangeListener listener) {
		synchronized (listenersByPath) {
			List entries = (List) listenersByPath.get(new WatchedDirectory(path));
			if (entries == null || entries.size() == 0)
				return false;
			for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
				FileWatchEntry entry = (FileWatchEntry) iterator.next();
				if (entry.matches(path, listener))
					return true;
			}
			return false;
		}
	}

	public static Map getFileStateMap() {
		return new CaseInsensitiveMap(fileStates, true);
	}

	public static void addIgnoredPath(File path) {
		ignoredPrefixes.add(path.getAbsolutePath().replace('\\', '/'));
	}

	/**
	 * Removes only the first matching entry, and drops the key once its list is empty so scans
	 * stop visiting it.
	 */
	public static void removeListener(File path, FileChangeListener listener) {
		synchronized (listenersByPath) {
			WatchedPath watchedPath;
			if (path instanceof WatchedPath) {
				watchedPath = (WatchedPath) path;
			} else {
				watchedPath = new WatchedDirectory(path.getAbsolutePath());
			}
			List entries = (List) listenersByPath.get(watchedPath);
			if (entries != null) {
				for (int i = 0; i < entries.size(); i++) {
					FileWatchEntry entry = (FileWatchEntry) entries.get(i);
					if (entry.matches(watchedPath.path, listener)) {
						entries.remove(i);
						break;
					}
				}
			}
			if (entries == null || entries.size() == 0)
				listenersByPath.remove(watchedPath);
		}
	}

	public static void removeListener(String path, FileChangeListener listener) {
		removeListener(new WatchedDirectory(path), listener);
	}

	public static int getScanMode() {
		return scanMode;
	}

	public static void removeIgnoredPath(File path) {
		ignoredPrefixes.remove(path.getAbsolutePath().replace('\\', '/'));
	}

	/**
	 * 保存文件状态信息
	 */
	private static void saveFileStates() {
		try {
			PrintWriter writer = new PrintWriter(monitorStateFile);
			Collection fss = getFileStates();
			for (Iterator iterator = fss.iterator(); iterator.hasNext();) {
				FileState fs = (FileState) iterator.next();
				writer.println(fs.path + "|" + fs.lastModified + "|"
						+ fs.length);
			}
			writer.close();
		} catch (Exception e) {
			log.error("保存文件监控信息失败", e);
		}
	}
}
