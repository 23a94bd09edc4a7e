/*
 * Base validator for signed JSON packets: subclasses supply a server string, a secret and a
 * message id, and validate compares the packet's key with a signature built from them. The
 * signature is the MD5 hex of the server string, decrypted with DES under a key made from the
 * secret plus the message id. Results: 0 accept, 1 no connection or empty key, 2 mismatch or
 * failed computation.
 */
package com.dorroro.handler;

import com.dorroro.codec3.Logger2;
import com.dorroro.net.Connection2;
import com.dorroro.net2.Validator;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.packet3.Packet;
import com.dorroro.util5.Md5Util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public abstract class SignatureValidator implements Validator {
	@Override
	public int validate(Packet packet) {
		if (packet.getConnection() == null) {
			return 1;
		}

		// Non-JSON packets have no key to check here and return 0.
		if (!(packet instanceof JsonPacket)) {
			return 0;
		}

		JsonPacket jsonPacket = (JsonPacket) packet;

		String packetKey = jsonPacket.getKey();

		if (packetKey == null) {
			return 1;
		}

		if (packetKey.isEmpty()) {
			return 1;
		}

		String expectedKey = computeSignature(packet);

		if (expectedKey == null || !expectedKey.equals(packetKey)) {
			return 2;
		}

		return 0;
	}

	abstract String getServer(Connection2 conn);

	abstract String getSecret(Connection2 conn);

	abstract String getMessageId(Packet packet);

	protected String computeSignature(Packet packet) {
		try {
			Connection2 conn = packet.getConnection();

			SecureRandom random = new SecureRandom();

			String r = getSecret(conn) + getMessageId(packet);

			// DESKeySpec takes the first 8 bytes of secret plus message id (platform charset) and
			// throws when fewer exist. The decrypt below also throws unless the server bytes form
			// whole 8-byte blocks with valid padding. Each such failure returns null, which
			// validate reports as 2.
			DESKeySpec desKey = new DESKeySpec(r.getBytes());

			// 创建一个密匙工厂，然后用它把DESKeySpec转换成
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey securekey = keyFactory.generateSecret(desKey);
			// Cipher对象实际完成解密操作
			Cipher cipher = Cipher.getInstance("DES");
			// 用密匙初始化Cipher对象

			cipher.init(Cipher.DECRYPT_MODE, securekey, random);
			// 正式执行解密操作
			byte[] srcData = cipher.doFinal(getServer(conn).getBytes());
			r = new String(srcData);

			String hex = Md5Util.md5Hex(r);
			return hex;
		} catch (InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeySpecException
				| IllegalBlockSizeException | BadPaddingException e) {
			Logger2.error("", e);
			return null;
		}
	}
}
