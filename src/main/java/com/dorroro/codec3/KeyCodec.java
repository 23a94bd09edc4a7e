package com.dorroro.codec3;

import org.bouncycastle.crypto.params.RSAKeyParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;

/**
 * An RSA public key as bytes: modulus then exponent, each a four-byte length and its bytes, as
 * rsa.RsaFileCipher writes key files.
 */
public class KeyCodec {
	public static byte[] writeKey(RSAKeyParameters key) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (BigInteger n : new BigInteger[]{key.getModulus(), key.getExponent()}) {
			byte[] b = n.toByteArray();
			out.writeInt(b.length);
			out.write(b);
		}
		return bytes.toByteArray();
	}

	public static RSAKeyParameters readKey(byte[] data) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		BigInteger[] n = new BigInteger[2];
		for (int i = 0; i < 2; i++) {
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			n[i] = new BigInteger(b);
		}
		return new RSAKeyParameters(false, n[0], n[1]);
	}
}
