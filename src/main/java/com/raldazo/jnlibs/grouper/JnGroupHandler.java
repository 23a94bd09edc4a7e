/*
 * Base for handlers that split a list into titled groups. It keeps the source list in cacheData,
 * the headers in group and the matching item lists in data, and data.get(i) holds the items for
 * group.get(i). Construction calls prepare once. grouping, supplied by subclasses, fills group and
 * data. filter stores a lowercased keyword and then regroups.
 */
package com.raldazo.jnlibs.grouper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 用于将list进行分组
 */
public abstract class JnGroupHandler<T, T2 extends JnGroupHandler.GpGroupInterface> {
    protected List<T> cacheData;
    protected List<T2> group;
    //数据
    protected List<List<T>> data;
    protected String filterString = "";
    protected Class<T2> t2Class;

    /**
     * 使用前必须调用grouping()方法
     *
     * @param dataList 数据
     */
    public JnGroupHandler(List<T> dataList) {
        cached(dataList);
    }

    public JnGroupHandler(List<T> dataList, Class<T2> clazz) {
        t2Class = clazz;
        cached(dataList);
    }

    /**
     * cacheData holds the caller's own list reference, so add and any outside change to that list
     * affect the same list; a null list is replaced with an empty one.
     */
    private void cached(List<T> dataList) {
        group = new ArrayList<>();
        data = new ArrayList<>();
        cacheData = dataList;
        if (cacheData == null) {
            cacheData = new ArrayList<>();
        }
        prepare();
    }

    /**
     * 在grouping()方法前调用
     * 用于分组的预处理
     */
    protected void prepare() {

    }

    /**
     * 根据关键字对列表进行过滤
     *
     * @param filterString
     */
    public void filter(String filterString) {
        // The keyword must not be null. It is lowercased before grouping runs with it.
        this.filterString = filterString.toLowerCase();
        grouping();
    }

    public void add(T data) {
        cacheData.add(data);
        // Only prepare runs here, not grouping, so group and data show the new item only after the
        // next grouping or filter call.
        prepare();
    }

    public List<T> getDataSource() {
        return cacheData;
    }

    public List<T2> getGroup() {
        return group;
    }

    public List<List<T>> getData() {
        return data;
    }

    /**
     * 清缓存数据
     */
    protected void clear() {
        group.clear();
        data.clear();
    }

    /**
     * 分组实现方法
     */
    public abstract void grouping();

    public interface GpGroupInterface {
        public String getGpTitle();

        public void setGpTitle(String gpTitle);

        public int getGpIndex();

        public void setGpIndex(int gpIndex);
    }
}
