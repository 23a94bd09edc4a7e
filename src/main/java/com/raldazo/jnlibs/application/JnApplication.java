/*
 * Base Application that, on creation, starts the FIR SDK, stores the application context, and
 * configures the Logger and the shared ImageLoader singleton. Subclasses supply only isDebug,
 * which switches Logger output fully on or off.
 */
package com.raldazo.jnlibs.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

import im.fir.sdk.FIR;

/**
 * 应用程序抽象类
 */
public abstract class JnApplication extends Application
{
	protected Context context;
	
	/**
	 * 是否为调试模式
	 */
	public abstract boolean isDebug();
	
	@Override
	public void onCreate()
	{
		// FIR.init runs before super.onCreate, so the SDK starts ahead of the rest of the setup
		// here.
		FIR.init(this);
		super.onCreate();
		// The context must be stored before initImageLoader, which hands it to the configuration
		// builder.
		context = getApplicationContext();
		initLogger();
		initImageLoader();
	}
	
	@SuppressWarnings("deprecation")
	private void initLogger()
	{
		Logger.init("com.raldazo.logger")
		.setMethodCount(2)
		.hideThreadInfo()
		.setLogLevel(isDebug()?LogLevel.FULL:LogLevel.NONE)
		.setMethodOffset(2);
	}
	
	private void initImageLoader()
	{
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
		//线程池内加载的数量
		builder.threadPoolSize(3);
		// NORM_PRIORITY is 5, so loader threads run at priority 3.
		builder.threadPriority(Thread.NORM_PRIORITY - 2);
		builder.denyCacheImageMultipleSizesInMemory();
		// 将保存的时候的URI名称用MD5 加密
		builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		builder.diskCacheSize(50 * 1024 * 1024);//50MB
		builder.memoryCache(new WeakMemoryCache());
		// LIFO serves the most recently requested image first.
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(builder.build());
	}
}
