/*
 * Builds request signatures. signParams sorts parameter names, appends each name and value between
 * two copies of the secret key, and returns the MD5 digest of that string as lowercase hex. Any
 * failure along the way surfaces as SdkException. asString pulls one string out of a String or
 * String[] value.
 */
package com.dorroro.emv;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import com.dorroro.util5.StringUtils2;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名工具
 */
public class SignUtil {
	private SignUtil() {}
	
    /**
     * A String[] yields its first element, so an empty array throws. Any other type, including
     * null, yields null.
     */
    public static String asString(Object value) {
        if (value instanceof String[])
            return ((String[]) value)[0];
        else if (value instanceof String)
            return (String) value;
        return null;
    }

	/**
	 * 签名生成：
	 * <p/>
	 * 按参数名排序后拼接参数，前后加上secertKey，计算MD5。
	 * <p/>
	 * 注意空值参数不参与签名
	 *
	 * @param data     请求参数
	 * @param secertKey 接入的密钥
	 * @return
	 * @throws SdkException
	 */
	public static String signParams(Map<String, String> data, String secertKey) throws SdkException {
		try {
			String[] params = data.keySet().toArray(new String[]{});
			// Natural String order compares UTF-16 code units, so "B" sorts before "a".
			Arrays.sort(params);

			StringBuilder sb = new StringBuilder();
			sb.append(secertKey);
			for (String key : params) {
				String value = data.get(key);
				// Pairs rejected by StringUtils2.allNotEmpty add nothing to the string. With key
				// "k" and data {b=2, a=1}, the input becomes "ka1b2k".
				if (!StringUtils2.allNotEmpty(key, value)) {
					continue;
				}
				sb.append(key).append(value);
			}
			sb.append(secertKey);

			// MD5 gives 16 bytes, so the signature is always 32 hex characters.
			return toLowerHex(md5(sb.toString()));
		} catch (Exception ex) {
			// Every exception is wrapped, including a NullPointerException from a null map.
			throw new SdkException(ex);
		}
	}



	/**
	 * 生成16进制编码字符串
	 *
	 * @param buff
	 * @return
	 */
	public static String toLowerHex(byte[] buff) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < buff.length; i++) {
			String s = Integer.toHexString(buff[i] & 0xFF);
			// Single-digit values are zero-padded, so 0x0A becomes "0a" and each byte yields
			// exactly two characters.
			if (s.length() == 1) {
				sb.append("0");
			}
			sb.append(s.toLowerCase());
		}
		return sb.toString();
	}

	private static byte[] md5(String s) throws IOException {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// The string is hashed as UTF-8 bytes, so non-ASCII parameter values affect the digest
			// byte by byte.
			return messageDigest.digest(s.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			// Only the message of the security exception is carried into the IOException.
			throw new IOException(e.getMessage());
		}
	}

	private static byte[] hmacMd5(String data, String key) throws IOException {
		try {
			// The key's UTF-8 bytes form the HMAC-MD5 key, and the data is also encoded as UTF-8
			// before the MAC is computed.
			SecretKey secretKey = new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5");
			Mac mac = Mac.getInstance(secretKey.getAlgorithm());
			mac.init(secretKey);
			return mac.doFinal(data.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new IOException(e.getMessage());
		}
	}

}
