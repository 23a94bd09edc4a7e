/*
 * Logger handed out by LogManager that forwards every call to a delegate it resolves again on each
 * call. The delegate comes from the global LoggerFactory when that factory has changed, otherwise
 * from an earlier factory, otherwise from an AndroidLogger fallback. So loggers created before
 * setLoggerFactory switch over on their next call.
 */
package com.dorroro.logging;

/**
 * 
 * LogManager下创建的代理日志记录对象
 */
class DelegatingLogger implements Logger2 {
	private Logger2 delegate = null;
	private LoggerFactory factory = null;
	private String tag;
	
	DelegatingLogger(String tag) {
		this.tag = tag;
	}
	
	/**
	 * The comparison with LogManager.factory and the writes to delegate run under the lock. createLogger runs outside
	 * it, so a factory is never called while the lock is held.
	 */
	private Logger2 resolveDelegate() {
		// Set only when a new, non-null global factory is seen. Setting the global factory back to
		// null therefore keeps the current delegate.
		boolean whether = false;
		LoggerFactory current = null;
		synchronized(LogManager.lock) {
			//当全局的LoggerFactory被修改时会更新
			if (factory != LogManager.factory && LogManager.factory != null) {
				whether = true;
				factory = LogManager.factory;
				current = factory;
			}
		}
		if (whether && current != null) {
			// If createLogger throws, factory is already recorded, so later calls do not retry it
			// and keep the previous delegate or the fallback.
			Logger2 created = current.createLogger(tag);
			synchronized(LogManager.lock) {
				// Another thread may have recorded a newer factory in the meantime; only a logger
				// from the factory still recorded is installed.
				if (factory == current) {
					delegate = created;
				}
			}
		}
		synchronized(LogManager.lock) {
			// Covers both the case of no factory yet and a factory whose createLogger returned
			// null. A later factory change still replaces this fallback.
			if (delegate == null) {
				delegate = new AndroidLogger(tag);
			}
			return delegate;
		}
	}

	@Override
	public void error(String message) {
		resolveDelegate().error(message);
	}

	@Override
	public void error(String message, Throwable thr) {
		resolveDelegate().error(message, thr);
	}

	@Override
	public void info(String message) {
		resolveDelegate().info(message);
	}

	@Override
	public void info(String message, Throwable thr) {
		resolveDelegate().info(message, thr);
	}

	@Override
	public void warn(String message) {
		resolveDelegate().warn(message);
	}

	@Override
	public boolean isLoggable() {
		return resolveDelegate().isLoggable();
	}

	@Override
	public void warn(String message, Throwable thr) {
		resolveDelegate().warn(message, thr);
	}

	@Override
	public void debug(String message) {
		resolveDelegate().debug(message);
	}

	@Override
	public void debug(String message, Throwable thr) {
		resolveDelegate().debug(message, thr);
	}

}
