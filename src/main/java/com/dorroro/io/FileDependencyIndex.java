/*
 * Keeps an in-memory index of watched directory trees and the listeners registered on them.
 * register passes directories to findRoot, which either files a directory as a child of an
 * enclosing root or makes it a root that absorbs the roots beneath it. It passes files to
 * registerFile, which records the file name under its root. Listeners are stored under a plain
 * absolute path or a "path:extension" key. getListeners climbs from a file up to a root gathering
 * both kinds of entry, and isTracked decides whether a file under a root is of interest. Every map
 * is read and written under the one lock object.
 */
package com.dorroro.io;

import com.dorroro.console.ExitPrompt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * 用于管理文件目录下各个文件之间依赖关系的索引<br>
 * 套路简介：当增加监听时，记录监听目录，如果目录已经存在子目录（即子目录作为根目录索引并不存在），
 * 则为子目录创建索引并建立索引关系，否则将该目录索引赋值给子目录。<br>
 * 如果找到文件索引：如果文件从属于扩展名索引集合：如果索引中拥有扩展名：按扩名获取监听器集合；<br>
 */
class FileDependencyIndex {
	/**
	 * Guards every collection below; nested locking by methods that call each other works because
	 * Java monitors are reentrant.
	 */
	private Object lock = new Object();
	private List roots = new ArrayList();
	private Map childrenByPath = new HashMap();
	/**
	 * Root absolute path mapped to bare names of files registered under that root, without their
	 * directories.
	 */
	private Map fileNamesByPath = new HashMap();
	private Map extensionsByPath = new HashMap();
	/**
	 * Keys are an absolute path or "absolutePath:extension"; values are listener lists in
	 * registration order.
	 */
	private Map listenersByPath = new HashMap();

	/**
	 * Returns the root covering a directory, updating the index, or null for a non-directory. If
	 * the path lies below a root, it becomes that root's child and the root is returned. If it
	 * lies above a root, that root stops being a root. An equal path is returned as is. If nothing
	 * encloses or equals it, the path becomes a new root. Example: with roots /a/b and /a/c,
	 * registering /a leaves /a as the only root.
	 */
	private File findRoot(File path) {
		if (!path.isDirectory()) {
			return null;
		}
		File find = null;
		synchronized (lock) {
			String fullPath = path.getAbsolutePath();
			boolean newRoot = true;
			if (roots.size() > 0) {
				for (int j = 0; j < roots.size(); j++) {
					File root = (File) roots.get(j);
					String rootPath = root.getAbsolutePath();
					// 如果新增的路径是现有路径的子孙类
					if (isAncestor(path, root)) {
						// 则把为现有路径索引设置子路径
						List rootChildren = (List) childrenByPath
								.get(rootPath);
						if (rootChildren == null) {
							rootChildren = new ArrayList();
							childrenByPath.put(rootPath, rootChildren);
						}
						rootChildren.add(path);
						find = root;
						newRoot = false;
						break;
					}
					// 如果现有路径是新增路径的子路径
					else if (isAncestor(root, path)) {
						// 将原存在的子路径索引
						List droppedChildren = (List) childrenByPath.remove(rootPath);
						List newRootChildren = (List) childrenByPath.get(fullPath);
						if (newRootChildren == null) {
							newRootChildren = new ArrayList();
							childrenByPath.put(fullPath, newRootChildren);
						}
						if (droppedChildren != null) {
							droppedChildren.add(root);
							newRootChildren.addAll(droppedChildren);
						}
						roots.remove(j);
						// Keeps the element shifted into slot j in the check; the loop goes on
						// because one new path may cover several roots.
						j--;
					} else if (rootPath.equals(fullPath)) {
						find = path;
						newRoot = false;
						break;
					}
				}
			}

			if (newRoot) {
				roots.add(path);
				find = path;
			}
		}
		return find;
	}

