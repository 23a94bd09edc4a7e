/*
 * Computes hex fingerprints of the app's own signing certificate. getSha1And256 reads the first
 * signature from the package info and passes its bytes to two digest helpers. Both helpers share
 * getMessageDigest and bytesToHex to produce uppercase hex strings.
 */
package com.melvera.driver;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class Apks {

    private static final String TAG = "SignatureUtils";

    /**
     * Returns {SHA-1, SHA-256} of the first signature only, or null when the package has no
     * signatures. Either element is null if its digest could not be created. Throws if the own
     * package name cannot be resolved.
     */
    public static String[] getSha1And256(Context context) throws PackageManager.NameNotFoundException {
        String[] result = new String[2];
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        if (info.signatures != null && info.signatures.length > 0) {
            result[0] = getSHA1(info.signatures[0].toByteArray());
            result[1] = getSHA256(info.signatures[0].toByteArray());
            return result;
        }
        return null;
    }

    /**
     * Requests SHA1 from the provider named BC specifically, so on a device without that provider
     * this returns null.
     */
    private static String getSHA1(byte[] info) {
        return getMessageDigest(info, "SHA1", "BC");
    }

    private static String getSHA256(byte[] info) {
        return getMessageDigest(info, "SHA-256", null);
    }

    /**
     * A null provider selects the default provider. A missing algorithm or provider is caught and
     * leaves the result null. A computed hex value is also logged at error level.
     */
    private static String getMessageDigest(byte[] info, String algorithm, String provider) {
        String hexResult = null;
        try {
            MessageDigest md = null;
            if (provider == null) {
                md = MessageDigest.getInstance(algorithm);
            } else {
                md = MessageDigest.getInstance(algorithm, provider);
            }

            md.update(info);
            hexResult = bytesToHex(md.digest());

            Log.e(TAG, "SHA" + algorithm + ": " + hexResult);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        }
        return hexResult;
    }

    private static String bytesToHex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns the signed byte into 0..255 so the shift picks the high
            // nibble; byte -1 becomes 255, giving 'F' then 'F'. Each byte yields two characters.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexDigits[v >>> 4];
            hexChars[j * 2 + 1] = hexDigits[v & 0x0F];
        }
        return new String(hexChars);
    }

}
