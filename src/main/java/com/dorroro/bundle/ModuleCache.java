/*
 * Keeps a process-wide index of archives, keyed by bundle directory name and archive title, and
 * serves entry lookups and copies from it. load resets the index, registers a listener on the new
 * directory, and in scan mode 0 indexes every .srmd file beneath it. The listener's onChange then
 * re-indexes a file through indexArchive. Every index read or write locks the archives map.
 */
package com.dorroro.bundle;

import com.dorroro.io.FileMonitor;
import com.dorroro.web2.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;

public class ModuleCache {
	// keyed by "<bundle directory name>:<module name>"
	private static Map<String, Archive> archives = new HashMap();
	private static ArchiveFileListener listener = new ArchiveFileListener();
	private static File directory;
	private static ArchiveStore writer;

	public static Entry findEntry(String moduleName, String bundleName, String path) {
		Archive archive;
		synchronized (archives) {
			// The lock covers only this map lookup; getEntry runs after it is released. Returns
			// null if either the archive or the path is unknown.
			archive = archives.get(bundleName + ":" + moduleName);
		}
		if (archive == null) {
			return null;
		} else {
			return archive.getEntry(path);
		}
	}

	public static void load(File dir) {
		LogUtil.info("正在加载模块...");
		synchronized (archives) {
			// The previous load is undone first, so if dir is missing or not a directory, the
			// index stays empty.
			if (directory != null) {
				FileMonitor.removeListener(directory, listener);
				archives.clear();
			}

			if (!dir.exists()) {
				return;
			}

			if (!dir.isDirectory()) {
				return;
			}

			FileMonitor.addListener(dir, listener, ".srmd");
			if (FileMonitor.getScanMode() == 0) {
				Collection files = FileUtils.listFiles(dir, new String[]{"srmd"}, true);
				if (files != null) {
					for (Object o : files) {
						File file = (File) o;
						// Calling indexArchive while holding this lock works because Java monitors
						// are reentrant.
						indexArchive(file);
					}
				}
			}
		}

		directory = dir;
	}

	public static void copyEntry(String moduleName, String bundleName, String path, OutputStream stream)
			throws IOException {
		// Writes nothing, and raises no error, when the entry is not found.
		Entry entry = findEntry(moduleName, bundleName, path);
		if (entry != null) {
			writeEntry(entry, stream);
		}

	}

	public static void writeEntry(Entry entry, OutputStream stream) throws IOException {
		writer.write(entry, stream);
	}

	static void indexArchive(File file) {
		try {
			// Polls every 100 ms until the store is idle; interrupts are swallowed, so the wait
			// continues.
			while (ArchiveStore.isBusy()) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException ignored) {
				}
			}

			synchronized (archives) {
				Archive archive = writer.read(file);
				// A null read leaves any existing mapping for this key unchanged.
				if (archive == null) {
					return;
				}
				String moduleName = archive.getTitle();
				File parent = file.getParentFile();
				String bundleName = parent.getName();
				// A later file with the same parent directory name and title replaces the earlier
				// archive.
				archives.put(bundleName + ":" + moduleName, archive);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	static {
		// The shared store uses the inverse table (DECODE).
		writer = new ArchiveStore().setTransform(new SubstitutionTable(SubstitutionTable.DECODE));
	}
}
