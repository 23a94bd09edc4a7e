/*
 * Groups items by the title each one returns from getGroupTitle, using the base handler's shared
 * lists. grouping empties group and data, then walks cacheData once: the first item with a new
 * title creates a T2 header and a new list, and later items with that title join the list. Headers
 * keep first-seen order, and data is filled in that same order, so data.get(i) holds the items
 * under group.get(i).
 */
package com.raldazo.jnlibs.grouper;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 针对数据中包含组名称的分组处理类
 */
public class JnGroupByColHandler<T extends JnGroupByColHandler
        .GroupByColDataInterface, T2 extends JnGroupHandler.GpGroupInterface> extends JnGroupHandler<T, T2> {
    public JnGroupByColHandler(List<T> dataSource, Class<T2> clazz) {
        super(dataSource,clazz);
    }
    @Override
    public void grouping() {
        clear();
        groupByCol();
    }

    /**
     * 根据列中的分组标题进行分组
     */
    protected void groupByCol() {
        HashMap<String, List<T>> hashMap = new HashMap<>();
        for (T entiry : cacheData) {
            String groupTitle = entiry.getGroupTitle();
            if (hashMap.get(groupTitle) == null) {
                List<T> modelList = new ArrayList<>();
                modelList.add(entiry);
                hashMap.put(groupTitle, modelList);
                try {
                    // If the header cannot be created, the error is logged and the title's list
                    // stays only in the map, so that title is missing from both group and data.
                    T2 t2 = t2Class.newInstance();
                    t2.setGpTitle(groupTitle);
                    group.add(t2);
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
            } else {
                List<T> tdlLists = hashMap.get(groupTitle);
                tdlLists.add(entiry);
            }

        }
        for (T2 t2 : group) {
            data.add(hashMap.get(t2.getGpTitle()));
        }
    }

    public interface GroupByColDataInterface {
        public String getGroupTitle();
    }
}
