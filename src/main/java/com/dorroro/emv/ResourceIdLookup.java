/*
 * Finds an Android resource ID by reflection. It loads the app's generated R class by package
 * name, picks the nested class whose name after '$' equals resType, and reads the static int field
 * resName. It returns 0 when no nested class matches or when any reflection step throws; the catch
 * only logs hints.
 */
package com.dorroro.emv;

import android.content.Context;

import com.dorroro.log.Logger2;

import java.lang.reflect.Field;

public class ResourceIdLookup {

    public static int getResourceId(Context context, String resType, String resName) {
        String packageName = context.getPackageName();
        Logger2.info(ResourceIdLookup.class, "packageName = " + packageName);
        StringBuilder sb = new StringBuilder();
        sb.append(packageName).append(".").append(resType).append(".").append(resName);
        Logger2.info(ResourceIdLookup.class, sb.toString());

        try {
            Class<?> myClass = Class.forName(packageName + ".R");
            Class<?>[] classes = myClass.getClasses();
            Class<?> desireClass = null;

            for (int i = 0; i < classes.length; i++) {
                // The part after '$' is compared, so "com.app.R$drawable" matches resType
                // "drawable"; the first match ends the search.
                if (classes[i].getName().split("\\$")[1].equals(resType)) {
                    desireClass = classes[i];
                    break;
                }
            }

            if (desireClass != null) {
                Field field = desireClass.getField(resName);
                // The field is static, so the object passed to getInt is ignored.
                return field.getInt(desireClass);
            }
        } catch (Exception e) {
            Logger2.error(ResourceIdLookup.class, "资源文件丢失，请确保R." + resType + "." + resName
                    + "资源存在！");
            Logger2.error(ResourceIdLookup.class, "sdk2.0.18版本以上扫码将尽量使用系统服务，请升级系统再试！");
            Logger2.error(ResourceIdLookup.class, "如果使用sdk本地扫码服务，请确保sdk老版本中资源文件移植完全！");
        }

        return 0;
    }

   
}
