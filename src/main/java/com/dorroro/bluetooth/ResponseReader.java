/*
 * Reads a byte stream on its own thread and turns it into frames of hex text for the handler.
 * start2 starts run(), which reads up to 8 bytes at a time and collects hex tokens from a '%'
 * start byte. It takes the frame length from the byte after '%' and dispatches the payload once
 * that many bytes have arrived. End of stream or an IOException while running calls readerLost
 * once, and stop clears running, closes the input and empties pending.
 */
package com.dorroro.bluetooth;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ResponseReader implements Runnable {
	
	private InputStream input = null;
	
	private BluetoothHandler handler = null;
	
	private volatile boolean running = false;

	private StringBuffer buffer = new StringBuffer();
	/**
	 * Tokens alternate between a two-digit byte and " ". Index 0 is '%', index 2 is the length
	 * byte and index 4 is the next byte, so the byte count is size/2.
	 */
	private List pending = Collections.synchronizedList(new LinkedList());
	
	public ResponseReader(final BluetoothHandler handler, final InputStream input) {
		this.handler = handler;
		this.input = input;
	}
	
	public void start2() {
		running = true;
		Thread t = new Thread(this);
		t.start();
	}

	public void stop() {
		running  = false;
		try {
			input.close();
		} catch(IOException e) {}
		input = null;
		synchronized (pending) {
			pending.clear();
		}
		pending = null;
	}
	
	public boolean isRunning() {
		return running;
	}

	/** A link lost while running ends the loop and tells the handler; stop() clears running first. */
	private void linkLost() {
		if (running) {
			running = false;
			handler.readerLost(this);
		}
	}
	
	/**
	 * read response data from bluetooth device
	 */
	public void run() {
		// Local copies keep the loop working after stop() sets the fields to null. Closing the
		// stream makes the blocked read end.
		final InputStream input = this.input;
		final List pending = this.pending;
		byte[] buff = new byte[8];
		int len = 0;
		// Kept outside the read loop, so one frame can span several 8-byte reads.
		int length = -1;
		while (running) {
			while (true) {
				try {
					len = input.read(buff);
					if (len > 0) {
						synchronized (pending) {
						for (int i=0; i<len; i++) {
							// A '%' starts a frame only when nothing is pending. Bytes before it
							// are dropped.
							if(buff[i] == '%' && pending.isEmpty()) {
								//start of frame
								pending.add(Integer.toHexString(buff[i]));
								pending.add(" ");
							
							} else if(!pending.isEmpty()) {
								//receiving data
								String s = Integer.toHexString(buff[i]);
								if(s.length()==1) {
									pending.add("0"+s);
									
								} else if(s.length()==2) {
									pending.add(s);
									
								} else {
									// Negative bytes give eight digits, so -1 becomes "ffffffff"
									// and its last two digits, "ff", are kept.
									pending.add(s.substring(s.length()-2, s.length()));
								}
								pending.add(" ");
								//detect length of frame
								if(length<=0 && (pending.size()>=6 || (pending.size()>=4 && !"ff".equals(pending.get(2))))) {
									length = Integer.parseInt(((String)pending.get(2)), 16);
									if(length==0xff) {
										length += Integer.parseInt(((String)pending.get(4)), 16);
									}
								}
								//end of frame
								if(length>0 && length<0xff && (length==(pending.size()-2)/2)) {
									//single frame
									buffer.setLength(0);
									for (int j=4; j<pending.size(); j++) {
										buffer.append(pending.get(j));
									}
									// Handler exceptions are swallowed so that the reader keeps
									// its position and keeps running.
									try{
										handler.dispatchResponse(buffer.toString().trim());
									} catch(Exception e) {}
									pending.clear();
									length = -1;
									
								} else if(length>=0xff && length==(pending.size()-4)/2) {
									//multiple frame
									buffer.setLength(0);
									for (int j=6; j<pending.size(); j++) {
										buffer.append(pending.get(j));
									}
									try{
										handler.dispatchResponse(buffer.toString().trim());
									} catch(Exception e) {}
									pending.clear();
									length = -1;
								}
							}
							
						}
						}
						//data arrived, read the next chunk right away
						continue;
					}
					// A read of 0 falls through to the sleep.
					if (len < 0) {
						// End of stream: the link is gone.
						linkLost();
					}
				} catch (IOException e){
					System.out.println("Read data fail! "+e.getMessage());
					linkLost();
				}
				
				try {
					// Sleeps only when no data arrived, then breaks so the outer loop checks
					// running again.
					Thread.sleep(20);
				} catch (Exception e) {
				}
				break;
			}
		}
	}
}
