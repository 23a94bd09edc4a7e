/*
 * Reads and writes framed packets over a pair of data streams. Each frame is a 2-byte head, then a
 * 2-byte length that counts the whole frame, then the remaining bytes. create attaches the streams
 * to a channel that has no socket. exchange sends a packet and remembers its bytes, and readPacket
 * checks them to decide whether to wait and possibly return null instead of blocking. close shuts
 * both streams and clears them.
 */
package com.dorroro.packet2;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorroro.net.Connection2;
import com.dorroro.net.ResponseHandler;
import com.dorroro.net.SecureChannel;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.ByteReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class PacketChannel extends Connection2{

	private DataInputStream input;
	private DataOutputStream output;

	private byte[] lastSent = null;// 缓存上一次发送的数据

	private String className = getClass().getName();


	private PacketChannel()
	{
		this(null, null, null);
	}

	protected PacketChannel(Socket socket, SecureChannel channelSecurity, ResponseHandler handler)
	{
		super(socket, channelSecurity, handler);
	}

	public static PacketChannel create(DataInputStream dataInputStream, DataOutputStream dataOutputStream)
	{
		PacketChannel channel = new PacketChannel();
		channel.input = dataInputStream;
		channel.output = dataOutputStream;

		return channel;
	}

	/**
	 *
	 * 对比字节数组前maxLen位是否相同
	 */
	public static boolean prefixMatches(byte[] bis1, byte[] bis2, int maxLen) {
		if (bis1 == null && bis2 == null) {
			return true;
		}

		if (bis1 == null) {
			return false;
		} else if (bis2 == null) {
			return false;
		}

		if (bis1 == bis2) {
			return true;
		}

		// Only the first min(bis1.length, bis2.length, maxLen) bytes are compared. A shorter array
		// that is a prefix of the other counts as a match, and so does an empty array or a maxLen
		// of zero or below.
		int iMax = bis1.length;
		if (iMax > bis2.length) {
			iMax = bis2.length;
		}
		if (iMax > maxLen) {
			iMax = maxLen;
		}
		for (int i = 0; i < iMax; i++) {
			if (bis1[i] != bis2[i]) {
				return false;
			}
		}
		return true;
	}

	public BytePacket readPacket()
	throws IOException {

		if(input == null) {
			throw new IOException("无法获取输入流");
		}
		
		// 上次发送的是该指令时，等待后若仍无数据则不读取
		byte[] chk = new byte[]{0x01, 0x00, 0x00, 0x05, 0x00};
		// When the last bytes sent start with these five bytes, or are a shorter prefix of them,
		// the method waits 800 ms and returns null if nothing is buffered. Callers of readPacket
		// and read must therefore accept null.
		if (prefixMatches(lastSent,
				chk, chk.length)) {
			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
				ThrowableExtension.printStackTrace(e);
			}  

			if (this.input == null
					|| input.available() == 0) {
				return null;
			}
		}
		
		// 先读前面2个头标志
		byte[] head = new byte[2];
		input.readFully(head);
		// 再读长度
		byte[] lenBytes = new byte[2];
		input.readFully(lenBytes);

		// 长度包含包头及长度本身
		int datalen = ByteReader.readUnsigned(true, 0, 2, lenBytes);
		// A length below 4 is rejected. A length of 10 leaves 6 body bytes, and the returned
		// packet holds all 10 bytes in the order they were read; a stream that ends early makes
		// readFully throw.
		if (datalen < head.length + lenBytes.length) {
			throw new IOException("数据格式不正确");
		}
		byte[] packet = new byte[datalen];
		// 然后读取正式的数据
		byte[] body = new byte[datalen - 4];
		input.readFully(body);
		
		System.arraycopy(head, 0, packet, 0, head.length);
		System.arraycopy(lenBytes, 0, packet, head.length, lenBytes.length);
		System.arraycopy(body, 0, packet, head.length + lenBytes.length, body.length);
		return new BytePacket().setBytes(packet);

	
	}

	public void exchange(BytePacket packet)
	throws IOException {
		byte[] bp = packet.toBytes();
		// 缓存上一次发送的数据
		lastSent = bp;
		output.write(bp, 0, bp.length);
		output.flush();
	}

	@Override
	public void close(boolean evenWithLastPacket) {

		try {
			if (evenWithLastPacket) {
				write(new Packet().setType((byte)0xff));
			}
        } catch (IOException e) {
			// 发送结束包失败时仍继续关闭流

	} finally {
	  // Each stream is closed in its own try, so a failure on input still lets output close.
	  // Clearing the fields afterwards makes a later readPacket throw its IOException.
	  try {
		  if (input != null) {
			  input.close();
		  }
      } catch (IOException e) {
		  System.out.println("socke已关闭");
      }
	  try {
		  if (output != null) {
			  output.close();
		  }
      } catch (IOException e) {
		  System.out.println("socke已关闭");
			}
			input = null;
			output = null;
	}
	}

	@Override
	public Packet read() throws IOException {
		return readPacket();
	}
}
