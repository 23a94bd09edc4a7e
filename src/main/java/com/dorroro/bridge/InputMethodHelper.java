package com.dorroro.bridge;

import android.content.Context;
import android.os.Parcel;
import android.view.inputmethod.InputMethodManager;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;

import java.lang.reflect.Method;

/**
 * Input method flags are changed through a reflective setInputMethodPara call; the native flag
 * goes through MasterController.
 */
public class InputMethodHelper {
    public static void resetNativeFlag()
            throws TokenException {
        // Uses the same code as setNativeFlag's transaction, but sends no parcel argument.
        MasterController.getInstance().sendCode(16711681);
    }

    /**
     * Enabling passes 2 to setInputMethodPara through clearInputPara; disabling passes 1 through
     * setInputPara.
     */
    public static void enableInputFlag(Context paramContext) {
        InputMethodManager localInputMethodManager = (InputMethodManager) paramContext.getSystemService("input_method");
        clearInputPara(localInputMethodManager);
    }

    /**
     * If the InputMethodManager has no setInputMethodPara(int, Object), getMethod throws, the
     * exception is swallowed, and the call does nothing.
     */
    private static void setInputPara(InputMethodManager paramInputMethodManager) {
        try {
            Class[] arrayOfClass = new Class[2];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Object.class;
            Method localObject = paramInputMethodManager.getClass().getMethod("setInputMethodPara", arrayOfClass);
            if (localObject != null)
                localObject.invoke(paramInputMethodManager, new Object[]{Integer.valueOf(1), null});
        } catch (Exception localException) {
        }
    }

    public static void setNativeFlag()
            throws TokenException {
        // The parcel is recycled in finally, even when transact6 throws TokenException.
        Parcel localParcel = Parcel.obtain();
        localParcel.writeInt(1);
        try {
            MasterController.getInstance().transact6(16711681, localParcel);
        } finally {
            localParcel.recycle();
        }
    }

    public static void disableInputFlag(Context paramContext) {
        InputMethodManager localInputMethodManager = (InputMethodManager) paramContext.getSystemService("input_method");
        setInputPara(localInputMethodManager);
    }

    private static void clearInputPara(InputMethodManager paramInputMethodManager) {
        try {
            Class[] arrayOfClass = new Class[2];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Object.class;
            Method localObject = paramInputMethodManager.getClass().getMethod("setInputMethodPara", arrayOfClass);
            if (localObject != null)
                localObject.invoke(paramInputMethodManager, new Object[]{Integer.valueOf(2), null});
        } catch (Exception localException) {
        }
    }
}
