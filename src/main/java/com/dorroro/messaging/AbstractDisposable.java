package com.dorroro.messaging;

import com.dorroro.protocol.Request2;

/**
 * Abstract class for disposable objects.
 *
 */
public abstract class  AbstractDisposable implements Request2, Disposable {

	private volatile Boolean disposed = false;
	private Disposable listener;

	/**
	 * Returns the wrapped request object
	 * @return request object
	 */
	public abstract Request2 getConnection();

	/**
	 * Sets optional listener for disposable object.
	 *
	 * @param listener associated listener
	 */
	public void setListener(Disposable listener) {
		this.listener = listener;
	}

	@Override
	public void dispose() {
		// The lock makes the listener run at most once; disposed is set only after it returns, so
		// a throwing listener leaves this undisposed.
		synchronized (this) {
			if (!disposed) {
				if (listener != null) {
					listener.dispose();
				}
				disposed = true;
			}
		}
	}

	public boolean isDisposed() {
		return disposed;
	}
}
