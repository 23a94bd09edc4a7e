package com.pos.sdk.servicemanager;

import android.os.Binder;
import android.os.IInterface;
import android.os.ServiceManager;

import com.pos.sdk.accessory.IPosAccessoryService;
import com.pos.sdk.accessory.PosAccessoryService;
import com.pos.sdk.card.IPosCardService;
import com.pos.sdk.card.PosCardService;
import com.pos.sdk.emvcore.IPosEmvCoreService;
import com.pos.sdk.emvcore.PosEmvCoreService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the POS terminal SDK's service manager. A terminal's services keep one callback per
 * manager here: multi-user callbacks are not supported. Its start publishes the terminal's card,
 * accessory and EMV-core services (stand-ins, one object each) under the names the managers look
 * up with ServiceManager.getService.
 */
public class PosServiceManager {
    private static final PosServiceManager DEFAULT = new PosServiceManager();

    static {
        publish("com.pos.service.card", IPosCardService.class, PosCardService.getDefault(), -1);
        publish("com.pos.service.accessory", IPosAccessoryService.class, PosAccessoryService.getDefault(), -1);
        // the kernel's other steps and settings pass
        publish("com.pos.service.emvcore", IPosEmvCoreService.class, PosEmvCoreService.getDefault(), 0);
    }

    public static PosServiceManager getDefault() {
        return DEFAULT;
    }

    public boolean isSupportMultiUsersCallback() {
        return false;
    }

    /**
     * Publishes a service object under its AIDL type: each interface call goes to the object's
     * method of the same name and parameters; a call the object has no method for answers
     * unanswered (-1: refused, as a terminal without that function; 0: done), false or null.
     */
    public static <T extends IInterface> void publish(String name, Class<T> type, Object service, int unanswered) {
        Binder binder = new Binder();
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            if (method.getName().equals("asBinder")) {
                return binder;
            }
            Method own;
            try {
                own = service.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException e) {
                Class<?> r = method.getReturnType();
                return r == int.class ? (Object) unanswered : r == long.class ? (Object) (long) unanswered : r == boolean.class ? (Object) false : null;
            }
            try {
                return own.invoke(service, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
        binder.attachInterface((IInterface) proxy, type.getName());
        ServiceManager.addService(name, binder);
    }
}
