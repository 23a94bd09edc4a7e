/*
 * Splits items into groups by their getGroup string. Groups keep the order in which they first
 * appear, and items keep input order. getGroupBeanList rebuilds a static list that queryBeanGroup
 * scans, so each call replaces the previous call's result.
 */
package com.soltalor.bld.util;

import java.util.ArrayList;
import java.util.List;

public class GroupUtil {

    public interface HasGroupBean {
        String getGroup();
    }
    private static List<GroupBean> groupBeanList;
    public static <T extends HasGroupBean> List<GroupBean> getGroupBeanList(List<T> list)
    {
        groupBeanList=new ArrayList<>();
        for(int i=0;i<list.size();i++)
        {
            HasGroupBean bean=list.get(i);
            String group=bean.getGroup();
            // For example, items in groups A, B, A give [A:[item1, item3], B:[item2]].
            if(queryBeanGroup(group)>=0)
            {
                groupBeanList.get(queryBeanGroup(group)).getProductList().add(bean);

            }
            else {
                List<HasGroupBean> gList=new ArrayList<>();
                gList.add(bean);
                groupBeanList.add(new GroupBean(group,gList));

            }

        }
        return groupBeanList;
    }

    private static int queryBeanGroup(String group)
    {
        for(int i=0;i<groupBeanList.size();i++)
        {
           if(groupBeanList.get(i).getGroupName().equals(group)){
               return i;
           }
        }
        // Returns -1 when no group with that name exists yet.
        return -1;
    }
}
