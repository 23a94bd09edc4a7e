/*
 * Class loader that sends every lookup to a wrapped parent. For one named class, it then reads
 * that class's bytes from the parent's resources and defines a separate copy of the class in this
 * loader.
 */
package com.dorroro.classloading;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JNotifyClassLoader extends java.lang.ClassLoader {
    ClassLoader parent;

    JNotifyClassLoader(ClassLoader parent) {
        this.parent = parent;
    }

    @Override
    public Class loadClass(String name) throws ClassNotFoundException {
        // The parent resolves the name first, so unknown names fail here before any special
        // handling.
        Class clazz = parent.loadClass(name);
        if (!"net.contentobjects.jnotify.SystemLibraryLoader".equals(name))
            return clazz;
        try {
            // Example path: net/contentobjects/jnotify/SystemLibraryLoader.class.
            InputStream is = parent.getResourceAsStream(clazz.getPackage().getName().replaceAll("\\.", "/")
                    +"/"+ clazz.getSimpleName()+".class");
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while (true) {
                int l = is.read(buffer);
                if (l == -1)
                    break;
                baos.write(buffer, 0, l);
            }
            is.close();
            byte[] classBytes=baos.toByteArray();
            // A null name lets defineClass take the name from the bytes, and the resulting class
            // belongs to this loader rather than the parent.
            clazz = defineClass(null,classBytes, 0, classBytes.length);

        } catch (IOException e) {
            // I/O failures while reading the class file are reported as ClassNotFoundException for
            // the requested name.
            throw new ClassNotFoundException(name);
        }
        return clazz;
    }
}
