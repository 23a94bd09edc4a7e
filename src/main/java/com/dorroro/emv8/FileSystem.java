package com.dorroro.emv8;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory files keyed by name, with every operation holding the map's lock.
 */
public class FileSystem {
	private Map store;

	private FileSystem() {
		store = new HashMap();
	}

	public static final FileSystem create() {
		return new FileSystem();
	}

	public int truncate(String file, int length) {
		synchronized (store) {
			System.out.println(">>>>>>>>truncate......." + file);
			VirtualFile storedData = (VirtualFile) store.get(file);
			if (storedData == null || storedData.isLocked())
				return -1;
			return storedData.truncate(length);
		}
	}

	/**
	 * Returns -1 for a missing or locked source; an existing file under the target name is
	 * replaced.
	 */
	public int rename(String source, String target) {
		synchronized (store) {
			System.out.println(">>>>>>>>rename......." + source + "," + target);
			VirtualFile storedData = (VirtualFile) store.get(source);
			if (storedData == null || storedData.isLocked())
				return -1;
			VirtualFile cachedData = (VirtualFile) store.remove(source);
			if (cachedData != null) {
				store.put(target, cachedData);
			}
			return 0;
		}
	}

	/**
	 * Creates and registers a file on first open, so later opens return the same instance.
	 */
	public VirtualFile openFile(String name) {
		synchronized (store) {
			VirtualFile storedData = (VirtualFile) store.get(name);
			if (storedData == null) {
				storedData = VirtualFile.create(name);
				store.put(name, storedData);
			}
			return storedData;
		}
	}

	/**
	 * Locked files cannot be deleted; -1 is returned for them and for absent names.
	 */
	public int delete(String name) {
		synchronized (store) {
			System.out.println(">>>>>>>>delete......." + name);
			VirtualFile storedData = (VirtualFile) store.get(name);

			if (storedData == null || storedData.isLocked()) {
				return -1;
			}
			store.remove(name);
			return 0;
		}
	}
}
