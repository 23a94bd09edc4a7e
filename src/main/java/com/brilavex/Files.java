package com.brilavex;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Files in the app's files directory. */
public class Files {
    private final File dir;

    public Files(Context context) {
        dir = context.getFilesDir();
    }

    /** Reads the file's first bytes into buf; the count read, -1 if it can't be read. */
    public int ReadByteToBuf(String name, byte[] buf) throws IOException {
        File file = new File(dir, name);
        if (!file.exists()) {
            return -1;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return in.read(buf);
        }
    }

    public boolean DeleteFile(String name) {
        return new File(dir, name).delete();
    }
}
