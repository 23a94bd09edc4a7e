/*
 * Describes one stored upload, holding both its database fields and the files on disk that they
 * resolve to.
 */
package com.dorroro.fileupload;

import java.io.File;

public class UploadedFile {
	private String id;
    /**
     * The stored copy, named by id plus extension inside the base directory; getFile rebuilds it
     * from relativePath.
     */
    private File file;
    /**
     * The thumbnail beside the copy, named with "_thumb". It can be an empty file when the source
     * was not an image.
     */
    private File thumbFile;
    /**
     * Set from the caller's argument in saveFile, not from getFileCategory.
     */
    private String category;
	private String subDir;
    /**
     * The name of the source file that was copied, not the name it is stored under.
     */
    private String originalName;
    private String extension;
    /**
     * subDir, "/", and the stored file name, relative to the base directory.
     */
    private String relativePath;
    private String thumbRelativePath;
    /**
     * Holds the friendly name passed to saveFile.
     */
    private String remark;
    
    public UploadedFile() {
    }

    public String getId() {
		return id;
	}

    public void setFile(File file) {
        this.file = file;
    }

    public void setId(String id) {
		this.id = id;
	}

    public String getCategory() {
        return category;
    }

    public void setThumbFile(File thumbFile) {
        this.thumbFile = thumbFile;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubDir() {
        return subDir;
    }

    public void setSubDir(String subDir) {
        this.subDir = subDir;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public String getThumbRelativePath() {
        return thumbRelativePath;
    }
    
    public void setThumbRelativePath(String thumbRelativePath) {
        this.thumbRelativePath = thumbRelativePath;
    }
    
    public File getFile() {
        return file;
    }
    
    public void setRemark(String remark) {
        this.remark = remark;
    }
    
   
    public File getThumbFile() {
        return thumbFile;
    }

    public String getRemark() {
        return remark;
    }
}
