/*
 * Exchanges RSA public keys with the other end while the connection is being built. After that it
 * encrypts outgoing bodies with the peer's key and decrypts incoming ones with the local private
 * key. The handshake flag starts true, and while no peer key is known yet, encrypt passes the
 * key-exchange packet through unchanged.
 */
package com.dorroro.net;

import com.dorroro.util5.HexUtil;
import com.dorroro.codec3.KeyCodec;
import com.dorroro.codec3.Logger2;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import com.dorroro.packet3.JsonPacket;
import com.dorroro.rsa.RsaFileCipher;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;

public class RsaSecureChannel implements SecureChannel {

	private RSAPrivateCrtKeyParameters privateKey;
	private RSAKeyParameters publicKey, peerPublicKey;
	private Boolean handshakeDone = true;
	
	@Override
	public void initialize(Connection2 connection) {		
		//加密处理
		AsymmetricCipherKeyPair rsaKeyPair = RsaFileCipher.generateKeyPair();
		privateKey = (RSAPrivateCrtKeyParameters)rsaKeyPair.getPrivate();
		publicKey = (RSAKeyParameters) rsaKeyPair.getPublic();
			
		try {
			//把本地公钥发送到连接的另外一端
			JsonPacket p = (JsonPacket) new JsonPacket().setType((byte) 48).setBody(KeyCodec.writeKey(publicKey));
			byte[] b = KeyCodec.writeKey(publicKey);
			connection.write(p.putBodyValue("PUBLIC_KEY", HexUtil.toSpacedHex(b, b.length, 0, b.length)));
			// Reads the reply into p itself and replaces its body; the reply goes through decrypt,
			// which falls back to the raw bytes if decryption throws.
			connection.exchange(p);
			
			//把连接的另外一端公钥设置本地
			handshakeDone = p.getCode() == 0;
			if(handshakeDone == null) {
				handshakeDone = false;
			}
			String hexKey = (String)p.getValue("PUBLIC_KEY");
			byte[] peerPublicKeyBytes = HexUtil.fromHex(hexKey);
			// A null or empty peer key marks the handshake as failed.
			if(peerPublicKeyBytes != null && peerPublicKeyBytes.length >0){
				peerPublicKey = KeyCodec.readKey(peerPublicKeyBytes);
			} else {
				handshakeDone = false;
			}
		} catch (Exception e) {
			handshakeDone = false;
			Logger2.error("", e);
		}
	}

	@Override
	public byte[] encrypt(byte... value) {
		//握手未成功时不明文发送数据；握手中本地公钥先于对方公钥明文发出，空包（断开）不带数据
		if(!handshakeDone && value != null && value.length > 0) throw new IllegalStateException("安全通道未建立");
		// After a failed handshake only null or empty bodies reach this line, and they are
		// returned as they are.
		if(!handshakeDone || peerPublicKey == null) return value;
		if(value == null) return value;
		try {
			return RsaFileCipher.encryptWithPublicKey(value, peerPublicKey , 128);
		} catch (Exception e) {
			Logger2.error("", e);
			throw new IllegalStateException(e);
		}
	}

	@Override
	public byte[] decrypt(byte... value) {
		if(!handshakeDone || privateKey == null) return value;
		if(value == null) return value;
		try {
			return RsaFileCipher.decryptWithPrivateKey(value, privateKey, 128);
		} catch (Exception e) {
			Logger2.error("", e);
			// A decryption failure is logged and the input is returned unchanged, whereas encrypt
			// throws.
			return value;
		}
	}
}
