/*
 * Keeps menu items built from each module's menus.csv in three static maps: items by module and
 * path key, item keys by directory and module name, and child lists by module and parent key.
 * onLoad reads each existing menus.csv for the module; onChange then removes and reloads one file,
 * so an edited file replaces its old entries. getItems returns a child list that sortItems has put
 * in order.
 */
package com.dorroro.menu;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.dorroro.csv.CsvReader;
import com.dorroro.hook.ModuleLoadListener;
import com.dorroro.io.FileChangeListener;
import com.dorroro.io.FileMonitor;
import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;

/**
 * Menu registration.
 */
public class MenuRegistry implements FileChangeListener, ModuleLoadListener {
	private static Log log = LogFactory.getLog(MenuRegistry.class);
	private static Map itemsByPath = new HashMap();
	private static Map itemsByParent = new HashMap();
	private static Map keysByModule = new HashMap();

	/**
	 * Encode a string as the concatenated decimal codes of its characters.
	 * 
	 * @param text
	 *            Original string.
	 * @return Encoded string.
	 */
	public static String encodeChars(String text) {
		if (text == null) {
			return "";
		}
		String result = "";
		char[] chars = text.toCharArray();
		for (char ch : chars) {
			// "/a/" becomes "47" + "97" + "47" = "479747".
			result = result + String.valueOf((int) ch);
		}
		return result;
	}

	/**
	 * Get all the items under a parent key.
	 * 
	 * @param modulePath
	 *            Module path.
	 * @param parentKey
	 *            Parent key.
	 * @return Menu items.
	 */
	public static synchronized List getItems(String modulePath, String parentKey) {
		return (List) itemsByParent.get(modulePath + "-" + parentKey);
	}

	/**
	 * Sort all the items.
	 */
	public static synchronized void sortItems() {
		// Arrays.sort on objects is stable, so items with equal order keep the order they were
		// added in, which follows the rows of menus.csv.
		for (List items : (Collection<List>) itemsByParent.values()) {
			MenuItem[] temp = (MenuItem[]) items.toArray(new MenuItem[items.size()]);
			Arrays.sort(temp, new Comparator<MenuItem>() {
				@Override
				public int compare(MenuItem e1, MenuItem e2) {
					return e1.getOrder() < e2.getOrder() ? -1 : (e1.getOrder() == e2.getOrder() ? 0 : 1);
				}

			});
			// The list is refilled in place, so callers already holding it from getItems see the
			// new order.
			items.clear();
			items.addAll(Arrays.asList(temp));
		}
	}

	/**
	 * Add a menu item.
	 * 
	 * @param item
	 *            Menu item.
	 */
	public static synchronized void addItem(MenuItem item) {
		// The first item for a path wins; a later row naming an existing path, including a parent
		// segment shared with an earlier row, is ignored, so its resource and order are not
		// applied.
		if (itemsByPath.containsKey(item.module + "-" + item.pathKey)) {
			return;
		}
		itemsByPath.put(item.module + "-" + item.pathKey, item);

		// Recording the key under directory and module name lets removeMenus drop all of one
		// file's items at once.
		List key = (List) keysByModule.get(item.module + "-" + item.modulePath);
		if (key == null) {
			key = new ArrayList();
			keysByModule.put(item.module + "-" + item.modulePath, key);
		}
		key.add(item.module + "-" + item.pathKey);

		List items = (List) itemsByParent.get(item.module + "-" + item.parentKey);
		if (items == null) {
			items = new ArrayList();
			itemsByParent.put(item.module + "-" + item.parentKey, items);
		}
		items.add(item);
	}

