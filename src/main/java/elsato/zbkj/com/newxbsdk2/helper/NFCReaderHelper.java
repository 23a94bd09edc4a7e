package elsato.zbkj.com.newxbsdk2.helper;

import android.content.Context;
import android.os.Handler;

/** The NFC ID-card read: com.ct.xb's NFCReaderHelper under this SDK's name. */
public class NFCReaderHelper extends com.ct.xb.helper.NFCReaderHelper {
    public NFCReaderHelper(Context context, Handler handler) {
        super(context, handler);
    }
}
