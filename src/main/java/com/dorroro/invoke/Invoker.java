/*
 * Calls a module by path from code, passing the arguments in and returning whatever result the
 * module stores in the InvokeContext, or null if it stores none.
 */
package com.dorroro.invoke;

import com.dorroro.module.ModuleException;
import com.dorroro.modules.Module;
import com.dorroro.modules.ModuleManager;
import com.dorroro.modules.ModulePathParser;

/**
 * 内部调用器
 **/
public class Invoker {

	/**
	 * An invalid path throws M-00019 and an unknown module throws M-00001. A new handler is made
	 * for each call, so arguments never carry over between calls.
	 */
	public static Object invoke(String path, Object... object) throws ModuleException {
		ModulePathParser _ppp = new ModulePathParser(path);
		if (!_ppp.isValid()) {
			throw new ModuleException("M-00019", path);
		}
		Module _mo = ModuleManager.getInstance().findModule(_ppp.getModuleDir());
		if (_mo == null) {
			throw new ModuleException("M-00001", _ppp.getModuleDir());
		}
		InvokeHandler handler = new InvokeHandler();
		handler.getInvokeContext().addArgs(object);
		_mo.handle(_ppp, handler);
		return handler.getInvokeContext().getResult();
	}

}
