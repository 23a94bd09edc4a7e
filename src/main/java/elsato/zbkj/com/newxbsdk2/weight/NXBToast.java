package elsato.zbkj.com.newxbsdk2.weight;

import android.content.Context;
import android.widget.Toast;

/** The SDK's toasts. */
public class NXBToast {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
