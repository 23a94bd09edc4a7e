/*
 * File helpers that clear a target's read-only flag before overwriting it.
 */
package com.dorroro.deploy;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class FileHelper {
    public static void makeWritable(File target) {
        if (target == null) {
            return;
        }

        if (!target.exists()) {
            return;
        }

        target.setWritable(true);
    }

    public static void copyFile(File source, File target) throws IOException {
        // Commons IO refuses to overwrite a read-only destination, so the flag is cleared first;
        // null or missing targets are left alone.
        makeWritable(target);
        FileUtils.copyFile(source, target);
    }
}
