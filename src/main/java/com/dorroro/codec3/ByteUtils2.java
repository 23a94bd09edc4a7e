/*
 * Converts between strings and fixed-width byte fields at one byte per character: reading stops at
 * the first zero byte or at the field end, and writing pads with zero bytes or cuts the string to
 * the given length.
 */
package com.dorroro.codec3;

public class ByteUtils2 {
    public static String readCString(byte []data, int offset, int length){
        StringBuilder builder = new StringBuilder();
        for (int i=offset; i< offset+length; i++){
            if(data[i] == 0){
                break;
            }
            builder.append((char)data[i]);
        }
        return builder.toString();
    }

	public static byte[] toPaddedBytes(String s, int length){
        if(s == null || length <= 0){
            return new byte[0];
        }

        byte[] data = new byte[length];
        char[] in = s.toCharArray();
        for (int i = 0; i < length; i++) {
            if(i >= in.length){
                data[i] = 0;
            }else{
                // The cast keeps only the low 8 bits of each char.
                data[i] = (byte) in[i];
            }
        }
        return data;
    }

}
