package com.soltalor.bld.bean.me;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

/**
 * Reply of the user-info call: the user, the staff member behind it and their menus.
 */
public class UserWrap extends BaseBean {
    private UserBean user;
    private StaffBean manager;
    private List<MenuBean> menuList;

    public UserBean getUser() {
        return user;
    }

    public StaffBean getManager() {
        return manager;
    }

    public List<MenuBean> getMenuList() {
        return menuList;
    }
}
