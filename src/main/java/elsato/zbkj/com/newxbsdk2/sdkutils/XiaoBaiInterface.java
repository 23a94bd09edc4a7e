/*
 * Callback contract with two exit notifications, each passing a code, a message and a data string.
 */
package elsato.zbkj.com.newxbsdk2.sdkutils;

import android.support.annotation.Keep;

@Keep
public interface XiaoBaiInterface {
    public void userExitFinish(String code, String message, String data);

    public void userExit(String code, String message, String data);
}
