/*
 * Finishes an activity identified by the binder token carried in a main-thread Message, by
 * reflectively calling finishActivity on the object returned by
 * ActivityManagerNative.getDefault(). The launch message wraps the token inside its obj, while
 * pause, resume and stop messages carry the token itself as obj. Every path prints and swallows
 * any failure, so callers never see an exception.
 */
package elsato.zbkj.com.newxbsdk2.changecrash.compat;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NRSActivityKillerFor20 implements NRSIActivityKiller {
    @Override
    public void finishLaunchActivity(Message msg) {
        try {
            Object token = msg.obj;
            // The launch message's obj is a record rather than the token, so its private field
            // named token is read reflectively to get the binder.
            Field declaredField = token.getClass().getDeclaredField("token");
            declaredField.setAccessible(true);
            finish((IBinder) declaredField.get(token));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void finishPauseActivity(Message msg) {
        try {
            // Here obj is cast straight to IBinder; if it is some other type, the
            // ClassCastException lands in the catch below.
            finish((IBinder) msg.obj);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void finishResumeActivity(Message msg) {
        try {
            finish((IBinder) msg.obj);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void finishStopActivity(Message msg) {
        try {
            finish((IBinder) msg.obj);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void finish(IBinder token) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class<?> clazz = Class.forName("android.app.ActivityManagerNative");
        Method getDefaultMethod = clazz.getDeclaredMethod("getDefault");
        Object manager = getDefaultMethod.invoke(null);
        // The method is looked up on the manager's runtime class with the signature (IBinder, int,
        // Intent); passing 0 and null supplies the result code and result data.
        Method finishActivityMethod = manager.getClass().getDeclaredMethod("finishActivity", IBinder.class, int.class, Intent.class);
        finishActivityMethod.invoke(manager, token, 0, null);
    }
}
