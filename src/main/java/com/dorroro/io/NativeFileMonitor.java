/*
 * Watches a directory tree for files being created, changed or deleted, and hands each settled
 * file to listeners through three threads. run, on this thread, reads each watch key's events and
 * buffers them per absolute path in pendingEvents. CheckerThread drains that map once a path has
 * been quiet and passes the file to enqueueFile. TriggerThread waits on readyFiles and dispatches
 * each file. Each shared collection is guarded by synchronizing on itself, and notifyAll wakes its
 * waiting consumer. The constructor starts the two helpers but not this thread, which must be
 * started before any event is read.
 */
package com.dorroro.io;

import com.sun.nio.file.ExtendedWatchEventModifier;
import com.dorroro.web2.FrameworkConfig;
import com.dorroro.web2.PathConfig;
import com.dorroro.logging2.Logger2;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 原生文件监视类。监视线程检测到文件变化之后将其丢入到一个Map缓存里。CheckerThread每隔
 * 20ms从该缓存中取出超过一定时间未发生变更的文件，将其发给TriggerThread，TriggerThread收到文件后会遍历listenersByPath中所有的监听对象,
 * 逐一调用 onChange 函数进行更新。
 */
public class NativeFileMonitor extends Thread {

	/**
	 * Maps each WatchKey to the directory it was registered for, because event contexts are
	 * relative to that directory; it is filled only on non-Windows systems.
	 */
	private final Map keyPaths = new HashMap();

	Log log = LogFactory.getLog(getClass());
	private File rootDir = null;
	private WatchService watchService = null;
	/**
	 * The quiet time a path needs before CheckerThread treats it as settled; with CheckerThread's
	 * 20 ms polling, a file is delivered about 100 to 120 ms after its last event.
	 */
	long debounceMillis = 100L;
	Map<String, PendingEvent> pendingEvents = new HashMap();
	List<File> readyFiles = new ArrayList();
	private String osName;
	private Path rootPath;

	NativeFileMonitor() throws Exception {
		this.osName = "";
		setName("NativeFileMonitor-Main-Thread");
		String rootPathString = System.getProperty("user.dir");
		try {
			// The configured monitor-root wins, defaulting to PathConfig's root; if the lookup
			// throws, the working directory from user.dir is kept.
			rootPathString = FrameworkConfig.getInstance().getParamOrDefault("monitor-root", PathConfig.getRootPath());
		} catch (Exception e) {
			Logger2.error("", e);
		}
		this.rootDir = new File(rootPathString);

		// A missing root, or one that is a plain file, aborts construction before any watch or
		// thread is created.
		if (this.rootDir.isFile() || !this.rootDir.exists()) {
			throw new Exception("无效的监听路径：" + rootPathString);
		}
		this.rootPath = FileSystems.getDefault().getPath(rootPathString);
		this.watchService = FileSystems.getDefault().newWatchService();
		osName = System.getProperty("os.name").toLowerCase();

		// On Windows one registration on the root covers the whole tree, so event contexts are
		// relative to rootPath; elsewhere each directory has its own key.
		if (osName.contains("windows")) {
			/* On Windows use native APIs via FILE_TREE option */
			rootPath.register(watchService,
					new WatchEvent.Kind[] { StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY,
							StandardWatchEventKinds.ENTRY_DELETE },
					ExtendedWatchEventModifier.FILE_TREE);
		} else {
			/* Other systems register every directory of the tree */
			registerTree(rootPath);
		}

		new CheckerThread(this).start();
		new TriggerThread(this).start();

	}

	void enqueueFile(File file) {
		synchronized (this.readyFiles) {
			readyFiles.add(file);
			readyFiles.notifyAll();
		}
	}

	private void registerWatch(Path dir) throws IOException {
		WatchKey key = dir.register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
				StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
		keyPaths.put(key, dir);
	}

	private void registerTree(Path path) throws IOException {

		// preVisitDirectory fires for the start directory and every subdirectory, so each one gets
		// a watch key.
		Files.walkFileTree(path, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path p, BasicFileAttributes attrs) throws IOException {
				NativeFileMonitor.this.registerWatch(p);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	/**
	 * Called with pendingEvents held.
	 */
	private void recordEvent(String relPath, WatchEvent.Kind kind) {
		// Drops hidden entries, meaning paths that contain a separator followed by a dot; e.g.
		// /app/.git/HEAD contains "/." and is ignored.
		if ((relPath.startsWith(".")) || (relPath
				.indexOf(new StringBuilder(String.valueOf(File.separator)).append(".")
						.toString()) != -1)) {
			return;
		}

		// Events for the same path merge into one PendingEvent, so a burst of writes is delivered
		// once; each new event pushes back its settle time.
		PendingEvent pendingEvent = pendingEvents.get(relPath);
		if (pendingEvent == null) {
			pendingEvent = new PendingEvent(this, relPath);
			pendingEvents.put(relPath, pendingEvent);
		}
		pendingEvent.recordEvent(System.currentTimeMillis(), kind);
		pendingEvents.notifyAll();
	}

	public void run() {
		try {
			WatchKey key;
			do {

				key = watchService.take();
				// The lock is held for the whole batch because recordEvent requires it and
				// CheckerThread reads the same map.
				synchronized (this.pendingEvents) {
					for (WatchEvent event : key.pollEvents()) {
						WatchEvent.Kind kind = event.kind();
						if (StandardWatchEventKinds.OVERFLOW != kind) {
							Path eventPath = (Path) event.context();
							Path dir;
							if (!osName.contains("windows")) {
								// Events from a key that is not in keyPaths cannot be resolved to
								// a directory and are skipped.
								dir = (Path) keyPaths.get(key);
								if (dir == null)
									continue;
							} else {
								dir = this.rootPath;
							}
							String relPath = new File(dir.toString(), eventPath.toString()).getAbsolutePath();

							if (Files.isDirectory(dir.resolve(eventPath), LinkOption.NOFOLLOW_LINKS)) {
								if ((event.kind() == StandardWatchEventKinds.ENTRY_CREATE)
										&& !osName.contains("windows")) {
									try {
										// A newly created directory needs watch keys, and files
										// already written into it raised no events, so they are
										// walked and recorded as creations.
										registerTree(dir);
										// The files already in it raise their events.
										Files.walkFileTree(dir.resolve(eventPath), new SimpleFileVisitor<Path>() {
											@Override
											public FileVisitResult visitFile(Path p, BasicFileAttributes attrs) {
												recordEvent(p.toFile().getAbsolutePath(), StandardWatchEventKinds.ENTRY_CREATE);
												return FileVisitResult.CONTINUE;
											}
										});
									} catch (Exception re) {
										this.log.warn("监听目录 [" + relPath + "] 出现异常，该目录将无法进行监听", re);
									}
								}
							} else {
								recordEvent(relPath, kind);
							}
						}
					}
				}
				// A key whose directory is gone (a module folder removed) is dropped; the other
				// directories stay watched.
				if (!key.reset()) {
					keyPaths.remove(key);
				}
			} while (true);

		} catch (Exception e) {
			// The loop ends only through an exception, which is logged, and watching then stops.
			this.log.error("", e);
		}
	}
}
