/*
 * Toggles an input-method setting and a native flag. The Context methods get the input method
 * service and call its setInputMethodPara(int, Object) by reflection: disableInputFlag passes 1
 * and enableInputFlag passes 2. The static flag methods send one fixed code to MasterController,
 * either bare or with a parcel holding 1.
 */
package com.dorroro.bridge;

import android.content.Context;
import android.os.Parcel;
import android.view.inputmethod.InputMethodManager;

import com.dorroro.binder.MasterController;
import com.dorroro.exception2.TokenException;

import java.lang.reflect.Method;

public class InputMethodHelper {
    public static void resetNativeFlag()
            throws TokenException {
        // Same code as setNativeFlag, but sent through sendCode with no payload.
        MasterController.getInstance().sendCode(16711681);
    }

    public static void enableInputFlag(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        clearInputPara(inputMethodManager);
    }

    private static void setInputPara(InputMethodManager inputMethodManager) {
        // Any failure, including a manager class without this method, is swallowed, so the call
        // then has no effect and reports nothing.
        try {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Object.class;
            Method method = inputMethodManager.getClass().getMethod("setInputMethodPara", parameterTypes);
            if (method != null)
                method.invoke(inputMethodManager, new Object[]{Integer.valueOf(1), null});
        } catch (Exception e) {
        }
    }

    public static void setNativeFlag()
            throws TokenException {
        // The parcel is recycled in finally, so it is released even when transact6 throws
        // TokenException.
        Parcel data = Parcel.obtain();
        data.writeInt(1);
        try {
            MasterController.getInstance().transact6(16711681, data);
        } finally {
            data.recycle();
        }
    }

    public static void disableInputFlag(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        setInputPara(inputMethodManager);
    }

    private static void clearInputPara(InputMethodManager inputMethodManager) {
        try {
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = Integer.TYPE;
            parameterTypes[1] = Object.class;
            Method method = inputMethodManager.getClass().getMethod("setInputMethodPara", parameterTypes);
            if (method != null)
                method.invoke(inputMethodManager, new Object[]{Integer.valueOf(2), null});
        } catch (Exception e) {
        }
    }
}
