/*
 * Splits a request's sub-path into a class name and a method name, and records the module the
 * class is loaded from, for ReflectInvoker to use. Example splits: Test gives class Test and
 * method main, Test/run gives Test and run, and Test.run gives Test and run.
 */
package com.dorroro.invoke2;

import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceType;

/**
 * <h4 style="color:red">反射业务调用上下文</h4>
 * <p>反射业务调用上下文主要用于描述资源信息，一般来说要调用一段反射业务逻辑，需要提供以下信息：条件信息{@link ModulePathParser}、模块信息 {@link Module}及
 * 业务逻辑调用点{@link JavaSourceService}</p>
 * 
 */
class ReflectContext implements ResourceHandle{
	
	private JavaSourceService host;
	private Module resolver;
	private ModulePathParser request;
	private String className;
	private String methodName;

	ReflectContext(JavaSourceService host, ModulePathParser request) throws ModuleException {
		String path = request.getSubPath();
		
		// An empty sub-path returns at once, leaving every field null, including the host and the
		// module.
		if (path.isEmpty()) {
			return;
		}
		
		this.host = host;
		this.resolver = ModuleManager.getInstance().findModule(request.getModuleDir());
		this.request = request;

		path = path.trim();
		// A single leading character with code 47 is dropped before splitting.
		if (path.charAt(0) == 47) {
			path = path.substring(1);
		}

		int pos = path.indexOf("/");
		int apos = path.indexOf(".");
		String turnaround;
		// The slash wins over the dot when both appear: a.b/c gives class a.b and method c, while
		// a/b.c gives class a and method b.c.
		if (pos == -1 && apos == -1) {
			this.className = path;
			turnaround = "main";
		} else if (pos != -1) {
			this.className = path.substring(0, pos);
			turnaround = path.substring(pos + 1);
		} else {
			this.className = path.substring(0, apos);
			turnaround = path.substring(apos + 1);
		}

		this.methodName = turnaround;
	}

	@Override
	public ResourceType getProvider() {
		return this.host;
	}

	@Override
	public ModulePathParser getFileName() {
		return this.request;
	}

	public String getClassName() {
		return this.className;
	}

	public String getMethodName() {
		return this.methodName;
	}

	public Module getResolver() {
		return this.resolver;
	}
}
