/*
 * Sends Android log lines at five levels, tagged with a padded tag and prefixed with the calling
 * thread, class, method, file and line, but only while dbgFlg is true. Each public d/e/i/v/w
 * overload checks the flag, pads "&" plus the tag to 28 characters, and hands message formatting
 * to buildMessage. saveCrashLogcat appends a given string to a file on external storage under the
 * same flag.
 */
package elsato.zbkj.com.newxbsdk2.utils;

import android.os.Environment;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Logging helper; output only when {@link #dbgFlg} is set.
 */

@Keep
public class NXBLog {
    /**
     * Default tag for the overloads that take no tag; the overloads with a TAG parameter shadow
     * it.
     */
    static String TAG = "小白新sdk";
    /**
     * Global switch read by every public method; while false, nothing is logged or written to
     * file.
     */
    public static boolean dbgFlg = false;

    private static final String PRE   = "&";
    /**
     * Padding source for formartLength, so a padded length above its 70 characters makes substring
     * throw.
     */
    public static final String space = "----------------------------------------------------------------------";

    /**
     * Right-pads str with dashes to len characters; longer strings come back unchanged, e.g. "&"
     * plus the default tag is 7 characters and gains 21 dashes to reach 28.
     */
    private static String formartLength(String str, int len) {
        StringBuilder sb = new StringBuilder();

        if (str.length() < len) {
            sb.append(str);
            String append = space.substring(0, len - str.length());
            str = append;
        }

        sb.append(str);
        return sb.toString();
    }

    /**
     * The three overloads per level differ only in whether they take their own tag and a
     * Throwable, which Log prints with its stack trace.
     */
    public static void d(String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.d(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void d(String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.d(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void d(Throwable t, String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.d(formartLength(PRE+TAG, 28), buildMessage(msg, args), t);
    }

    public static void e(String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.e(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void e(String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.e(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void e(Throwable t, String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.e(formartLength(PRE+TAG, 28), buildMessage(msg, args), t);

    }

    public static void i(String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.i(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void i(String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.i(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void i(Throwable t, String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.i(formartLength(PRE+TAG, 28), buildMessage(msg, args), t);
    }

    public static void v(String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.v(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void v(String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.v(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void v(Throwable t, String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.v(formartLength(PRE+TAG, 28), buildMessage(msg, args), t);
    }

    public static void w(String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.w(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void w(String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.w(formartLength(PRE+TAG, 28), buildMessage(msg, args));
    }

    public static void w(Throwable t, String TAG, String msg, Object... args) {
        if (!dbgFlg) {
            return;
        }
        Log.w(formartLength(PRE+TAG, 28), buildMessage(msg, args), t);
    }

    /**
     * Any exception during formatting is printed and replaced by a fixed error text, so a bad
     * format string never throws into the caller.
     */
    private static String buildMessage(String format, Object[] args) {
        try {
            String msg;
            // Formatting runs only when arguments exist, so a plain message containing "%" is
            // logged as is instead of being parsed.
            if ((args != null) && (args.length != 0)) {
                msg = String.format(Locale.US, format, args);
            } else {
                // A null or empty message with no arguments becomes a visible placeholder rather
                // than an empty line.
                msg = TextUtils.isEmpty(format) ? "--->format null<---" : format;
            }
            if (!dbgFlg) {
                return msg;
            }

            // Frame 0 of this trace is buildMessage and frame 1 is the public log method, which is
            // why the search starts at index 2.
            StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();
            String caller = "";
            String callerClazzName = "";
            String fileName = "";
            int line = 0;
            for (int i = 2; i < trace.length; i++) {
                Class<?> clazz = trace[i].getClass();
                if (clazz.equals(NXBLog.class)) {
                    continue;
                }
                callerClazzName = trace[i].getClassName();
                // Keeps only the simple class name, e.g. "a.b.Foo" becomes "Foo".
                callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf('.') + 1);
                caller = trace[i].getMethodName();
                fileName = trace[i].getFileName();
                line = trace[i].getLineNumber();
                break;
            }

            // Thread id is zero-padded to three digits, e.g. thread 1 gives "[001]".
            String js = String.format(Locale.US, "[%03d] %s.%s(%s:%d)", Thread.currentThread().getId(), callerClazzName, caller, fileName, line);
            // The caller prefix is padded to 93 characters so messages line up in the log view.
            return String.format(Locale.US, "%s> %s", formartLength(js, 93), msg);

        } catch (Exception e) {
            e.printStackTrace();
            return "----->ERROR LOG STRING<------";
        }
    }

    /**
     * The numbered i calls mark how far the write got: 1 storage mounted, 2 directory ready, 3
     * written, 4 failed, 5 storage not mounted.
     */
    public static void saveCrashLogcat(String sb) {
        if (!dbgFlg) {
            return;
        }
        if (Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)) {
            NXBLog.i("1");
            try {
                String path = Environment.getExternalStorageDirectory()+ "/xiaobai_logsave";

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                NXBLog.i("2");
                path = path + "/log.txt";
                File file = new File(path);

                // Opened in append mode, so each call adds to log.txt; bytes use the platform
                // default charset.
                FileOutputStream fos = new FileOutputStream(file,true);
                try {
                    fos.write(sb.getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }
                NXBLog.i("3");
            } catch (Exception e) {
                NXBLog.i("4");
                e.printStackTrace();
            }

        } else {
            NXBLog.i("5");
        }
    }
}
