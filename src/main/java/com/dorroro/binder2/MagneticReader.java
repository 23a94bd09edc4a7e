package com.dorroro.binder2;

import android.os.IBinder;
import android.os.RemoteException;

import com.dorroro.api2.MetadataProvider;
import com.dorroro.exception3.ApiException;
import com.dorroro.magnetic.MagneticService;
import com.dorroro.magnetic.MagneticServiceStub;
import com.dorroro.remote2.WeiposService;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

final class MagneticReader implements MetadataProvider {
	final static String SERVICE_NAME = "service_magnetic";
	private MagneticService reader;
	private WuiServiceManager manager;
	static final char[] DIGIT_CHARS = "0123456789:;<=>?".toCharArray();
	static final char[] CHAR_TABLE = " !'#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_"
			.toCharArray();
	private static final byte[] PARITY_TABLE = { 1, 0, 0, 1, 0, 1, 1, 0, 0, 1,
			1, 0, 1, 0, 0, 1 };
	private static final byte[] SHIFTED_PARITY_TABLE;
	static {
		SHIFTED_PARITY_TABLE = new byte[PARITY_TABLE.length];
		for (int i = 0; i < PARITY_TABLE.length; i++) {
			SHIFTED_PARITY_TABLE[i] = (byte) ((PARITY_TABLE[i] << 4) | i);
		}
	}

	protected MagneticReader() throws ApiException {
		manager = (WuiServiceManager) WuiServiceManager.getInstance();
		if (manager.isServiceAlive())
			bindService();
	}

	/**
	 * 查找结束符位置
	 */
	private static int findTerminator(byte[] input) {
		int position;
		for (position = 0; position < input.length; position++) {
			if (toTrackChar(input[position]) == '\0')
				break;
		}
		return position;
	}

	/**
	 * 查找连续两个相同字节的位置
	 */
	private static int indexOfDoubleByte(byte[] input, byte c) {
		int position = 0;
		while (position < input.length - 1) {
			if (input[position] == c && input[position + 1] == c)
				return position;
			position++;
		}
		return 0;
	}

	/**
	 * 判断奇偶性
	 */
	private static boolean hasValidParity(int c) {
		return c >> 4 == PARITY_TABLE[c & 0x0F];
	}

	/**
	 * 按位计算
	 * 
	 * @param input
	 *            源字节数组
	 * @param begin
	 *            开始位
	 * @param end
	 *            结束位
	 */
	private static byte[] unpackBits(byte[] input, int begin, int end) {
		byte[] output;
		int i;
		if (begin <= end) {
			output = new byte[(end - begin) / 5];
			for (i = 0; i < output.length; i++) {
				int bitPosition = begin + i * 5;
				int value = 0;
				for (int j = 0; j < 5; j++) {
					int currentPos = bitPosition + j;
					int extractedBit = (input[currentPos >> 3] >> 7 - (currentPos & 7)) & 1;
					value |= extractedBit << j;
				}
				output[i] = (byte) value;
			}
		} else {
			output = new byte[(begin - end) / 5];
			for (i = 0; i < output.length; i++) {
				int currentPos = begin - i * 5 - 1;
				int value = 0;
				for (int j = 0; j < 5; j++) {
					int bitPos = currentPos - j;
					value |= ((input[bitPos >> 3] >> (7 - (bitPos & 7))) & 1) << j;
				}
				output[i] = (byte) value;
			}
		}
		return output;
	}

	private static char toTrackChar(int c) {
		return hasValidParity(c) ? DIGIT_CHARS[(c & 0x0F)] : '\0';
	}

	private static void invertBytes(byte[] input) {
		for (int i = 0; i < input.length; i++)
			input[i] = (byte) (input[i] ^ 0xFF);
	}

