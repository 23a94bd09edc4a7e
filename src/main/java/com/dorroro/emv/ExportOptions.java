/*
 * Holds export settings as a plain bean, with fileSuffix defaulting to "txt". Several getters
 * replace a field's zero value with a default: blockSize 0 reads as 1, index 0 reads as -1, and a
 * null name reads as "".
 */
package com.dorroro.emv;

/**
 * 导出选项设置.
 */
public class ExportOptions {
    private String fileSuffix = "txt";   // 默认文件导出后缀名为txt
    public String getFileSuffix()
    {
        return fileSuffix;
    }

    /**
     * 设置导出文件的后缀，默认导出txt格式的文件
     * @param fileSuffix 后缀名称，如txt，csv等
     */
    public void setFileSuffix(String fileSuffix)
    {
        this.fileSuffix = fileSuffix;
    }

    private boolean enabled;
    // 未设置时返回1
    private int blockSize;
    private String name;
    private int count;
    // 未设置时返回-1
    private int index;

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getBlockSize() {
        // Because the default is chosen by value, an explicit setBlockSize(0) also reads back as
        // 1.
        return this.blockSize==0? 1 : this.blockSize;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name==null? "":this.name;
    }
    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return this.count==0? 0:this.count;
    }

    public boolean isEnabled() {
        return this.enabled==false? false:this.enabled;
    }
    public int getIndex() {
        // An explicit setIndex(0) is indistinguishable from unset and reads back as -1.
        return this.index==0? -1:this.index;
    }
}
