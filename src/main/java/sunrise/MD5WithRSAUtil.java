/*
 * Signs data with MD5withRSA using a private key parsed from a string, encoding the data as GBK,
 * and returns the signature as spaced hex prefixed with 0101; any failure is rethrown as
 * IllegalStateException.
 */
package sunrise;

import cmcc.PrivateKeyParser;
import com.dorroro.util5.HexUtil;

import java.security.PrivateKey;

public class MD5WithRSAUtil {
	public String signDataByMD5withRSA(String prikeyvalue, String data) {

		String Signature;
		java.security.Signature signet;
		try {

			PrivateKey prikey = PrivateKeyParser.parsePrivateKey(prikeyvalue);
			signet = java.security.Signature.getInstance("MD5withRSA");

			signet.initSign(prikey);
			signet.update(data.getBytes("GBK"));
			byte[] signed = signet.sign();
			Signature = "0101" + HexUtil.toSpacedHex(signed, 0, 0, signed.length);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("签名失败", e);
		}
		return Signature;
	}
}
