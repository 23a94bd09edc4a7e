/*
 * At filter start-up, calls deployFromDevDir and then startWatching on the DeployManager instance.
 * Any exception is printed rather than rethrown, so filter initialization continues.
 */
package com.dorroro.deploy;

import com.dorroro.web2.FilterInitializer;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

/**
 * 启动初始化器
 */
public class StartupInitializer implements FilterInitializer{

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		try {
			DeployManager.getInstance().deployFromDevDir().startWatching();
		}catch (Exception e) {
            e.printStackTrace();
        }
	}

}
