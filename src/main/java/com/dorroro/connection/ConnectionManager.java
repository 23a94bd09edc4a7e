/*
 * Keeps one process-wide instance that owns the connection to one detected device and moves it
 * through a set of states. connect() stores the driver and settings, moving from NOT_INIT to
 * DISCONNCECTED. initialize() detects the device through CONNECTING to CONNECTED, and disconnect()
 * hands power-off to a DisconnectThread through DISCONNECTING. reset() returns the manager to
 * NOT_INIT. State checks and changes are made while holding the static log object as the lock,
 * which DisconnectThread also takes.
 */
package com.dorroro.connection;

import android.content.Context;
import android.os.Handler;

import com.dorroro.device3.ConnectionState;
import com.dorroro.device3.DeviceController;
import com.dorroro.device9.DeviceException;
import com.dorroro.device9.DeviceFinder;
import com.dorroro.device9.DeviceSession;
import com.dorroro.device9.OperationResult;
import com.dorroro.connector.ConnectorSource;
import com.dorroro.event.Event;
import com.dorroro.event.EventDispatcher;
import com.dorroro.logging.LogManager;
import com.dorroro.logging.Logger2;

public class ConnectionManager implements com.dorroro.device3.DeviceController {
	
	static Logger2 log = LogManager.getLogger(ConnectionManager.class);
	private DeviceFinder driver;
	private ConnectorSource config;
	private Context context;
	private DisconnectThread disconnectThread;
	
	private ConnectionManager() {
	}
	
	/**
	 * Proceeds only from CONNECTED or CONNECTING. Power-off runs on a separate thread and the
	 * caller waits at most 300 ms, so this can return while the state is still DISCONNECTING.
	 */
	private void closeOnError(Throwable error) {
		synchronized (log) {
			if (this.state != ConnectionState.CONNECTED && this.state != ConnectionState.CONNECTING) {
				log.info("not expected state to disconnect!" + this.state);
				return;
			}
			this.state = ConnectionState.DISCONNECTING;
		}
		
		disconnectThread = new DisconnectThread(this);
		disconnectThread.start();
		try {
			disconnectThread.join(300);
		} catch (InterruptedException e) {
		}
	}
	
	private static ConnectionManager instance;
	/**
	 * Creates the single instance lazily under the lock. A new instance starts in NOT_INIT.
	 */
	public static final DeviceController getInstance() {
		synchronized (log) {
			if(instance == null) {
				instance = new ConnectionManager();
			}
		}
		
		return instance;
	}
	
	ConnectionState state = ConnectionState.NOT_INIT;
	
	DeviceSession device;
	EventDispatcher handlerProvider;

	/**
	 * detect and connect to peripherals
	 */
	@Override
	public void initialize() throws Exception {
		synchronized (log) {
			if (ConnectionState.DISCONNCECTED != this.state) {
				log.info("not expected state to connect!" + this.state);
				return;
			}
			this.state = ConnectionState.CONNECTING;
		}
		
		try {
			// The wrapper given to the driver treats every event it receives as a disconnect. It
			// updates this manager's state first, then forwards the event to the caller's
			// dispatcher.
			device = driver.detect(context, config, new EventDispatcher() {
				@Override
				public Handler getHandler() {
					return handlerProvider.getHandler();
				}
				
				public void onDisconnect(final OperationResult result, final Handler handler) {
					if (result.isUserCanceled()) {
						log.info("user to disconnect device!");
					} else {
						log.error("device try to disconnect!meeting error!", result.getError());
					}
					
					// Only a CONNECTED manager is moved to DISCONNCECTED and loses its device. In
					// any other state this callback changes nothing here before forwarding.
					synchronized (log) {
						if (ConnectionManager.this.state == ConnectionState.CONNECTED) {
							ConnectionManager.this.state = ConnectionState.DISCONNCECTED;
							ConnectionManager.this.device = null;
						} 
					}
					
					// The event is forwarded on a new thread, so the caller's handler does not run
					// inside the driver's callback. Failures in forwarding are only logged.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								handlerProvider.dispatch(result, handler);
							} catch (Exception e) {
								log.error("failed to process disconnect event!", e);
							}
						}
					}).start();
				}

				@Override
				public void dispatch(Event event, Handler handler) {
					onDisconnect((OperationResult)event, handler);
				}
			});
			synchronized (log) {
				// A disconnect that came while detecting stands: the device found is powered off.
				if (this.state == ConnectionState.CONNECTING) {
					this.state = ConnectionState.CONNECTED;
				} else if (device != null) {
					device.powerOff();
					device = null;
				}
			}
		} catch (Exception ex) {
			// The state is still CONNECTING here, so this moves it to DISCONNECTING and starts the
			// disconnect thread, which ends in DISCONNCECTED. The exception is then rethrown.
			closeOnError(ex);
			throw ex;
		} 
	} 
	
	/**
	 * initialize driver and config
	 */
	@Override
	public void connect(Context context, DeviceFinder driver, ConnectorSource config, EventDispatcher handlerProvider) {
		// Calls reset() first, so a manager in any state starts again from NOT_INIT, unless the
		// wait inside reset() is interrupted.
		reset();

		synchronized (log) {
			if(this.state != ConnectionState.NOT_INIT) {
				log.info("not expected state to init!" + this.state);
				return;
			}
			
			this.driver = driver;
			this.config = config;
			this.context = context;
			this.handlerProvider = handlerProvider;
			this.state = ConnectionState.DISCONNCECTED;
		}
	}

	@Override
	public void connectByName(Context context, String name, ConnectorSource config, EventDispatcher handlerProvider) {
		DeviceFinder driver;
		try {
			// Loads the driver class by name and creates it with its no-argument constructor. Any
			// failure is reported as a DeviceException with code -100.
			Class<?> driverClass = Class.forName(name);
			if (driverClass == null) {
				throw new DeviceException(-100, "driver class not found!" + name);
			}
			driver = (DeviceFinder) driverClass.newInstance();
		} catch (Exception e) {
			throw new DeviceException(-100, "create driver failed!" + name, e);
		}
		
		connect(context, driver, config, handlerProvider);
	}

	@Override
	public DeviceSession getDeviceInfo() {
		return device;
	}
	
	@Override
	public void disconnect() {
		closeOnError(null);
	}

	@Override
	public void reset() {
		// Fields and state are cleared only once the disconnect thread has ended. An interrupted
		// wait leaves them as they are and keeps the interrupt flag set.
		closeOnError(null);
		try {
			if (disconnectThread != null) {
				disconnectThread.join();
				disconnectThread = null;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			if (disconnectThread == null) {
				device = null;
				driver = null;
				config = null;
				context = null;
				state = ConnectionState.NOT_INIT;
			}
		}
	}

	@Override
	public ConnectionState getState() {
		return this.state;
	}

	@Override
	public int getTimeout() {
		// Returns the driver's major version, or 0 before connect() or after reset().
		if (driver != null) {
			return driver.getMajorVersion();
		}

		return 0;
	}

	@Override
	public int getRetries() {
		// Returns the driver's minor version, or 0 when no driver is set.
		if (driver != null) {
			return driver.getMinorVersion();
		}

		return 0;
	}
}
