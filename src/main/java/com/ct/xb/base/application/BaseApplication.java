/*
 * Exposes the Application as a static Context, falling back to XBsdkUtil.context until onCreate
 * has stored the instance.
 */
package com.ct.xb.base.application;

import android.app.Application;
import android.content.Context;

import com.ct.xb.sdkutil.XBsdkUtil;

public class BaseApplication extends Application {

	private static BaseApplication application;

	public static Context getInstance() {
		return application == null ? XBsdkUtil.context : application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}
}
