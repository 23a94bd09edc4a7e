/*
 * Card reader channel over a serial device, whose I/O runs through native methods a, b and c
 * loaded from the serialPortReader library. getErrorCode opens the port and sets state 3. The
 * other exchange methods then pass that port, with request bytes where given, to the natives and
 * parse replies of at least seven bytes into Frames. State changes are forwarded to the registered
 * StateListener.
 */
package com.branono.u;

import android.util.Log;

import android_serialport_api.SerialPort;

import com.branono.protocol.Frame;
import com.branono.reader.CardChannel;
import com.branono.reader.StateListener;
import com.branono.util.HexUtil;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class a implements CardChannel {
	static {
		// A load failure is only logged, so the class still initializes.
		try{
			System.loadLibrary("serialPortReader");
		} catch (Throwable t){
			Log.e("SerialPortReader","no serialPortReader");
		}
	}

	private SerialPort serialPort = null;
	private InputStream inputStream;
	private OutputStream outputStream;
	private StateListener listener;
	private int state;

	/**
	 * Stores state before notifying, so a listener calling getCardState sees the new value.
	 */
	private void setState(int state){
		this.state = state;
		if(listener!=null){
			listener.stateChanged(state);
		}
	}

	@Override
	public Frame connectCard() {
		try {
			Frame frame = new Frame();
			byte[] response_buffer = a(serialPort);
			// A null or shorter-than-seven-byte reply still returns an empty, unparsed Frame; null
			// comes back only when an exception is caught.
			if (response_buffer != null && response_buffer.length >= 7) {
				frame.parse(response_buffer);
				Log.e("SerialPortReader", HexUtil.toHexString(response_buffer,0,0,response_buffer.length));
			}
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Frame transmitApdu(Frame frame) {
		try {
			Frame f = new Frame();
			byte[] response_buffer = a(serialPort, frame.toBytes());
			if (response_buffer != null && response_buffer.length >= 7) {
				f.parse(response_buffer);
				Log.e("SerialPortReader", HexUtil.toHexString(response_buffer,0,0,response_buffer.length));
			}
			return f;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void setStateListener(StateListener listener) {
		this.listener = listener;
	}

	// Implemented in libserialPortReader
	public native byte[] a(SerialPort serialPort);
	public native byte[] a(SerialPort serialPort, byte[] request);

	@Override
	public int getChannelId() {
		// Resets the state to 0 and notifies the listener on every call.
		setState(0);
		return 0;
	}

	@Override
	public int getCardState() {
		return state;
	}

	@Override
	public int getErrorCode() {
		try{
			if(serialPort != null){
				// Closing any open port first lets repeated calls reopen /dev/ttyS1 at 115200 baud
				// rather than leaving the old port open.
				serialPort.close();
				serialPort = null;
			}
			serialPort = new SerialPort(new File("/dev/ttyS1"),115200,0);
			inputStream = serialPort.getInputStream();
			outputStream = serialPort.getOutputStream();
		} catch (Exception e){
			e.printStackTrace();
			// On failure the state is left unchanged and -1 is returned.
			return -1;
		}
		setState(3);
		return 0;
	}

	@Override
	public Frame transmitRaw(Frame frame) {
		return null;
	}

	@Override
	public Frame transmitSecure(Frame frame) {
		try {
			Frame f = new Frame();
			byte[] response_buffer = b(serialPort, frame.toBytes());
			if (response_buffer != null && response_buffer.length >= 7) {
				f.parse(response_buffer);
				Log.e("SerialPortReader", HexUtil.toHexString(response_buffer,0,0,response_buffer.length));
			}
			return f;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public native byte[] b(SerialPort serialPort);
	public native byte[] b(SerialPort serialPort, byte[] request);

	@Override
	public Frame transmitAlt(Frame frame) {
		try {
			// Unlike connectCard and transmitApdu, a short or null reply yields null here, not an
			// empty Frame.
			byte[] response_buffer = c(serialPort, frame.toBytes());
			Frame f = new Frame();
			if (response_buffer != null && response_buffer.length >= 7) {
				f.parse(response_buffer);
				return f;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public native byte[] c(SerialPort serialPort, byte[] request);

	@Override
	public Frame readCardData(){
		try {
			Frame frame = new Frame();

			byte[] response_buffer = b(serialPort);
			// Byte 5 of the response is the status; 0 means success
			if (response_buffer != null && response_buffer[5] == 0 && response_buffer.length >= 7) {
				frame.parse(response_buffer);
				Log.e("SerialPortReader", HexUtil.toHexString(response_buffer,0,0,response_buffer.length));
			}else{
				return null;
			}
			return frame;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getReaderType(){
		return 0;
	}
}
