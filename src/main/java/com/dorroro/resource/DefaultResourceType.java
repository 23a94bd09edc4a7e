/*
 * Default resource type: maps a parsed module path to a file in the module's roots and hands out
 * one shared resolver and one shared processor. Its static prefix lists and excluded patterns are
 * shared by every instance and read by DefaultResourceResolver, so registering a path or pattern
 * affects every lookup made afterwards.
 */
package com.dorroro.resource;

import com.dorroro.filter.ActionHandler;
import com.dorroro.modules.CoreContext;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.util5.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DefaultResourceType implements ResourceType {
	static final Map pathsByRoot = new HashMap();
	static final Vector excludedPaths = new Vector();
	private Log log = LogFactory.getLog(super.getClass());
	private DefaultResourceResolver resolver = new DefaultResourceResolver(this);

	private DefaultResourceProcessor processor = new DefaultResourceProcessor(
			this);

	/**
	 * Records the part of path after the /action/ segment as a blocked prefix:
	 * /srv/app/shop/private with action shop stores private/. Without that segment nothing is
	 * stored, though an empty list is still created.
	 */
	public static void registerPath(String action, File path) {
		if (path == null) {
			return;
		}

		List paths = (List) pathsByRoot.get(action);
		if (paths == null) {
			paths = new ArrayList();
			pathsByRoot.put(action, paths);
		}
		String pt = path.getAbsolutePath().replace('\\', '/');
		if (!pt.endsWith("/")) {
			pt = new StringBuilder(String.valueOf(pt)).append("/").toString();
		}

		int rt = pt.indexOf(new StringBuilder("/").append(action).append("/")
				.toString());

		if (rt != -1) {
			String sub = pt.substring(rt
					+ new StringBuilder("/").append(action).append("/")
							.toString().length());
			if (!paths.contains(sub)) {
				paths.add(sub);
			}
		}
	}

	public static void addExcludedPaths(String... values) {
		if (values == null) {
			return;
		}

		for (String value : values) {
			// Patterns are stored as converted regexes, and duplicates are skipped.
			String pattern = StringUtils2.toRegex(value);
			if (!excludedPaths.contains(pattern)) {
				excludedPaths.add(pattern);
			}
		}
	}

	public ResourceProcessor createProcessor(ActionHandler action) {
		return this.processor;
	}

	public String getScheme() {
		return "";
	}

	public String getDisplayName() {
		return "普通资源";
	}

	public String getLocalPath(ModulePathParser parser) {
		// Requires getFile to find a file; a null result throws.
		return getFile(parser).getAbsolutePath();
	}

	public ResourceResolver getResolver() {
		return this.resolver;
	}

	public File getFile(ModulePathParser parser) {
		// Builds moduleDir/action/subPath, or moduleDir/subPath in tilde form, and searches for it
		// across the module's roots.
		String dir = new StringBuilder(String.valueOf(parser.getModuleDir()))
				.append(File.separator)
				.append(parser.isTildeForm() ? parser.getSubPath()
						: new StringBuilder(String.valueOf(parser.getAction()))
								.append("/").append(parser.getSubPath())
								.toString()).toString();
		String[] roots = CoreContext.getInstance().getPaths(
				parser.getModuleDir());
		return ModuleManager.findFile(dir, roots);
	}

}
