/*
 * Groups items under the first letter of their pinyin, with optional substring filtering.
 * Construction runs prepare through the base class: it fills each item's py from its title, lets a
 * subclass correct it in translatePySpecial, and sorts cacheData by py. grouping then buckets the
 * sorted items by first character, so headers appear in py order and get indexes 0, 1, 2 in that
 * order, and data.get(i) holds the items under group.get(i). add reruns only the pinyin and sort
 * step, while filter reruns grouping.
 */
package com.raldazo.jnlibs.grouper;

import com.orhanobut.logger.Logger;
import com.raldazo.jnlibs.utils.JnPyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 使用拼音对字符串进行分组
 */
public class JnGroupByPyHandler<T extends JnGroupByPyHandler
        .GroupByPyDataInterface, T2 extends JnGroupHandler.GpGroupInterface> extends JnGroupHandler<T, T2> {
    public JnGroupByPyHandler(List<T> dataSource, Class<T2> clazz) {
        super(dataSource, clazz);
    }

    @Override
    public void prepare() {
        clear();
        translatePy();
    }

    @Override
    public void grouping() {
        clear();
        groupByLetter();

    }

    /**
     * 根据 字符串的拼音 首字符按26个字母进行分组
     */
    protected void groupByLetter() {
        HashMap<String, List<T>> hashMap = new HashMap<>();
        int index = 0;
        for (T entiry : cacheData) {
            // An item is kept when no filter is set, or when the filter text occurs in its title
            // or in its py.
            if (filterString == null || "".equals(filterString) || entiry.getGroupTitle().contains(filterString) || entiry.getPy().contains(filterString)) {
                // An empty py and a first character that is not a letter both go to the '#'
                // bucket, so py "3d" gives key "#" and "zhang" gives "z".
                char c = entiry.getPy().length() > 0 ? entiry.getPy().charAt(0) : '#';
                c = Character.isLetter(c) ? c : '#';
                String key = String.valueOf(c);
                if (hashMap.get(key) == null) {
                    List<T> modelList = new ArrayList<>();
                    modelList.add(entiry);
                    hashMap.put(key, modelList);
                    try {
                        T2 t2 = t2Class.newInstance();
                        t2.setGpTitle(key);
                        // index is incremented only after a header is created, so the indexes stay
                        // consecutive even when a creation fails.
                        t2.setGpIndex(index++);
                        group.add(t2);
                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }
                } else {
                    List<T> tdlLists = hashMap.get(key);
                    tdlLists.add(entiry);
                }
            }
        }
        for (T2 t2 : group) {
            data.add(hashMap.get(t2.getGpTitle()));
        }
    }

    protected void translatePy() {
        for (int i = 0; i < cacheData.size(); i++) {
            cacheData.get(i).setPy(JnPyUtils.getPinyin(cacheData.get(i).getGroupTitle()));
            translatePySpecial(i);
        }
        // Because of this sort the grouping loop meets keys in py order, so the headers need no
        // separate sort; for example "3d" sorts before "an", which makes "#" the first header.
        Collections.sort(cacheData, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                return o1.getPy().compareTo(o2.getPy());
            }
        });
    }
    /**
     * 自定义拼音修改避免错误
     * @param position
     */
    protected void translatePySpecial(int position) {

    }

    public interface GroupByPyDataInterface {
        public String getGroupTitle();

        public String getPy();

        public void setPy(String py);
    }
}
