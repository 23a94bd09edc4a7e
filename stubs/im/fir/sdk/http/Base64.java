// Stand-in for the FIR.im SDK's Base64 helper (vendor, not served), handed on to android.util.Base64
// (flags as there: 2 is NO_WRAP).
package im.fir.sdk.http;

public class Base64 {
    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
