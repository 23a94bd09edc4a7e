/*
 * Decides whether a directory is skipped by comparing its trimmed, upper-cased name with a static
 * list, so .svn in any case is ignored; a null file counts as ignored.
 */
package com.dorroro.scanner3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 忽略规则
 */
public class IgnoreRules {
    //不需要检测的目录
    private static List ignoredNames;

    static {
        ignoredNames = new ArrayList();
        ignoredNames.add(".SVN");//目录，忽略大小写
    }

    public static List getIgnoredNames() {
        return ignoredNames;
    }

    public static boolean isIgnored(File dir) {
        if(dir == null)
            return true;
        else
            //大写匹配
            return ignoredNames.contains(dir.getName().toUpperCase().trim());
    }
}
