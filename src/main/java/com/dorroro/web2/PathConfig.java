/*
 * Holds application-wide filesystem paths in static fields. The root path is stored with
 * backslashes turned into forward slashes, while the classes path is stored as given.
 */
package com.dorroro.web2;

public class PathConfig {

    public PathConfig() {
    }

    private static String rootPath;
    private static String classesPath;
    private static String xmlPath;

    public static String getRootPath() {
        return rootPath;
    }

    public static String getClassesPath() {
        return classesPath;
    }

    static void setRootPath(String rootPath) {
        PathConfig.rootPath = rootPath == null ? null : rootPath.replace('\\', '/');
    }

    static void setClassesPath(String classesPath) {
        PathConfig.classesPath = classesPath;
    }

    public String getXmlPath() {
        return xmlPath;
    }

    /**
     * Though this is an instance method, it writes the static field, so every PathConfig shares
     * the value.
     */
    public void setXmlPath(String xmlPath) {
        this.xmlPath = xmlPath;
    }
}