	private static String decodeTrack(byte[] input) {
		int length = indexOfDoubleByte(input, (byte) -1);
		if (length <= 4)
			return null;
		byte[] buffer = Arrays.copyOf(input, length);
		invertBytes(buffer);
		String result = "";
		for (int i = 0; i < 8; i++) {
			byte[] decodedBytes = unpackBits(buffer, buffer.length * 8 - i, 0);
			if (toTrackChar(decodedBytes[0]) == ';'
					&& toTrackChar(decodedBytes[1]) != '\0') {
				int currentLength = findTerminator(decodedBytes);
				StringBuilder trackData = new StringBuilder();
				for (int j = 1; j < currentLength; j++) {
					char trackChar = toTrackChar(decodedBytes[j]);
					if (trackChar == '\0' || trackChar == '?')
						break;
					trackData.append(trackChar);
				}
				if (result.length() < trackData.length())
					result = trackData.toString();
			}
		}
		if (result.length() <= 4) {
			byte[] decodedBytes = unpackBits(buffer, 0, buffer.length * 8);
			if (toTrackChar(decodedBytes[0]) == ';'
					&& toTrackChar(decodedBytes[1]) != '\0') {
				int currentLength = findTerminator(decodedBytes);
				StringBuilder trackData = new StringBuilder();
				for (int j = 1; j < currentLength; j++) {
					char trackChar = toTrackChar(decodedBytes[j]);
					if (trackChar == '\0' || trackChar == '?')
						break;
					trackData.append(trackChar);
				}
				result = trackData.toString();
			}
		}
		return (result == null || result.length() < 4) ? null : result;
	}

	// 解析第二磁道数据
	private static String decodeSecondTrack(byte[] decodedBytes) {
		if (decodedBytes.length < 270)
			return null;
		return decodeTrack(Arrays.copyOfRange(decodedBytes, 90, 178));
	}

	private void bindService() throws ApiException {
		WeiposService serviceRegistry = manager.getWuiService();
		try {
			// 绑定服务
			IBinder binder;
			binder = serviceRegistry.getService(SERVICE_NAME);
			if (binder == null) {
				manager.showError(String.format("不支持 %s能力！", "MagneticReader"));
				return;
			}
			// 创建服务连接
			reader = MagneticServiceStub.asInterface(binder);
			if (reader != null) {
				reader.startDevice(manager.getPackageName());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			manager.showError(e.getMessage());
		}
	}

	private static String[] decodeTracks(byte[] original) {
		String[] decodedStrings = new String[3];
		if (original.length < 270) {
			return decodedStrings;
		}
		decodedStrings[2] = decodeTrack(Arrays.copyOfRange(original, 2, 90));
		decodedStrings[1] = decodeTrack(Arrays.copyOfRange(original, 90, 178));
		decodedStrings[0] = decodeTrack(Arrays.copyOfRange(original, 178, 266));
		return decodedStrings;
	}

	private void ensureConnected() {
		if (!manager.isServiceAlive()) {
			return;
		}
		if (reader != null) {
			IBinder binder = reader.asBinder();
			if (binder.isBinderAlive() && binder.pingBinder()) {
				// 服务未失效
				return;
			}
		}
		reader = null;
		bindService();
		if (reader == null) {
			manager.logServiceMissing(getClass().getName());
		}
	}

	private String[] parseFields(byte[] input) {
		String[] result = new String[3];
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(input);
			while (true) {
				int type = bis.read() - 1;
				int length = bis.read();
				if (type < 0 || type > 2 || length < 0) {
					break;
				}
				byte[] fieldData = new byte[length];
				if (length != bis.read(fieldData)) {
					break;
				}
				result[type] = new String(fieldData, "UTF8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public byte[] getData() {
		ensureConnected();
		byte[] result = null;
		if (reader != null) {
			try {
				result = reader.readTrackData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public String[] getNames(byte trackNum) {
		ensureConnected();
		if (reader != null) {
			try {
				byte[] block = reader.readBlock(trackNum);
				if (block != null) {
					return parseFields(block);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String getName3() {
		byte[] rawData = getData();
		return rawData != null ? decodeSecondTrack(rawData) : null;
	}

	@Override
	public String[] getAllNames() {
		byte[] rawData = getData();
		return rawData != null ? decodeTracks(rawData) : null;
	}

	@Override
	public void release() {
		if (reader != null) {
			try {
				reader.stopDevice(manager.getPackageName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			reader = null;
		}
	}
}