	/**
	 * 根据根目录和文件获得应该监听这个文件的监听器
	 * 
	 * @param base
	 *            被查询的根目录
	 * @param parent
	 *            当前检查的文件或目录
	 * @param ext
	 *            检查文件后缀
	 * @param listeners
	 *            文件监听者集合
	 */
	private void collectListeners(File base, File parent, String ext,
			List listeners) {
		if (parent == null) {
			return;
		}
		// Stops once parent is a strict ancestor of base, so base itself is still visited.
		if (isAncestor(base, parent)) {
			return;
		}
		synchronized (lock) {
			// At the starting file, exact-path listeners are added and ext becomes the file's
			// extension with its dot and case. Only keys registered in that same form, such as
			// "dir:.jsp", are hit further up.
			if (parent.isFile()) {
				String fullPath = parent.getAbsolutePath();
				String fileExt = FileUtil.getExtension(parent.getName());
				List fileListeners = (List) listenersByPath.get(fullPath);
				if (fileListeners != null && fileListeners.size() > 0) {
					listeners.addAll(fileListeners);
				}
				ext = fileExt;
			} else {
				// Directories add per-extension and plain-path listeners. Example: for /r/a/x.jsp
				// with base /r, the keys tried are /r/a/x.jsp, /r/a:.jsp, /r/a, /r:.jsp and /r.
				String key = parent.getAbsolutePath()+":"+ext;
				List extListeners = (List) listenersByPath
						.get(key);
				if (extListeners != null && extListeners.size() > 0) {
					listeners.addAll(extListeners);
				}
				extListeners = (List) listenersByPath.get(parent.getAbsolutePath());
				if (extListeners != null && extListeners.size() > 0) {
					listeners.addAll(extListeners);
				}
			}
			collectListeners(base, parent.getParentFile(), ext, listeners);
		}
	}

