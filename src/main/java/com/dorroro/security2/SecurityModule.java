/*
 * Registers the security navigation hooks at module start: a NavInterceptor on the framework
 * filter and a NavPathHolder value provider under "NAV_PATH".
 */
package com.dorroro.security2;

import com.dorroro.module.Module;
import com.dorroro.navpath.NavPathHolder;
import com.dorroro.variable.ValueProviderAdapter;
import com.dorroro.web2.FrameworkFilter;

public class SecurityModule implements Module{
	/* (non-Javadoc)
	 * @see com.dorroro.module.Module#getName2()
	 */
	@Override
	public String getName() {
		return "Security";
	}

	/* (non-Javadoc)
	 * @see com.dorroro.module.Module#start()
	 */
	@Override
	public void start() {
		FrameworkFilter ff = FrameworkFilter.getInstance();
		// If no framework filter instance exists, the listener is skipped, but the value provider
		// is still registered.
		if(ff != null){
			ff.addListener(new NavInterceptor());
		}
		ValueProviderAdapter.register("NAV_PATH", new NavPathHolder());
	}
	
}
