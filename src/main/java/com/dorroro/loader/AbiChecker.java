package com.dorroro.loader;

import java.io.File;

/**
 * Loads a native library built for a given ABI: lib{name}.so in that ABI's folder under one of the
 * java.library.path folders. Callers load the library the plain way when this fails.
 */
public class AbiChecker {
    private static final AbiChecker instance = new AbiChecker();

    public static AbiChecker getInstance() {
        return instance;
    }

    /** True when the ABI's copy of the library was found and loaded. */
    public boolean tryLoadLibrary(String abi, String name) {
        String path = System.getProperty("java.library.path", "");
        for (String dir : path.split(File.pathSeparator)) {
            File lib = new File(new File(dir, abi), System.mapLibraryName(name));
            if (lib.isFile()) {
                try {
                    System.load(lib.getAbsolutePath());
                    return true;
                } catch (UnsatisfiedLinkError e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * The class that implements the given service interface: the interface's name with "Impl"
     * added, in the same package. Null when there is none.
     */
    public Class findImplementation(android.content.Context context, Class api) {
        try {
            Class impl = Class.forName(api.getName() + "Impl");
            return api.isAssignableFrom(impl) ? impl : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
