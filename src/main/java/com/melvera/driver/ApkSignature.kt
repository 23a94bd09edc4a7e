/*
 * Computes SHA-1 and SHA-256 fingerprints of the app's own signing certificate as uppercase hex
 * strings. getSha1And256 hashes the first certificate's bytes through getMessageDigest, which
 * turns each digest into text with bytesToHex. The result is null when no signature exists, and an
 * entry is null when its algorithm or provider is unavailable.
 */
package com.melvera.driver

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException

object ApkSignature {
    private const val TAG = "SignatureUtils"
    @SuppressLint("PackageManagerGetSignatures")
    fun getSha1And256(context: Context): Array<String?>? {
        var sig: Array<String?>? = arrayOfNulls(2)
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        // A missing or empty signature list makes the whole result null rather than a two-slot
        // array.
        if (info.signatures == null || info.signatures.isEmpty()) {
            sig = null
        } else {
            // Index 0 holds SHA-1 and index 1 holds SHA-256; only the first signature is hashed.
            sig?.set(0, getSHA1(info.signatures[0].toByteArray()))
            sig?.set(1, getSHA256(info.signatures[0].toByteArray()))
        }
        return sig
    }

    private fun getSHA1(sig: ByteArray): String? {
        return getMessageDigest(sig, "SHA1", "BC")
    }

    private fun getSHA256(sig: ByteArray): String? {
        return getMessageDigest(sig,"SHA-256",null  )
    }

    private fun getMessageDigest(sig: ByteArray, algorithmName: String, providerName: String?): String? {
        var hexString: String? = null
        try {
            val algorithm: MessageDigest
            if (providerName == null) {
                algorithm = MessageDigest.getInstance(algorithmName)
            } else {
                // SHA-1 names the "BC" provider, so a missing provider raises
                // NoSuchProviderException and yields null.
                algorithm = MessageDigest.getInstance(algorithmName, providerName)
            }
            algorithm.update(sig)
            val bytes = algorithm.digest()
            hexString = bytesToHex(bytes)
        } catch (exception: NoSuchAlgorithmException) {
            exception.printStackTrace()
            return hexString
        } catch (exception: NoSuchProviderException) {
            exception.printStackTrace()
            return hexString
        }

        Log.e(TAG, "SHA$algorithmName: $hexString")
        return hexString
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val hexArray = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F')
        val hexChars = CharArray(bytes.size * 2)
        var j = 0
        while (j < bytes.size) {
            // Masking with 0xFF maps a negative byte into 0..255; byte -1 becomes 255, so both
            // nibbles give 'F' and the output is "FF".
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
            j++
        }
        return String(hexChars)
    }
}
