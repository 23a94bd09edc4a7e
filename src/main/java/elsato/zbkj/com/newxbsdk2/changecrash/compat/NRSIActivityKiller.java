/*
 * Callbacks that each finish the activity referred to by a lifecycle Message, one for each of
 * launch, pause, resume and stop.
 */
package elsato.zbkj.com.newxbsdk2.changecrash.compat;

import android.os.Message;

public interface NRSIActivityKiller {

    void finishLaunchActivity(Message msg);

    void finishPauseActivity(Message msg);

    void finishResumeActivity(Message msg);

    void finishStopActivity(Message msg);

}
