/*
 * Shows centered toasts through one cached Toast that is reused for every message. A new message
 * replaces the text of the one on screen instead of stacking another toast. The Toast is created
 * from the first Context passed in, and null or empty text is skipped.
 */
package lib.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class PromptUtils {
	/**
	 * Created once and kept for the life of the process, so it holds the Context it was first
	 * built with.
	 */
	private static Toast toast;

	private static Toast getToast(Context mContext) {
		if (toast == null) {
          toast=  Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
		}
		return toast;
	}

	public static void showMessage(Context mContext, String string) {
        // 0 matches Toast.LENGTH_SHORT and 1 matches Toast.LENGTH_LONG, the values that
        // setDuration takes below.
        showToast(mContext, 0, string);

	}
	public static void showMessage(Context mContext, int ResId) {
        showToast(mContext, 0, mContext.getResources().getString(ResId));

	}
	public static void showLongMessage(Context mContext, int ResId) {
        showToast(mContext, 1, mContext.getResources().getString(ResId));

	}
	public static void showLongMessage(Context mContext, String msg) {
        showToast(mContext, 1, msg);

	}
    private static void showToast(Context mContext, int length, CharSequence text) {
        try {
            Toast toast = getToast(mContext);

            // Null or zero-length text shows nothing and leaves the current toast unchanged.
            if(text !=null&&text.length()>0){
                toast.setText(text);
                toast.setDuration(length);
                toast.setGravity(Gravity.CENTER_VERTICAL, 0,0);
                toast.show();

            }

        } catch (Exception e) {
            // Any failure, such as an invalid resource id, is logged here instead of reaching the
            // caller.
            e.printStackTrace();
        }
    }
}
