/*
 * Polls every 200 ms for flag.close in the working directory; when present, deletes it, stops
 * ServiceHost.instance and exits the process.
 */
package com.dorroro.handler;

import java.io.File;

class FlagFileWatcher extends Thread {
	public FlagFileWatcher() {
		this.setDaemon(true);
		this.setName("FlagFileChecker");
	}

	@Override
	public void run() {
		File file = new File("flag.close");

		while (true) {
			try {
				if (file.exists()) {
					file.delete();
					ServiceHost.instance.stop();
					System.exit(0);
				} else {
					sleep(200);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
