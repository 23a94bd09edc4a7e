/*
 * Holds one module's name, key, directory, ini config and hooks, and routes resource requests
 * through those hooks. addHook files a hook into each of four lists whose interface it implements,
 * so one hook can sit in several lists. install and uninstall walk the installers list, and load
 * and unload walk the loaders list, in registration order; an exception stops the walk and skips
 * the log line. handle finds the resource type for the request's action, has PermissionHook
 * filters vet the path and then the resolved handle, and finally lets AuthHook interceptors veto
 * or observe processing. setConfig must run before any of the info getters.
 */
package com.dorroro.modules;

import com.dorroro.filter.ActionHandler;
import com.dorroro.hook.AuthHook;
import com.dorroro.hook.Hook;
import com.dorroro.hook.ModuleLoadListener;
import com.dorroro.hook.ModuleUnloadListener;
import com.dorroro.hook.PermissionHook;
import com.dorroro.module.ModuleException;
import com.dorroro.module.ModuleLoadException;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceProcessor;
import com.dorroro.resource.ResourceRegistry;
import com.dorroro.resource.ResourceType;
import com.dorroro.util5.Ini;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 模块，负责调用各类钩子并分发资源请求
 *
 * 
 */
public class Module {
	
    private static final Log log = LogFactory.getLog(Module.class);
	private File directory;
	private String name;
	private String key;
	
	private List filters = new ArrayList();
	private List interceptors = new ArrayList();
	private List loaders = new ArrayList();
	private List installers = new ArrayList();
	private List dependents = new ArrayList();
	
	private Ini config = null;
    
    
    /**
     * Installers are ModuleUnloadListener hooks, and installing calls onLoad on each of them.
     */
    public void install() throws ModuleException {
        for (Iterator itr = installers.iterator(); itr.hasNext();) {
        	((ModuleUnloadListener) itr.next()).onLoad(this);
        }
        log.debug("模块 [" + getInfoName() + "] 已经安装完毕");
    }
    
    
    public void uninstall() throws ModuleException {
        for (Iterator itr = installers.iterator(); itr.hasNext();) {
        	((ModuleUnloadListener) itr.next()).onUnload(this);
        }
        log.debug("模块 [" + getInfoName() + "] 已经删除完毕");
    }
	
    public void load() throws ModuleException {
        for (Iterator itr = loaders.iterator(); itr.hasNext();) {
        	((ModuleLoadListener) itr.next()).onLoad(this);
        }
        log.debug("模块 [" + getInfoName() + "] 已经加载");
    }  
	
	public void unload() throws ModuleException {
        for (Iterator itr = loaders.iterator(); itr.hasNext();) {
        	((ModuleLoadListener) itr.next()).onUnload(this);
        }
        log.debug("模块 [" + getInfoName() + "] 已经卸载");
	}	


	/**
	 * Permission is checked twice: on the parsed path before resolving, and on the handle after
	 * resolving. A refusal and a null resolution both throw the same M-00002 error, so a denied
	 * resource is reported the same way as a missing one.
	 */
	private ResourceHandle findHandler(ResourceType res,ModulePathParser info) throws ModuleException {
		
        for (Iterator itr = filters.iterator(); itr.hasNext();) {
        	PermissionHook filter = (PermissionHook)itr.next();
        	if( !filter.isPermitted(info) ){
        		throw new ModuleException("M-00002",info.getRawPath());
        	}
        }
        
		ResourceHandle handle = res.getResolver().resolve(info);
		if( handle == null ){
			throw new ModuleException("M-00002",info.getRawPath());
		}
		
        for (Iterator itr = filters.iterator(); itr.hasNext();) {
        	PermissionHook filter = (PermissionHook)itr.next();
        	if( !filter.isPermitted(handle) ){
        		throw new ModuleException("M-00002",info.getRawPath());
        	}
        }
		return handle;
	}
	
	/**
	 * If any interceptor returns false, dispatch returns quietly: the processor never runs, no
	 * error is raised, and no interceptor gets onCheck. onCheck is called on every interceptor
	 * only after process has completed normally.
	 */
	private void dispatch(ResourceType res,ResourceHandle handler,ActionHandler filter) throws ModuleException {
		for (Iterator itr = interceptors.iterator(); itr.hasNext();) {
			if(!((AuthHook) itr.next()).isAllowed(handler, filter) ){
				return;
			}
        }
		ResourceProcessor executor = res.createProcessor(filter);
		executor.process(handler, filter);
		for (Iterator itr = interceptors.iterator(); itr.hasNext();) {
			((AuthHook) itr.next()).onCheck(handler, filter);
		}
	}
	
	public void handle(ModulePathParser info,ActionHandler filter) throws ModuleException {
		ResourceType res = ResourceRegistry.getTypeFor(info.getAction());
		ResourceHandle handler = findHandler(res,info);
		if( handler == null ){
			throw new ModuleLoadException("M-00002",info.getRawPath());
		}
		dispatch(res,handler,filter);
	}
	
	/**
	 * With prefix set, "!" is prepended, so a module named "crm" becomes "!crm"; otherwise the
	 * bare name is returned.
	 */
	public String getNameWithPrefix(boolean prefix){
		if( prefix ) {
			return "!" + name;
		} else {
			return name;
		}
	}
	
	void setConfig(Ini config) {
		this.config = config;
	}
	/**
	 * The checks are independent ifs, not else-ifs, so a hook implementing both AuthHook and
	 * PermissionHook is added to both the interceptors list and the filters list.
	 */
	void addHook(Hook hook) {
		if(hook instanceof ModuleLoadListener){
			loaders.add((ModuleLoadListener)hook);
		}
		if(hook instanceof AuthHook){
			interceptors.add((AuthHook)hook);
		}
		if(hook instanceof ModuleUnloadListener){
			installers.add((ModuleUnloadListener)hook);
		}
		if(hook instanceof PermissionHook){
			filters.add((PermissionHook)hook);
		}
	}
	void addDependent(Module module) {
		dependents.add(module);
	}
	/**
	 * Only the hook lists are emptied; dependents survive until clearDependents is called.
	 */
	void clearHooks() {
		loaders.clear();
		interceptors.clear();
		installers.clear();
		filters.clear();
	}
	void clearDependents() {
		dependents.clear();
	}
	
	public File getDirectory() {
		return directory;
	}
	public String getName() {
		return getNameWithPrefix(false);
	}
	public Ini getConfig() {
		return config;
	}
	/**
	 * Reads the "name" key of the "info" section of the ini config, so setConfig must already have
	 * been called.
	 */
	public String getInfoName(){
		return config.get("info", "name");
	}
	public String getVersion(){
		return config.get("info", "version");
	}
	public String getAuthor(){
		return config.get("info", "author");
	}
	public String getKey() {
		return key;
	}
	void setDirectory(File directory) {
		this.directory = directory;
	}
	void setKey(String key) {
		this.key = key;
	}
	void setName(String name) {
		this.name = name;
	}

}
