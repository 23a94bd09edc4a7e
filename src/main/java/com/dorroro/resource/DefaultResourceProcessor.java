/*
 * Serves a resolved module resource for the request held in the dispatcher's response context.
 * serve first picks the uncacheable extensions and the MIME type from module or global config. It
 * then either dispatches a JSP file through the servlet container with a rewritten URL, or copies
 * any other file's bytes to the response stream. Each I/O or servlet failure becomes
 * ModuleException M-00010.
 */
package com.dorroro.resource;

import com.dorroro.dispatch.ErrorDispatcher;
import com.dorroro.dispatch.ResponseContext;
import com.dorroro.filter.ActionHandler;
import com.dorroro.module.ModuleException;
import com.dorroro.modules.CoreContext;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ResourceUtils;
import com.dorroro.util5.ParamRequestWrapper;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class DefaultResourceProcessor implements ResourceProcessor {
	final DefaultResourceType owner;

	DefaultResourceProcessor(DefaultResourceType owner) {
		this.owner = owner;
	}

	public void process(ResourceHandle resource,
			ActionHandler context) throws ModuleException {
		// Requires the handle built by DefaultResourceResolver and an ErrorDispatcher; arguments
		// of any other type fail the casts.
		serve((DefaultResourceHandle) resource, (ErrorDispatcher) context);
	}

	public void serve(DefaultResourceHandle resource,
			ErrorDispatcher context) throws ModuleException {
		ResponseContext responseContext = context.getResponseContext();
		// Without a response context there is no request or response to serve, so M-00009 is
		// raised with module/relativePath.
		if (responseContext == null) {
			throw new ModuleException("M-00009",
					new StringBuilder(String.valueOf(resource.module))
							.append("/").append(resource.relativePath).toString());
		}
		HttpServletRequest request = responseContext.getRequest();
		HttpServletResponse response = responseContext.getResponse();
		Module mainModule = ModuleManager.getInstance().findModule(
				resource.module);
		String uncache_types = mainModule.getConfig().getStringOrDefault("params",
				"uncache_types", "");
		// The module's own uncache_types wins. When it is empty the global value is used, which
		// defaults to jsp. A value such as jsp,html splits into two types.
		if ((uncache_types == null) || (uncache_types.isEmpty())) {
			uncache_types = ModuleManager.getInstance().getGlobalConfig()
					.getStringOrDefault("params", "uncache_types", "jsp");
		}
		String[] uncacheTypes = uncache_types.split(",");

		String uri = request.getRequestURI().trim();
		// The URI must be non-empty; one ending in a slash or a backslash is refused with M-00002.
		char lc = uri.charAt(uri.length() - 1);
		if ((lc == '/') || (lc == '\\')) {
			throw new ModuleException("M-00002",
					new StringBuilder(String.valueOf(resource.module))
							.append('/').append(resource.relativePath)
							.toString());
		}

		String fileExt = null;

		// The extension is whatever follows the last dot in the whole URI: /mod/page.JSP gives
		// JSP, which is matched case-insensitively against the uncache list.
		int extIndex = uri.lastIndexOf(".");

		if (extIndex != -1) {
			fileExt = uri.substring(extIndex + 1);
			for (int i = 0; i < uncacheTypes.length; i++) {
				if (fileExt.equalsIgnoreCase(uncacheTypes[i])) {
					responseContext.disableCache();
					break;
				}
			}

			// The content type comes from the global mine section, keyed by the lower-case
			// extension; when there is no entry the content type is left unset.
			String mime = ModuleManager.getInstance().getGlobalConfig()
					.getStringOrDefault("mine", fileExt.toLowerCase(), "");

			if ((mime != null) && (!mime.isEmpty())) {
				response.setContentType(mime);
			}
		}

		HttpServletRequest inst = new ParamRequestWrapper(request, true);
		// JSP files are run by the container instead of being copied as bytes.
		if ((fileExt != null) && ("jsp".equalsIgnoreCase(fileExt.trim()))) {
			// For module shop, relativePath view/a.jsp and query id=3, this is / plus the path
			// ModuleManager derives from shop/view/a.jsp and the module's roots, followed by
			// ?id=3.
			String forwardPath = new StringBuilder("/")
					.append(ModuleManager
							.getRelativePath(
									new StringBuilder(String.valueOf(
											resource.module)).append('/')
											.append(resource.relativePath)
											.toString(),
									CoreContext.getInstance().getPaths(
											mainModule)))
					.append(((resource.query == null) || (resource.query
							.isEmpty())) ? "" : new StringBuilder("?")
							.append(resource.query).toString()).toString();

			String domain = new StringBuilder(
					String.valueOf(((ParamRequestWrapper) inst).getScheme()))
					.append("://")
					.append(((ParamRequestWrapper) inst).getServerName())
					.append(":")
					.append(((ParamRequestWrapper) inst).getServerPort())
					.toString();

			ParamRequestWrapper wrapper = (ParamRequestWrapper) inst;
			wrapper
					.setRequestUrl(new StringBuilder(String.valueOf(domain))
							.append(inst.getContextPath()).append(forwardPath)
							.toString());
			wrapper
					.setRequestUri(new StringBuilder(String.valueOf(inst
							.getContextPath())).append(forwardPath).toString());

			RequestDispatcher dispatcher = inst
					.getRequestDispatcher(forwardPath);
			try {
				// A handled context, as set by ResourceRenderTag, includes the JSP so the caller's
				// output continues; otherwise control is forwarded to it.
				if (responseContext.isHandled()) {
					dispatcher.include(inst, response);
				} else {
					dispatcher.forward(inst, response);
				}

				return;
			} catch (IOException e) {
				throw new ModuleException(
						"M-00010",
						e,
						new StringBuilder(String.valueOf(resource.module))
								.append('/').append(resource.relativePath)
								.toString());
			} catch (ServletException e) {
				throw new ModuleException(
						"M-00010",
						e,
						new StringBuilder(String.valueOf(resource.module))
								.append('/').append(resource.relativePath)
								.toString());
			}
		}
		try {
			OutputStream out = response.getOutputStream();

			ResourceUtils
					.copyResource(
							mainModule.getName(),
							CoreContext.getInstance().getPaths(mainModule),
							resource.relativePath, out);

			out.flush();
		} catch (IOException e) {
			throw new ModuleException(
					"M-00010",
					e,
					new StringBuilder(String.valueOf(resource.module)).append(
							'/').append(resource.relativePath).toString());
		}
	}
}
