package com.dorroro.menu;

import com.dorroro.modules.ModulePathParser;
import com.dorroro.util5.StringUtils2;

/**
 * Menu item registered by a module.
 */
public class MenuItem {
	/**
	 * Key of current menu item.
	 */
	String pathKey;
	
	/**
	 * Key of parent menu item.
	 */
	String parentKey;
	
	String modulePath;
	
	/**
	 * Associated module.
	 */
	String module;
	
	/**
	 * Path of current menu item.
	 */
	String path;
	
	/**
	 * Name of current menu item.
	 */
	String name;
	
	/**
	 * Linked resource.
	 */
	String resourcePath;
	
	/**
	 * Resource handle of current menu item.
	 */
	private ModulePathParser resource;
	
	/**
	 * Order.
	 */
	int order;

	/**
	 * @param module Module name.
	 * @param parentPath Parent path.
	 * @param name Name of current menu item.
	 * @param resourcePath Linked resource key.
	 * @param order Order of menu item.
	 */
	public MenuItem(String module,String modulePath, String parentPath, String name, String resourcePath, String order) {
		this.module = module;
		this.modulePath = modulePath;
		// For parentPath "/a/" and name "b" the path is "/a/b/". A child's parentPath equals its
		// parent's path, so the child's parentKey equals the parent's pathKey.
		this.path = parentPath + name + "/";
		this.pathKey = MenuRegistry.encodeChars(path);
		this.parentKey = MenuRegistry.encodeChars(parentPath);
		this.name = name;
		this.resourcePath = resourcePath;
		Integer parsedOrder = StringUtils2.toInteger(order);
		// When toInteger yields null the order becomes Integer.MAX_VALUE, which places the item
		// after items with non-negative orders.
		this.order = (parsedOrder == null ? 2147483647 : parsedOrder.intValue());
		this.resource = new ModulePathParser(resourcePath);
	}

	public ModulePathParser getResource() {
		return resource;
	}

	public String getPathKey() {
		return pathKey;
	}

	public String getParentKey() {
		return parentKey;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public String getResourcePath() {
		return resourcePath;
	}

	public int getOrder() {
		return order;
	}

	public String getModulePath() {
		return modulePath;
	}

	
}
