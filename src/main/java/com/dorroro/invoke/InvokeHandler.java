/*
 * Action handler for in-process calls. It gives the module an InvokeContext for the arguments and
 * result, and discards any error passed to handleError.
 */
package com.dorroro.invoke;

import com.dorroro.filter.ActionHandler;
import com.dorroro.filter.Context2;
import com.dorroro.module.ModuleException;

/**
 * 处理内部调用信息
 **/
public class InvokeHandler implements ActionHandler {

	private InvokeContext context = new InvokeContext();

	@Override
	public Context2 getContext() {
		return getInvokeContext();
	}

	/**
	 * 暂时不处理错误信息
	 */
	@Override
	public void handleError(ModuleException e) {
		// do nothing
	}

	public InvokeContext getInvokeContext() {
		return context;
	}
}
