package com.branono.reader;

import android.os.Environment;
import android.util.Log;

import com.branono.logging.Logger2;
import com.branono.logging.TaggedMessage;

/**
 * Reader log: each line goes to logcat and, with its time, to the day's file for the current
 * tag (written by the file logger under sunrise/btreader/logs on external storage).
 */
public class Logger3 {
    private static String logTag = "";

    public static void setLogTag(String tag) {
        logTag = tag == null ? "" : tag;
    }

    public static void log(String message) {
        Log.i("SRLog", String.valueOf(message));
        Logger2.enqueue(new TaggedMessage(logTag, ReaderUtil.INSTANCE.getCurrentTime(), String.valueOf(message)));
        Logger2.startWriter();
    }

    /** The external storage path, or null when it is not mounted. */
    public static String getExternalDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