	/**
	 * Manual timing run: fires one listener for every file under the first root, prints the
	 * elapsed milliseconds, then starts FileMonitor on the same directory and waits for the exit
	 * answer.
	 */
	public static void main(String[] args) throws Exception {
		FileChangeListener listener = new FileChangeListener() {

			@Override
			public void onChange(File file) {
				System.out.println("FILE: "+file.getName());
			}
		};
		FileDependencyIndex index = new FileDependencyIndex();
		index.register(new File("E:/Work/contoso/SVN/ESaleB/Source/Web/WebRoot/modules"), 
				listener, ".jsp",".xml");
		long start = System.currentTimeMillis();
		Collection<File> files = FileUtils.listFiles(index.getRoots()[0], new IOFileFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return true;
			}
			
			@Override
			public boolean accept(File file) {
				return true;
			}
		}, new IOFileFilter() {
			
			@Override
			public boolean accept(File file, String name) {
				return true;
			}
			
			@Override
			public boolean accept(File file) {
				return true;
			}
		});
		for (File file : files) {
			FileChangeListener[] listeners = index.getListeners(index.getRoots()[0], file);
			if (listeners!=null) {
				for (FileChangeListener fileChangeListener : listeners) {
					fileChangeListener.onChange(file);
				}
			}
		}
		System.out.println((System.currentTimeMillis()-start)+" 毫秒");
	
		FileMonitor.addListener(new File("E:/Work/contoso/SVN/ESaleB/Source/Web/WebRoot/modules"), listener, "jsp","xml");
		ExitPrompt.waitForAnswer("文件监听已经启动", "Q");
	}

	/**
	 * Records the file's name under the root covering its parent directory and returns that root.
	 * Returns null for a non-file. The name may land under an enclosing root rather than the
	 * direct parent.
	 */
	private File registerFile(File path) {
		synchronized (lock) {
			if (!path.isFile()) {
				return null;
			}
			final File parent = path.getParentFile();
			File root = findRoot(parent);
			List fileNames = (List) fileNamesByPath.get(root.getAbsolutePath());
			if (fileNames == null) {
				fileNames = new ArrayList();
				fileNamesByPath.put(root.getAbsolutePath(), fileNames);
			}
			if (!fileNames.contains(path.getName())) {
				fileNames.add(path.getName());
			}
			return root;
		}
	}

	FileDependencyIndex register(final File path, FileChangeListener listener,
			String... extensions) {
		synchronized (lock) {
			File root = null;
			if (path.isDirectory()) {
				root = findRoot(path);
			} else {
				root = registerFile(path);
			}
			if (root == null) {
				return this;
			}
			// Files, and directories given no extensions, use the plain path key. Otherwise one
			// "path:ext" key is made per extension, exactly as passed.
			if (path.isFile() || extensions == null || extensions.length == 0) {
				List listeners = (List) listenersByPath.get(path
						.getAbsolutePath());
				if (listeners == null) {
					listeners = new ArrayList();
					listenersByPath
							.put(path.getAbsolutePath(), listeners);
				}
				listeners.add(listener);
			} else {
				for (String e : extensions) {
					String key = path.getAbsolutePath()+":"+e;
					List listeners = (List) listenersByPath.get(key);
					if (listeners == null) {
						listeners = new ArrayList();
						listenersByPath.put(key, listeners);
					}
					listeners.add(listener);
				}
				List es = (List) extensionsByPath.get(path.getAbsolutePath());
				if(es==null){
					es = new ArrayList();
					extensionsByPath.put(path.getAbsolutePath(), es);
				}
				// Stored upper-cased and without duplicates for matchesExtension, which compares
				// the upper-cased extension including its dot, so only entries starting with a dot
				// can match.
				for (String e : extensions) {
					if (!es.contains(e.toUpperCase())) {
						es.add(e.toUpperCase());
					}
				}
			}
		}
		return this;
	}

	/**
	 * 查询某个路径与给定路径的子孙关系
	 * 
	 * @param path
	 *            后代路径
	 * @param parent
	 *            父路径
	 * @return 一个值，指示指定路径是不是另一个路径的子孙；两个路径相同时返回 false。
	 */
	boolean isAncestor(File path, File parent) {
		// Walks up path's parents, comparing absolute path strings, and returns false when it
		// reaches the filesystem top.
		String key = parent.getAbsolutePath();
		do {
			path = path.getParentFile();
			if(path==null){
				return false;
			}
			if (key.equals(path.getAbsolutePath())) {
				return true;
			}
		} while (true);
	}

	/**
	 * 查询目前索引中已存在的所有根目录
	 * 
	 * @return 根目录列表
	 */
	File[] getRoots() {
		return (File[]) roots.toArray(new File[roots.size()]);
	}

	/**
	 * 获得某根目录和文件及扩展对应的监听器
	 * 
	 * @param rootPath
	 *            被查询的根目录地址
	 * @param file
	 *            要检查的文件
	 * @return 文件对应的监听器
	 */
	FileChangeListener[] getListeners(File rootPath, File file) {
		// Directories and null give an empty array, never null.
		List<FileChangeListener> listeners = new ArrayList();
		if (file != null && file.isFile())
			collectListeners(rootPath, file, null, listeners);
		return listeners.toArray(new FileChangeListener[listeners
				.size()]);
	}

	/**
	 * 查询指定的根目录是否索引了指定的文件，用于在扫描目录时判断文件是否值得继续扫描子目录和文件
	 * 
	 * @param rootPath
	 *            被查询的根目录地址
	 * @param file
	 *            要检查的文件
	 * @return 文件是否索引
	 */
	boolean isTracked(File rootPath, File file) {
		synchronized (lock) {
			String path = rootPath.getAbsolutePath();
			List fileNames = (List) fileNamesByPath.get(path);
			if (fileNames != null && fileNames.contains(file.getName())) {
				return true;
			}
			List children = (List) childrenByPath.get(path);
			// With children, a file under a child counts only if that child's extensions accept
			// it; failing that, the root's own list decides.
			if (children != null && children.size() > 0) {
				for (Iterator iterator = children.iterator(); iterator
						.hasNext();) {
					File child = (File) iterator.next();
					if (isAncestor(file, child)) {
						if (matchesExtension(file, child)) {
							return true;
						}
					}
				}
				return isAncestor(file, rootPath) && matchesExtension(file, rootPath);
			}
			// Without children, any file below the root counts, whatever its extension.
			return isAncestor(file, rootPath);
		}
	}

	/**
	 * No registered extensions means true. Example: "Page.jsp" gives ".JSP", which a stored ".JSP"
	 * matches and a stored "JSP" does not.
	 */
	boolean matchesExtension(File path, File parent) {
		List extensions = (List) extensionsByPath.get(parent.getAbsolutePath());
		if(extensions==null||extensions.size()==0){
			return true;
		}
		String ext = FileUtil.getExtension(path.getName()).toUpperCase();
		return extensions.contains(ext);
	}
}
