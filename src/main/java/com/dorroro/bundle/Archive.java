/*
 * Holds an archive's in-memory index: a title, entries in insertion order, and a path map over the
 * same entries. addEntries appends entries, recomputes where the data region starts, then lays the
 * entries out back to back from there. addEntry and the package-private setters store values as
 * given and recompute nothing.
 */
package com.dorroro.bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Archive {
    private File file;
    private String title;
    private long dataOffset;
    private int headerSize;
    private List<Entry> entries = new ArrayList();
    /**
     * The list and this map share the same Entry objects; a duplicate path stays twice in the list
     * while the map returns the later entry.
     */
    private Map<String, Entry> entryMap = new HashMap();
    private String moduleName;

    Archive(String title) {
        this.title = title;
        // Uses the platform default charset; a null title gives 0.
        this.headerSize = title == null ? 0 : title.getBytes().length;
    }

    private void appendEntry(Entry entry) {
        this.entries.add(entry);
        entry.setArchive(this);
        this.entryMap.put(entry.getPath(), entry);
        // Rebuilt from scratch on each call as headerSize + 12 plus path bytes + 28 per entry,
        // e.g. title "ab" and one entry "x/y" give 2 + 12 + 3 + 28 = 45.
        this.dataOffset = (long)(this.headerSize + 12);

        for (Entry value : this.entries) {
            this.dataOffset += (long)(value.getPath().getBytes().length + 4 + 8 + 8 + 8);
        }

    }

    private void layoutEntries() {
        // With dataOffset 45 and sizes 10 and 5, the entries get offsets 45 and 55.
        long nextOffset = this.dataOffset;

        for (Entry o : this.entries) {
            Entry e = o;
            e.setOffset(nextOffset);
            nextOffset += e.getSize();
        }

    }

    Archive setDataOffset(long dataOffset) {
        this.dataOffset = dataOffset;
        return this;
    }

    /**
     * Unlike addEntries, leaves dataOffset and all entry offsets untouched.
     */
    Archive addEntry(Entry entry) {
        this.entries.add(entry);
        entry.setArchive(this);
        this.entryMap.put(entry.getPath(), entry);
        return this;
    }

    Archive setFile(File file) {
        this.file = file;
        return this;
    }

    Archive setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public Archive addEntries(Entry... entries) {
        for (Entry entry : entries) {
            this.appendEntry(entry);
        }

        this.layoutEntries();
        return this;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public Entry getEntry(String path) {
        return this.entryMap.get(path);
    }

    public File getFile() {
        return this.file;
    }

    public int getHeaderSize() {
        return this.headerSize;
    }

    public String getTitle() {
        return this.title;
    }

    public long getDataOffset() {
        return this.dataOffset;
    }

    public Entry[] getEntries() {
        // Returns a new array, so changing it does not alter the archive's list.
        return this.entries.toArray(new Entry[this.entries.size()]);
    }
}
