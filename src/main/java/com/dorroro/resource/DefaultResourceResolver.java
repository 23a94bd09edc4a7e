/*
 * Checks that a parsed module path names a servable file and builds its handle. lookup throws
 * ModuleLoadException M-00002, in this order, for a sub-path matching an excluded pattern, for a
 * path with no file or resource in the module roots, and for a sub-path under a prefix registered
 * for the module directory. Otherwise the handle's relative path is the sub-path, prefixed by the
 * action unless the parser is in tilde form.
 */
package com.dorroro.resource;

import com.dorroro.module.ModuleException;
import com.dorroro.module.ModuleLoadException;
import com.dorroro.modules.CoreContext;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.modules.ResourceUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class DefaultResourceResolver implements ResourceResolver {
	final DefaultResourceType owner;

	DefaultResourceResolver(DefaultResourceType owner) {
		this.owner = owner;
	}

	public ResourceHandle resolve(ModulePathParser parser)
			throws ModuleException {
		return lookup(parser);
	}

	public void configure(Map config) throws ModuleException {
	}

	public DefaultResourceHandle lookup(ModulePathParser parser)
			throws ModuleException {
		parser.getSubPath();

		for (Iterator iter = DefaultResourceType.excludedPaths.iterator(); iter
				.hasNext();) {
			String pattern = (String) iter.next();
			// Pattern.matches needs the whole sub-path to match the pattern.
			if (Pattern.matches(pattern, parser.getSubPath())) {
				throw new ModuleLoadException("M-00002", parser.getRawPath());
			}
		}

		File file = this.owner.getFile(parser);
		if ((file == null) || (!file.exists()) || (file.isDirectory())) {
			// A missing file or a directory is looked up again as a resource under the module's
			// roots before the path is refused.
			boolean exists = ResourceUtils.findResource(
					parser.getModuleDir(),
					parser.isTildeForm() ? parser.getSubPath()
							: new StringBuilder(String.valueOf(
									parser.getAction())).append("/")
									.append(parser.getSubPath()).toString(),
					CoreContext.getInstance().getPaths(parser.getModuleDir())) != null;

			if (!exists) {
				throw new ModuleLoadException("M-00002", parser.getRawPath());
			}
		}

		List paths = (List) DefaultResourceType.pathsByRoot.get(parser
				.getModuleDir());

		if ((paths != null) && (paths.size() > 0)) {
			for (Iterator iter = paths.iterator(); iter.hasNext();) {
				String path = (String) iter.next();
				// This is a prefix match: a registered private/ blocks private/a.txt.
				if (parser.getSubPath().startsWith(path)) {
					throw new ModuleLoadException("M-00002",
							parser.getRawPath());
				}
			}
		}
		return new DefaultResourceHandle(this.owner, parser,
				parser.getModuleDir(), parser.isTildeForm() ? parser
						.getSubPath() : new StringBuilder(String.valueOf(
						parser.getAction())).append("/")
						.append(parser.getSubPath()).toString(),
				parser.getQuery());
	}
}
