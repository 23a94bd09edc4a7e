package com.soltalor.bld.bean.me;

import com.soltalor.bld.bean.BaseBean;

import java.util.List;

/**
 * Reply of a login: the session token, the user, the staff member behind it and the menus they
 * may open. autologin is the app's own choice and is stored with the token.
 */
public class LoginBean extends BaseBean {
    private String token;
    private UserBean user;
    private StaffBean manager;
    private List<MenuBean> menuList;
    private boolean autologin;

    public String getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public StaffBean getManager() {
        return manager;
    }

    public List<MenuBean> getMenuList() {
        return menuList;
    }

    public boolean isAutologin() {
        return autologin;
    }

    public void setAutologin(boolean autologin) {
        this.autologin = autologin;
    }
}
