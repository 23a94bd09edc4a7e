/*
 * Sets a packet's key to the MD5 hex of a DES decryption whose inputs subclasses supply:
 * getKeyPrefix and exchange together form the key material, and getPayload gives the ciphertext.
 * write returns 0 once the key is set and -1 after logging a cryptographic failure. The target
 * must be a JsonPacket.
 */
package com.dorroro.handler;

import com.dorroro.codec3.Logger2;
import com.dorroro.net.Connection2;
import com.dorroro.net2.Evaluator;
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

public abstract class PacketDecryptor implements Evaluator {
	abstract String getPayload(Connection2 connection);

	abstract String exchange(Packet packet);

	@Override
	public int write(Packet target) {
		try {
			Connection2 connection = target.getConnection();
			SecureRandom sr = new SecureRandom();
			// getKeyPrefix is called before exchange, and both before getPayload; only the first 8
			// bytes of the joined string become the DES key.
			DESKeySpec dks = new DESKeySpec((getKeyPrefix(connection) + exchange(target)).getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, key, sr);
			byte[] decrypt = cipher.doFinal(getPayload(connection).getBytes());
			((JsonPacket) target).setKey(Md5Util.md5Hex(new String(decrypt)));
		} catch (InvalidKeyException | NoSuchPaddingException
				| NoSuchAlgorithmException | InvalidKeySpecException
				| IllegalBlockSizeException | BadPaddingException e) {
			Logger2.error("", e);
			return -1;
		}
		return 0;
	}

	abstract String getKeyPrefix(Connection2 connection);
}
