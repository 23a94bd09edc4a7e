/*
 * Holds one group's name and the items assigned to it. GroupUtil appends to the list returned by
 * getProductList, so that list must be mutable.
 */
package com.soltalor.bld.util;

import java.util.List;

public class GroupBean {
    private String groupName;
    private List<GroupUtil.HasGroupBean> productList;
    public GroupBean(String groupName,List<GroupUtil.HasGroupBean> productList)
    {
        this.groupName=groupName;
        // Keeps the caller's list reference, so later appends change that same list.
        this.productList=productList;
    }
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GroupUtil.HasGroupBean> getProductList() {
        return productList;
    }

    public void setProductList(List<GroupUtil.HasGroupBean> productList) {
        this.productList = productList;
    }
}
