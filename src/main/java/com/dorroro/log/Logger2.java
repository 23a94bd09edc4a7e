/*
 * Wraps Android Log with a global on/off switch and a common header. info, warn and error route to
 * writeLog with levels 1, 2 and 3; writeLog uses the fragment's simple name, or else the class's
 * full name, as the Android tag and emits each line from buildMessages at the matching priority.
 * Exceptions go through writeException, which logs the message as an error and then the stack
 * trace.
 */
package com.dorroro.log;

import android.app.Fragment;
import android.util.Log;

import com.dorroro.util5.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Logger2
{
    /**
     * Appears inside each header line, not as the Android log tag; setTag changes only that header
     * text.
     */
    private static String tag = "basewinsdk";
    private static boolean enabled = true;

    public static void enable()
    {
        enabled = true;
    }

    public static void disable()
    {
        enabled = false;
    }

    public static void setTag(String tagName)
    {
        tag = tagName;
    }

    public static void logException(Class clazz, Fragment fragment, Exception e)
    {
        writeException(clazz, fragment, e);
    }

    public static void logExceptionOf(Class clazz, Exception e)
    {
        logException(clazz, null, e);
    }

    public static void info(Class clazz, Fragment fragment, String msg)
    {
        writeLog(clazz, fragment, msg, 1);
    }

    public static void info(Class clazz, String msg)
    {
        info(clazz, null, msg);
    }

    public static void warn(Class clazz, Fragment fragment, String msg)
    {
        writeLog(clazz, fragment, msg, 2);
    }

    public static void warnOf(Class clazz, String msg)
    {
        warn(clazz, null, msg);
    }

    private static void error(Class clazz, Fragment fragment, String msg)
    {
        writeLog(clazz, fragment, msg, 3);
    }

    private static void writeException(Class clazz, Fragment fragment, Exception e)
    {
        if (!enabled)
        {
            return;
        }

        // This local tag shadows the static field, which still reaches the header through
        // buildMessages.
        String tag = "";
        if (fragment != null)
        {
            tag = fragment.getClass().getSimpleName();
        }
        else
        {
            tag = clazz.getName();
        }

        if (e == null)
        {
            List<String> messages = buildMessages("warning: exception is empty.", 2, tag);
            for (String msg : messages)
            {
                Log.w(tag, msg);
            }

            return;
        }

        // Logs the message first as a two-line error, then all stack frames, one per line, in a
        // single Log.e entry.
        error(clazz, fragment, e.getMessage());

        StringBuffer buff = new StringBuffer();
        StackTraceElement[] traceEles = e.getStackTrace();
        for (StackTraceElement ele : traceEles)
        {
            buff.append(ele.toString() + "\n");
        }

        Log.e(tag, buff.toString());
    }

    public static void error(Class clazz, String msg)
    {
        error(clazz, null, msg);
    }

    private static void writeLog(Class clazz, Fragment fragment, String msg, int flag)
    {
        if (!enabled)
        {
            return;
        }

        // An empty message is replaced with a warning and forced to level 2, so it is never logged
        // at info or error priority.
        boolean isEmpty = StringUtils2.isEmpty(msg);
        if (isEmpty)
        {
            msg = "warning: log is empty.";
            flag = 2;
        }

        String className = "";
        if (fragment != null)
        {
            className = fragment.getClass().getSimpleName();
        }
        else
        {
            className = clazz.getName();
        }

        List<String> messages = buildMessages(msg, flag, className);
        // Levels at or below 1 log as info, at or above 3 as error, and anything between as
        // warning.
        if (flag <= 1)
        {
            for (String m : messages)
            {
                Log.i(className, m);
            }
        }
        else if (flag >= 3)
        {
            for (String m : messages)
            {
                Log.e(className, m);
            }
        }
        else
        {
            for (String m : messages)
            {
                Log.w(className, m);
            }
        }
    }

    /**
     * Returns two lines, a header and the message in brackets, e.g. info(SomeClass.class, "x")
     * gives "[ basewinsdk ] [ info ] [ time ]" then "[ x ]"; any level but 1 and 3 gets the
     * warning prefix.
     */
    private static List buildMessages(String log, int flag, String logName)
    {
        List<String> messages = new ArrayList<String>();

        String prefix = "";
        if (flag == 1)
        {
            prefix = "info";
        }
        else if (flag == 3)
        {
            prefix = "error";
        }
        else
        {
            prefix = "warning";
        }

        String details = new StringBuffer()
                .append("[ " + tag + " ] ")
                .append("[ " + prefix + " ] ")
                .append("[ " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " ]")
                .toString();

        messages.add(details);
        messages.add("[ " + log + " ]");
        return messages;
    }
}