	private synchronized void loadMenus(Module module, String modulePathFor) throws FileNotFoundException,
			IOException {
		// The file is <modules dir>/<modulePathFor>/<module name>/menus.csv, read as UTF-8 with
		// its first line skipped.
		CsvReader reader = new CsvReader(
				new FileInputStream(
						new File(ModuleManager.getInstance().getModulesDir(), modulePathFor + File.separator
								+ module.getName() + File.separator + "menus.csv")), ' ', Charset.forName("UTF-8"));
		try {
			reader.setSkipFirstLine(true);
			while (reader.hasNextRow()) {
				String part = reader.getField(0);
				String[] parts = part.split("/");
				MenuItem menuItem = null;
				String parentPath = null;
				// Every path segment becomes an item; only the last one carries the resource and order.
				for (int i = 0; i < parts.length; i++) {
					part = parts[i];
					if (i > 0) {
						// Row "a/b": i=0 gives parentPath "/" and path "/a/"; i=1 gives parentPath
						// "/a/" and path "/a/b/".
						parentPath = parentPath + parts[(i - 1)] + "/";
					} else {
						parentPath = "/";
					}
					// Field 2 is the resource, with ${module_path} replaced by the module's
					// prefixed name, and field 1 is the order.
					menuItem = new MenuItem(modulePathFor, module.getName(), parentPath, part, i == parts.length - 1 ? reader
							.getField(2).replaceAll("\\$\\{module_path}", module.getNameWithPrefix(true)) : "", i == parts.length - 1 ? reader
							.getField(1) : "");
					addItem(menuItem);
				}
			}
			// Sorting runs once per file, after all rows are added, across every module's lists.
			sortItems();
			log.debug("已完成菜单的排序");
		} finally {
			reader.close();
		}
	}
	
	public static void  addTestItems(String[] args) throws Exception{
		MenuItem item = new MenuItem("base", "", "测试/测试1", "用户测试","asdfasdfasdfa", "1"); 
		printItem(item);
		
		item = new MenuItem("base", "", "测试/测试1", "角色测试","aaaa", "2"); 
		printItem(item);
	}

	public static synchronized void clearAll() {
		itemsByParent.clear();
		itemsByPath.clear();
		keysByModule.clear();
	}
	
	public static void printItem(MenuItem item) throws Exception{
		System.out.println(item.pathKey);
		System.out.println(item.parentKey);
		System.out.println(item.path);
		System.out.println(item.name);
		System.out.println(item.resourcePath);
		System.out.println(item.order);
	}

	private static synchronized void removeMenus(Module module, String modulePath) {
		// This is the same directory-then-name key addItem builds, since item.module holds the
		// directory path that loadMenus passes in.
		List keys = (List) keysByModule.remove(modulePath + "-" + module.getName());
		MenuItem item;
		if (keys != null) {
			for (Object key : keys) {
				item = (MenuItem) itemsByPath.remove(key);
				// The key set is copied to an array because empty lists are removed from the map
				// during the scan; each removed item is searched for in every parent list.
				for (String parentKey : (String[]) itemsByParent.keySet().toArray(
						new String[itemsByParent.size()])) {
					List items = (List) itemsByParent.get(parentKey);
					if (items != null) {
						items.remove(item);
						if (items.size() == 0) {
							itemsByParent.remove(parentKey);
						}
					}
				}
			}
		}
	}

	private Module context;

	@Override
	public void onLoad(Module module) throws ModuleException {
		// Set before the scan because onChange reads the module from this field.
		context = module;
		ModuleManager moduleManager = ModuleManager.getInstance();
		File[] moduleDirs = moduleManager.getModulesDir().listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isDirectory();
			}
		});
		File menuFile;
		for (File moduleDir : moduleDirs) {
			menuFile = new File(moduleDir, module.getName() + File.separator + "menus.csv");
			if ((menuFile.exists()) && (menuFile.isFile())) {
				onChange(menuFile);
			}
		}
		// Later edits reach onChange through this listener, which is added only when the scan mode
		// is 0.
		if (FileMonitor.getScanMode() == 0) {
			FileMonitor.addListener(moduleManager.getModulesDir(), this, ".csv");
		}
	}

	@Override
	public void onChange(File file) {
		if (!"menus.csv".equals(file.getName())) {
			return;
		}
		try {
			String modulePath = ModuleManager.getInstance().getModuleName(file);
			// Removing first makes a reload replace the file's items instead of having addItem
			// skip them as duplicates.
			removeMenus(this.context, modulePath);
			loadMenus(this.context, modulePath);
		} catch (FileNotFoundException notFound) {
			log.debug("由于没有找到菜单文件，因此不进行菜单的处理");
		} catch (IOException ioError) {
			log.error("处理模块菜单文件失败", ioError);
		}
	}

	@Override
	public void onUnload(Module module) throws ModuleException {
		// Only the listener is removed; items already registered stay in the maps.
		FileMonitor.removeListener(ModuleManager.getInstance().getModulesDir(), this);
	}
}
