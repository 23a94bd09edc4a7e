/*
 * Re-indexes a changed archive file through ModuleCache.indexArchive.
 */
package com.dorroro.bundle;

import com.dorroro.io.FileChangeListener;

import java.io.File;

class ArchiveFileListener implements FileChangeListener {
    ArchiveFileListener() {
    }

    @Override
    public void onChange(File file) {
        ModuleCache.indexArchive(file);
    }
}
