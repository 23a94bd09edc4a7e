/*
 * Wraps android.util.Log with level methods that do nothing unless dbgFlg is set. Each one
 * prefixes the tag with "&" and pads it to 28 characters with dashes. The message comes from
 * buildMessage, which formats the arguments and puts the calling thread, class, method, file and
 * line in front of them, found from a stack trace.
 */
package com.ct.xb.common.other;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Locale;

/**
 * 支持多参数，自动根据调用生成TAG
 */
public class Log {

    /**
     * Gates every public log method and the location lookup in buildMessage; it starts as false.
     */
    private static boolean dbgFlg;
    private static final boolean IsSavelog = false;
    /**
     * Tag for the overloads without customTag; it is package-private, so code in this package can
     * change it.
     */
    static String TAG = "SampleApp";
    private static final String PRE = "&";

    //用于补齐TAG长度的填充字符
    public static final String space = "----------------------------------------------------------------------";

    public Log() {
    }

    /**
     * Overloads taking only a format log under TAG and those with customTag log under that tag.
     * Those with a Throwable also pass it on, so android.util.Log prints its stack trace.
     */
    public static void v(String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.v(formartLength("&" + TAG, 28), buildMessage(msgFormat, args));
        }
    }

    public static void d(String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.d(formartLength("&" + TAG, 28), buildMessage(msgFormat, args));
        }
    }

    public static void i(String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.i(formartLength("&" + TAG, 28), buildMessage(msgFormat, args));
        }
    }

    public static void w(String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.w(formartLength("&" + TAG, 28), buildMessage(msgFormat, args));
        }
    }

    public static void e(String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.e(formartLength("&" + TAG, 28), buildMessage(msgFormat, args));
        }
    }

    public static void v(String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.v(formartLength("&" + customTag, 28), buildMessage(msgFormat, args));
        }
    }

    public static void v(Throwable tr, String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.v(formartLength("&" + customTag, 28), buildMessage(msgFormat, args), tr);
        }
    }

    public static void d(String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.d(formartLength("&" + customTag, 28), buildMessage(msgFormat, args));
        }
    }

    public static void d(Throwable tr, String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.d(formartLength("&" + customTag, 28), buildMessage(msgFormat, args), tr);
        }
    }

    public static void i(String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.i(formartLength("&" + customTag, 28), buildMessage(msgFormat, args));
        }
    }

    public static void i(Throwable tr, String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.i(formartLength("&" + customTag, 28), buildMessage(msgFormat, args), tr);
        }
    }

    public static void w(String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.w(formartLength("&" + customTag, 28), buildMessage(msgFormat, args));
        }
    }

    public static void w(Throwable tr, String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.w(formartLength("&" + customTag, 28), buildMessage(msgFormat, args), tr);
        }
    }

    public static void e(String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.e(formartLength("&" + customTag, 28), buildMessage(msgFormat, args));
        }
    }

    public static void e(Throwable tr, String customTag, String msgFormat, Object... args) {
        if (Log.dbgFlg) {
            android.util.Log.e(formartLength("&" + customTag, 28), buildMessage(msgFormat, args), tr);
        }
    }

    //构建日志内容，附带调用位置信息
    private static String buildMessage(String msgFormat, Object[] args) {
        try {
            String msg = "";
            // With arguments, the format is applied under Locale.US, so numbers keep ASCII digits
            // and dot decimals. Without arguments the text is used as it is, so a lone % is not
            // read as a format directive.
            if (args != null && args.length != 0) {
                msg = String.format(Locale.US, msgFormat, args);
            } else {
                if (!TextUtils.isEmpty(msgFormat)) {
                    msg = msgFormat;
                } else {
                    // A null or empty format with no arguments gives a placeholder instead of an
                    // empty line.
                    msg = "--->format null<---";
                }
            }

            if (!Log.dbgFlg) {
                return msg;
            }
            // Frame 0 is buildMessage and frame 1 is the public log method, so the loop starting
            // at index 2 picks the code that called Log.
            StackTraceElement[] stkTrace = (new Throwable()).fillInStackTrace().getStackTrace();

            String simpleClassName = "";
            int lineNumber = 0;
            String methodName = "";
            String fileName = "";
            for (int i = 2; i < stkTrace.length; i++) {
                if ((stkTrace[i].getClass())
                        .equals(Log.class)) {
                    continue;
                }
                String className = stkTrace[i].getClassName();
                // Keeps the part after the last dot, e.g. com.ct.xb.MainActivity becomes
                // MainActivity; a name with no dot stays whole because lastIndexOf returns -1.
                simpleClassName = className.substring(className.lastIndexOf('.') + 1);
                methodName = stkTrace[i].getMethodName();
                fileName = stkTrace[i].getFileName();
                lineNumber = stkTrace[i].getLineNumber();
                break;
            }

            // Produces text such as "[007] MainActivity.onCreate(MainActivity.java:42)"; %03d pads
            // the thread id to at least three digits.
            String logTag = String.format(Locale.US, "[%03d] %s.%s(%s:%d)",
                    Thread.currentThread().getId(),
                    simpleClassName,
                    methodName,
                    fileName,
                    lineNumber);

            // The location is padded to 93 characters, so the messages after "> " line up in a
            // column.
            String logContent = String.format(Locale.US, "%s> %s", formartLength(logTag, 93), msg);

            return logContent;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "----->ERROR LOG STRING<------";
    }

    /**
     * Appends dashes taken from space until the string reaches maxlength; longer strings pass
     * through uncut. For "&SampleApp" (10 characters) and 28, it adds 18 dashes.
     */
    private static String formartLength(String string, int maxlength) {
        StringBuilder sb = new StringBuilder();
        if (string.length() >= maxlength) {
            sb.append(string);
        } else {
            sb.append(string);
            sb.append(space.substring(0, maxlength - string.length()));
        }
        return sb.toString();
    }

    public static void saveCrashLogcat(String log) {
    }
}
