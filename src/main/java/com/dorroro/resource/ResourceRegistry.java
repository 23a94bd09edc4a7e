/*
 * Static registry mapping scheme strings to resource types, filled with three providers when the
 * class loads. getTypeFor falls back to the shared default type for an unknown scheme. resolve
 * turns a valid parsed path into that type's local path and returns the raw path for an invalid
 * one.
 */
package com.dorroro.resource;

import com.dorroro.datasource.DsServiceProvider;
import com.dorroro.invoke2.JavaSourceService;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.query2.QueryModule;

import java.util.HashMap;
import java.util.Map;

public final class ResourceRegistry {
	private static Map types = new HashMap();
	private static DefaultResourceType defaultType = new DefaultResourceType();
	static {
		register(new QueryModule());
		register(new DsServiceProvider());
		register(new JavaSourceService());
	}

	private ResourceRegistry() {
	}

	public static String resolve(ModulePathParser parser) {
		if (!parser.isValid())
			return parser.getRawPath();
		ResourceType provider = getTypeFor(parser.getAction());
		if (provider == null) {
			return parser.getRawPath();
		}
		return provider.getLocalPath(parser);
	}

	public static void register(ResourceType resourceType) {
		// A later type with the same scheme replaces the earlier one.
		types.put(resourceType.getScheme(), resourceType);
	}

	public static String resolve(String path) {
		return resolve(new ModulePathParser(path));
	}

	public static ResourceType getTypeFor(String action) {
		ResourceType t = (ResourceType) types.get(action);
		if (t == null) {
			t = defaultType;
		}
		return t;
	}
}
