package com.dorroro.bluetooth2;

import android.bluetooth.BluetoothSocket;

import com.dorroro.packet3.Packet;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The ID-card reader at the far end of a Bluetooth socket, for the tests: -112 opens the card,
 * -91 reads the card's data, other packets are answered with status 0 and their own body.
 */
public class TestPacketReader {
	public static void serve(BluetoothSocket socket, final byte[] cardData) {
		final ShadowBluetoothSocket shadow = Shadow.extract(socket);
		Thread thread = new Thread("test-packet-reader") {
			@Override
			public void run() {
				DataInputStream in = new DataInputStream(shadow.getOutputStreamSink());
				OutputStream out = shadow.getInputStreamFeeder();
				while (true) {
					try {
						byte[] head = new byte[4];
						in.readFully(head);
						byte[] frame = new byte[head.length + (head[2] & 0xff) + (head[3] & 0xff) * 256 + 1];
						System.arraycopy(head, 0, frame, 0, head.length);
						in.readFully(frame, head.length, frame.length - head.length);
						Packet request = new Packet();
						request.parse(frame);
						byte[] body = request.getType() == -112 ? new byte[]{1, 2, 3, 4, 5, 6, 7, 8}
								: request.getType() == -91 ? cardData : request.getBody();
						out.write(new Packet().setType(request.getType()).setBody(body).toBytes());
						out.flush();
					} catch (IOException e) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							return;
						}
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}
}
