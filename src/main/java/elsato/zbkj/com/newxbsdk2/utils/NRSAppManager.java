/*
 * Keeps one static, process-wide stack of activities that callers push as they open and later
 * finish individually, by exact class, from the top, or all at once. Finishing one activity also
 * takes it off the stack, and finishing all empties it.
 */
package elsato.zbkj.com.newxbsdk2.utils;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

public class NRSAppManager {
    /**
     * Shared by every method; the top holds the most recently added activity.
     */
    private static Stack<Activity> mActivityStacksm = new Stack();

    public static void addActivity(Activity activity) {
        mActivityStacksm.push(activity);
    }

    public static Activity currentActivity() {
        // Throws NoSuchElementException on an empty stack instead of returning null.
        return mActivityStacksm.lastElement();
    }

    public static void finishCurrentActivity() {
        // pop throws EmptyStackException when empty; the activity leaves the stack before finish
        // runs.
        mActivityStacksm.pop().finish();
    }

    public static void finishActivity(Activity activity) {
        if (activity != null) {
            // Removes only the first matching entry, so an activity pushed twice keeps one entry.
            mActivityStacksm.remove(activity);
            // An activity already finishing is still removed, just not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishActivity(Class<?> cls) {
        // Iterate over a copy, since finishActivity(Activity) removes from the stack
        Iterator it = new ArrayList<Activity>(mActivityStacksm).iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            // Exact class match: subclasses of cls are left running.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public static void finishAllActivity() {
        Iterator it = mActivityStacksm.iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            if (activity != null) {
                // Catching per activity stops one failing finish from halting the loop.
                try {
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Clearing after the loop drops every entry, null ones included.
        mActivityStacksm.clear();
    }

    public static void appExit(Context context) {
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
