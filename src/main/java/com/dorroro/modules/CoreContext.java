/*
 * Resolves the search paths for a module or start point by combining paths from a static,
 * process-wide PathProvider with the extends paths that ModuleManager reports. Instances are kept
 * per thread in a ThreadLocal, and getInstance creates one on first use.
 */
package com.dorroro.modules;

import com.dorroro.util5.ArrayUtils;

public class CoreContext {
	
	private static PathProvider provider = null;
	private static final ThreadLocal current = new ThreadLocal();
	
	private CoreContext(){		
	}
	
	
	public static CoreContext getInstance(){
		CoreContext context = (CoreContext)current.get();
		// The first call on a thread creates a context and stores it for that thread, so later
		// calls on the same thread return the same object.
		return context == null ?  setInstance(new CoreContext()) : context;
	}
	
	public static CoreContext setInstance(CoreContext ctx){
		current.set(ctx);
		return ctx;
	}
	
	public static void setProvider(PathProvider paths){
		provider = paths;
	}
	
	public String[] getPaths(Module module){
		return getPaths(module.getName());
	}
	
	public String[] getPaths(String startPoint){
		String[] paths1 = provider == null ? null : provider.resolve(startPoint);
		
		String[] paths2 = ModuleManager.getInstance().getExtends(startPoint);
		
		
		// With no provider, or a provider that returns null or an empty array, the extends paths
		// are returned unchanged.
		if(paths1 == null){
			return paths2;
		} else if( paths1.length == 0 ) {
			return paths2;
		} else {
			// Sized to hold both arrays, so merge can copy every provider path and every extends
			// path into one result.
			String[] paths = new String[paths1.length + paths2.length];
			ArrayUtils.merge(paths1, paths2, paths);
			return paths;
		}
	}
	
	public String[] getRootPaths(){
		// The root paths are the ones resolved for the empty start point.
		return getPaths("");
	}
	
}
