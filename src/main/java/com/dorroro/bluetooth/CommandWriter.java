/*
 * Sends hex command strings to an output stream as raw bytes. running is set by start and cleared
 * by stop; sendHex does not read it.
 */
package com.dorroro.bluetooth;

import java.io.IOException;
import java.io.OutputStream;

public class CommandWriter {

	private OutputStream output = null;
	
	private boolean running = false;
	
	public CommandWriter(final BluetoothHandler handler, final OutputStream output) {
		this.output = output;
	}
	
	public void start() {
		running = true;
	}
	
	/**
	 * 
	 * @param hex hex digits, two per byte
	 */
	public void sendHex(final String hex) {
		try {
			if (hex != null) {
				// Example: "0a04" becomes "0a 04 " and then ["0a","04"]. The input must have no
				// spaces: a space produces a token that parseInt rejects, which ends the write
				// before flush.
				String[] s = hex.replaceAll("..", "$0 ").split(" ");
				for (int i=0; i<s.length; i++) {
					int b = Integer.parseInt(s[i], 16);
					output.write(b);
				}
			}
			output.flush();
		} catch(Exception e) {
			System.out.println("Write data fail! "+e.getMessage());
		}
	}

	public void stop() {
		running = false;
		try {
			output.close();
		} catch(IOException e) {
		}
		// Any later sendHex call fails on the null stream, and that error is caught and printed.
		output = null;
	}

	public boolean isRunning() {
		return running;
	}

}
