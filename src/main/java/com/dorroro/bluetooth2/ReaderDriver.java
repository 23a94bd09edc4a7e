package com.dorroro.bluetooth2;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.branono.protocol.Frame;
import com.branono.reader.UsbCardReader;
import com.renletro.bluetooth.Reader;
import com.dorroro.packet3.Packet;

import java.io.IOException;

/**
 * The USB OTG reader (com.branono.reader.UsbCardReader) for packets: send and transceive pass a
 * packet (the same frame as Frame), exchange and write raw bytes; finish releases the card (0x91).
 */
public class ReaderDriver extends UsbCardReader implements Reader.Channel {

	public ReaderDriver(Context context) {
		super(context);
	}

	/** The reader's answer, null when none came. */
	public Packet transceive(Packet request) {
		try {
			Frame frame = new Frame();
			frame.parse(request.toBytes());
			Frame reply = transceive(frame);
			if (reply == null) {
				return null;
			}
			Packet packet = new Packet();
			packet.parse(reply.toBytes());
			return packet;
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
	}

	public Packet send(Packet request) {
		return transceive(request);
	}

	public byte[] exchange(byte[] data) {
		return transmit(data);
	}

	@Override
	public byte[] send_cmd_to_reader(byte[] command) {
		return transmit(command);
	}

	public void write(byte[] data) {
		transmit(data);
	}

	public boolean isReady() {
		return open();
	}

	public void finish() {
		getCardInfo();
	}
}
