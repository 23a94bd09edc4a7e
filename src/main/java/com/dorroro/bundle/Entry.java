/*
 * Describes one stored item: its path, offset and size within an archive, a checksum, and a link
 * to its owning archive. Each setter returns this for chaining.
 */
package com.dorroro.bundle;

public class Entry {
    private String path;
    private long offset;
    private long size;
    private long checksum;
    private Archive archive;

    public Archive getArchive() {
        return this.archive;
    }

    public Entry setOffset(long offset) {
        this.offset = offset;
        return this;
    }

    public Entry setArchive(Archive archive) {
        this.archive = archive;
        return this;
    }

    public Entry setPath(String path) {
        // Strips one leading slash, so "/a/b" and "a/b" become the same lookup key; "//a" keeps
        // one slash, and a null path throws NullPointerException.
        this.path = path.startsWith("/") ? path.substring(1) : path;
        return this;
    }

    public Entry setSize(long size) {
        this.size = size;
        return this;
    }

    public String getPath() {
        return this.path;
    }

    public long getOffset() {
        return this.offset;
    }

    public Entry setChecksum(long checksum) {
        this.checksum = checksum;
        return this;
    }

    public long getSize() {
        return this.size;
    }

    public long getChecksum() {
        return this.checksum;
    }
}
