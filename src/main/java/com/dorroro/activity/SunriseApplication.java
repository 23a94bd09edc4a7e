/*
 * An Application subclass that stores itself as the process-wide instance and starts subsystems
 * according to integer flags in config.xml. A debug value of 0 registers the crash handler,
 * initDataBase equal to 1 initialises the database, and initServiceManager equal to 1 initialises
 * ServiceManager2. Each flag is read twice, once for the log and once for the test. If reading a
 * flag throws, that step runs anyway, so an unreadable config enables all three.
 */
package com.dorroro.activity;

import android.app.Application;

import com.dorroro.database.DatabaseManager;
import com.dorroro.exception.CommException;
import com.dorroro.log.Logger2;
import com.dorroro.pinpad.ServiceManager2;
import com.dorroro.support.CrashHandler;
import com.dorroro.ui.LayoutUtils;
import com.dorroro.util6.XmlConfigReader;

public class SunriseApplication extends Application {

	private static SunriseApplication instance; // 单例模式对当前对象的引用

	/**
	 * Both accessors return the same field, which is null until onCreate has run.
	 */
	public static SunriseApplication getInstance() {
		return instance;
	}

	public static SunriseApplication getSharedInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LayoutUtils.initScreenSize(this);
		instance = this;

		try {
			Logger2.info(this.getClass(), "debug标志为 " + new XmlConfigReader().readIntConfig(getApplicationContext(), "config.xml", "debug"));
			// Any debug value other than 0 leaves the crash handler unregistered.
			if (new XmlConfigReader().readIntConfig(getApplicationContext(), "config.xml", "debug") == 0) {
				CrashHandler crashHandler = CrashHandler.getInstance();
				// 注册crashHandler
				crashHandler.init(getApplicationContext());
			}
		} catch (CommException e) {
			e.printStackTrace();
			CrashHandler crashHandler = CrashHandler.getInstance();
			// 注册crashHandler
			crashHandler.init(getApplicationContext());
		}

		try {
			Logger2.info(this.getClass(), "initDataBase标志为 " + new XmlConfigReader().readIntConfig(getApplicationContext(), "config.xml", "initDataBase"));
			if (new XmlConfigReader().readIntConfig(getApplicationContext(), "config.xml", "initDataBase") == 1) {
				DatabaseManager.getInstance().init2(getApplicationContext());
			}

		} catch (CommException e) {
			e.printStackTrace();
			DatabaseManager.getInstance().init2(getApplicationContext());
		}

		try {
			Logger2.info(this.getClass(), "initServiceManager标志为 " + new XmlConfigReader().readIntConfig(getApplicationContext(), "config.xml", "initServiceManager"));
			if (new XmlConfigReader().readIntConfig(getApplicationContext(), "config.xml", "initServiceManager") == 1) {
				ServiceManager2.getInstance().init4(getApplicationContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ServiceManager2.getInstance().init4(getApplicationContext());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}
}
