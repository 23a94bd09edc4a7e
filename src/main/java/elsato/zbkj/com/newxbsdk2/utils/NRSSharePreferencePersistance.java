/*
 * Reads and writes string settings in the private SharedPreferences file "nxbsp". Both calls lock
 * on the class, so a read never overlaps a write.
 */
package elsato.zbkj.com.newxbsdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NRSSharePreferencePersistance {
    private static SharedPreferences getSharedprefence(Context context) {
        return context.getSharedPreferences("nxbsp", 0);
    }

    public static synchronized String readConfig(Context context, String cuentype, String defaultValue) {
        String string;
        synchronized (NRSSharePreferencePersistance.class) {
            string = getSharedprefence(context).getString(cuentype, defaultValue);
        }
        return string;
    }

    public static synchronized void writeConfig(Context context, String cuentype, String value) {
        synchronized (NRSSharePreferencePersistance.class) {
            SharedPreferences.Editor et = getSharedprefence(context).edit();
            et.putString(cuentype, value);
            // commit saves synchronously, blocking the calling thread until the write finishes.
            et.commit();
        }
    }
}
