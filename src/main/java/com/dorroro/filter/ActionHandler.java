package com.dorroro.filter;

import com.dorroro.module.ModuleException;

/**
 * 动作处理
 **/
public interface ActionHandler {
	
	/**
	 * The context type depends on the implementation, for example a response context or an invoke
	 * context.
	 */
	public Context2 getContext();
	
	/**
	 * 处理错误信息
	 * 
	 * @param e ModuleException
	 */
	public void handleError(ModuleException e);

}
