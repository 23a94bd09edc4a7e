/*
 * Reflection helpers that log a class's public members, call a public get(String) or set(String,
 * String) on a new instance of a class, and load a class by name. The getter and setter print
 * reflection failures instead of throwing, so a failed getter returns null and a failed setter
 * does nothing.
 */
package com.dorroro.printer2;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {
  private static final String TAG = "ClsUtils";

  public static void printMembers(Class<?> clazz) {
    Log.d("ClsUtils", "--------printMethod-------");
    // getMethods and getFields list only public members, including inherited ones.
    Method[] methods = clazz.getMethods();
    for (int i = 0; i < methods.length; i++) {
      Log.d("ClsUtils", methods[i].getName().toString());
    }
    Field[] fields = clazz.getFields();
    for (int i = 0; i < fields.length; i++)
      Log.d("ClsUtils", fields[i].getName());
  }

  public static String invokeGetter(Class<?> networkClass, String key) {
    String ret = null;
    try {
      Method Getter = networkClass.getMethod("get", new Class[] { String.class });
      // A new instance is built with the no-argument constructor on every call. A non-String
      // result throws ClassCastException, which is not caught here.
      ret = (String)Getter.invoke(networkClass.newInstance(), new Object[] { key });
    }
    catch (SecurityException|NoSuchMethodException|IllegalAccessException|InstantiationException|IllegalArgumentException|InvocationTargetException e) {
      e.printStackTrace();
    }

    return ret;
  }
  public static void invokeSetter(Class<?> networkClass, String key, String value) {
    try {
      Method Setter = networkClass.getMethod("set", new Class[] { String.class, String.class });
      // The call goes to a fresh instance. If set is static, Method.invoke ignores that instance.
      Setter.invoke(networkClass.newInstance(), new Object[] { new String(key), new String(value) });
    } catch (SecurityException|NoSuchMethodException|IllegalAccessException|InstantiationException|IllegalArgumentException|InvocationTargetException e) {
      e.printStackTrace();
    }
  }

  public static Class<?> loadClass(String classString) throws ClassNotFoundException {
    // ClassNotFoundException reaches the caller.
    return Class.forName(classString);
  }
}
