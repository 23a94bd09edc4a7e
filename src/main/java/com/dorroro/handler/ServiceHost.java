/*
 * Entry point of the management service. start maps message types to handlers in
 * ProcessorRegistry, then opens the TCP listener and starts ServiceController. main then launches
 * the flag-file watcher, which calls stop and exits. Registration must finish before the listener
 * starts, because the registry's maps are plain HashMaps read by worker threads.
 */
package com.dorroro.handler;

import com.renletro.idcardreader.control.RestartServiceProcessor;
import com.renletro.idcardreader.control.ServiceController;
import com.renletro.idcardreader.control.StartServivceProcessor;
import com.renletro.idcardreader.control.StopServiceProcessor;
import com.dorroro.logging3.FileLogger;
import com.dorroro.net.ServiceConfig;
import com.dorroro.net2.ProcessorRegistry;
import com.dorroro.net2.TcpServer;
import com.dorroro.update.Updater;

public class ServiceHost {
	public static final ServiceHost instance = new ServiceHost();

	public static void main(String[] args) throws Exception {
		instance.start();
		new FlagFileWatcher().start();
	}
	
	public void start() {
		FileLogger.startWriter();
		ProcessorRegistry.register((byte) 0x06, new ErrorCodeHandler());

		ProcessorRegistry.register((byte) 0x0a, new StatusQueryProcessor());

		ProcessorRegistry.register((byte) 0x36, new UploadCompleteHandler());

		ProcessorRegistry.register((byte) 0x3a, new ServiceForwarder());
		ProcessorRegistry.register((byte) 0x3c, new ReadStatusHandler());
		ProcessorRegistry.register((byte) 0x3e, new ReadStatusHandler());

		ProcessorRegistry.register((byte) 0x0c, new StartServivceProcessor());
		ProcessorRegistry.register((byte) 0x0e, new StopServiceProcessor());
		ProcessorRegistry.register((byte) 0x20, new RestartServiceProcessor());

		ProcessorRegistry.register((byte) 0x3f, new Updater());

		ProcessorRegistry.register((byte) 0xfc, new Watchdog());

		// One checker instance is registered for every type above except 0x06 and 0xfc. Which
		// registry map it lands in depends on whether it implements Validator, Evaluator or
		// Processor. As a Processor it would replace the handler registered earlier for that type.
		ServerAddressChecker ipChecker = new ServerAddressChecker();
		ProcessorRegistry.register((byte) 0x0a, ipChecker);
		ProcessorRegistry.register((byte) 0x36, ipChecker);
		ProcessorRegistry.register((byte) 0x3a, ipChecker);
		ProcessorRegistry.register((byte) 0x3c, ipChecker);
		ProcessorRegistry.register((byte) 0x3e, ipChecker);
		ProcessorRegistry.register((byte) 0x0c, ipChecker);
		ProcessorRegistry.register((byte) 0x0e, ipChecker);
		ProcessorRegistry.register((byte) 0x20, ipChecker);
		ProcessorRegistry.register((byte) 0x3f, ipChecker);

		int mangementWorkerCount = ServiceConfig.getInteger("SERVICE", "MANAGE_WORKER", 500);
		tcpServer = new TcpServer(mangementWorkerCount);
		tcpServer.start(ServiceConfig.getInteger("SERVICE", "MANAGE_PORT", 6001));
		ServiceController.INSTANCE.start();
	}
	
	private TcpServer tcpServer;

	/**
	 * Clearing tcpServer makes a second call skip the listener, but ServiceController.stop still
	 * runs again.
	 */
	public void stop() {
		if (tcpServer != null) {
			tcpServer.stop();
		}
		tcpServer = null;
		ServiceController.INSTANCE.stop();
	}

	@Override
	protected void finalize() throws Throwable {
		stop();
	}
}
