/*
 * Runs the resource's method for an invoke handler, passing the handler's invocation arguments and
 * storing the return value back on the same invocation context. The arguments' runtime classes
 * pick the overload. The handler's runtime class is the caller checked against AllowClasses and
 * DenyClasses.
 */
package com.dorroro.invoke2;

import com.dorroro.filter.ActionHandler;
import com.dorroro.invoke.InvokeHandler;
import com.dorroro.module.ModuleException;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceProcessor;

/**
 * <h4 style="color:red">业务反射调用处理器</h4>
 * <p>通过上下文{@link ReflectContext}调用业务方法,并将执行结果记录在 InvocationContext</p>
 * <p>如果发生异常,异常将会被包装成ModuleException</p>
 * 
 */
public class ReflectActionHandler implements ResourceProcessor{

	@Override
	public void process(ResourceHandle resource, ActionHandler handler)
			throws ModuleException {
		invoke((ReflectContext)resource,(InvokeHandler)handler);
	}
	public void invoke(ReflectContext r,InvokeHandler handler) throws ModuleException{
		Object[] argumentArr = handler.getInvokeContext().getArgs();
		// A null argument matches only a parameter declared as Object, because ReflectInvoker
		// looks it up as Object.class.
		Object result = ReflectInvoker.invoke(r, handler.getClass(), argumentArr);
		handler.getInvokeContext().setResult(result);
	}

}
