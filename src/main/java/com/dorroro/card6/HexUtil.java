/*
 * Converts between byte arrays and uppercase hex strings with no separators, two digits per byte.
 */
package com.dorroro.card6;

import android.annotation.SuppressLint;

public class HexUtil {
	private static byte nibbleValue(char hexDigit){
		return (byte)"0123456789ABCDEF".indexOf(hexDigit);		
	}
	
	@SuppressLint("DefaultLocale")
	public static String bytesToHex(byte[] pBytes, int nLen){
		String sBytes = "", sLine = "";
		
		// Reads only the first nLen bytes, so nLen must not exceed pBytes.length; {0x0A, 0xFF}
		// with nLen 2 gives "0AFF".
		for(int i = 0; i < nLen; i++){
			String sHex = Integer.toHexString(pBytes[i] & 0xFF);
			if(sHex.length() == 1){
				sHex = '0' + sHex;
			}
			
			if(i % 16 == 0 && sLine != ""){
				sBytes += sLine;
				sLine = "";
			}
			
			sLine += sHex.toUpperCase();
		}
				
		if(sLine != ""){
			sBytes += sLine;
		}
		return sBytes;
	}
	
	@SuppressLint("DefaultLocale")
	public static byte[] hexToBytes(String sHex){
		// Null or empty input yields null, not an empty array.
		if(sHex == null || sHex.equals("")){
			return null;
		}
		
		sHex = sHex.toUpperCase();
		// Each pair of characters forms one byte, so "0aff" is uppercased and gives {0x0A, 0xFF};
		// an odd trailing character is dropped.
		int len = sHex.length() / 2;
		char[] cs = sHex.toCharArray();
		byte[] bytes = new byte[len];
		for(int i = 0; i < len; i++){
			int pos = i * 2;
			bytes[i] = (byte)((nibbleValue(cs[pos]) << 4) | nibbleValue(cs[pos + 1]));
		}
		return bytes;
	}
}
