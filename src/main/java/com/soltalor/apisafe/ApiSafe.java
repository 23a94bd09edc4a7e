package com.soltalor.apisafe;

import java.security.SecureRandom;

public class ApiSafe {
    static {
        System.loadLibrary("ApiSafe");
    }

    // Implemented by the 'ApiSafe' native library.
    public native static String getApiSignature(String timestamp, String nonce_str,String strUrl);

    /**
     * One generator is shared by all calls to getNonceStr.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String  getTimestamp()
    {
        // Wall-clock milliseconds as a decimal string, usually 13 digits.
        return  System.currentTimeMillis()+"";
    }

    ///
    /// Generate a random string with a given size.
    ///
    ///<params name="size">Size of random string to generate</params>
    ///<returns>Random string</returns>
    public static String getNonceStr(int size)
    {
        // Sizes below 6, including zero and negatives, are raised to 6, so the nonce is never
        // shorter than 6 characters.
        if(size < 6)
        {
            size = 6;
        }
        String str = "ABCDEFGHJKMNPQRSTWXYZabcdefhijkmnprstwxyz2345678";

        String strRtn = "";

        int len = str.length();

        for(int i = 0; i < size; i++)
        {
            strRtn += str.charAt(RANDOM.nextInt(len));
        }

        return strRtn;
    }

}
