/*
 * Module whose start wires up the variable system. It registers seven adapters with
 * VariableManager under their getName keys and registers value providers with
 * ValueProviderAdapter. It then adds VarDirective to FunctionRegistry and exposes
 * VarTemplateMethod to the template engine as the shared variable var.
 */
package com.dorroro.variable;

import com.dorroro.directive.VarDirective;
import com.dorroro.function.ClientInfoFunction;
import com.dorroro.function.CurrentDateQuery;
import com.dorroro.function.HostInfoFunction;
import com.dorroro.function.ServerTimeFunction;
import com.dorroro.module.Module;
import com.dorroro.sqlfunc.FunctionRegistry;
import com.dorroro.template2.TemplateEngine;
import com.dorroro.template3.VarTemplateMethod;

public class SystemVariableModule implements Module {
	private void registerAdapters() {
		// Registration goes through registerAdapter because VariableManager.put only logs a
		// warning; a second start replaces the entries under the same names.
		VariableManager.getInstance().registerAdapter(new SessionAdapter());
		VariableManager.getInstance().registerAdapter(new RequestAttributeAdapter());
		VariableManager.getInstance().registerAdapter(new GlobalAdapter());
		VariableManager.getInstance().registerAdapter(new ValueProviderAdapter());
		VariableManager.getInstance().registerAdapter(new QueryAdapter());
		VariableManager.getInstance().registerAdapter(new RequestParamAdapter());
		VariableManager.getInstance().registerAdapter(new CacheAdapter());
	}
	
	private void registerValueProviders() {
		// These keys are reached through the RU adapter; for example, RU with key CUR_TIME calls
		// get on the CurrentDateQuery provider.
		ValueProviderAdapter.register("CUR_TIME", new CurrentDateQuery());
		ValueProviderAdapter.register("CUR_USER", new ServerTimeFunction());
		ValueProviderAdapter.register("GUID", new ClientInfoFunction());
		ValueProviderAdapter.register("SYS_CODE", new HostInfoFunction());
	}
	
	private void registerHandlers() {
		FunctionRegistry.register(new VarDirective());
	}

	private void registerVariableSource() {
		TemplateEngine.addSharedVariable("var", new VarTemplateMethod());
	}
	
	@Override
	public String getName() {
		return "系统变量";
	}

	@Override
	public void start() {
		registerAdapters();
		registerValueProviders();
		registerHandlers();
		registerVariableSource();
	}
}
