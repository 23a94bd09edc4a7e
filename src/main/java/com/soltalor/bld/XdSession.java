/*
 * Holds the logged-in session as one lazily created, process-wide object: the user, the token, the
 * staff record, the menu permissions and a few flags. Login results come in through either
 * setSession overload, which copies the user, manager and menu list. isLogin depends only on the
 * token, and checkMenu depends only on the stored menu list.
 */
package com.soltalor.bld;

import android.text.TextUtils;

import com.soltalor.bld.bean.SysListBean;
import com.soltalor.bld.bean.me.LoginBean;
import com.soltalor.bld.bean.me.MenuBean;
import com.soltalor.bld.bean.me.StaffBean;
import com.soltalor.bld.bean.me.UserBean;
import com.soltalor.bld.bean.me.UserWrap;
import com.raldazo.jnlibs.single.JnSession;

import java.util.List;

public class XdSession extends JnSession {
    private static XdSession single;
    private UserBean user;
    private String token;
    private String ifInputCard;
    private StaffBean staff;
    private List<MenuBean> menuList;
    private boolean autologin;
    private SysListBean sysListBean;
    private String account;

    /**
     * Synchronized, so concurrent first calls create only one instance; every later call returns
     * that same object.
     */
    public static synchronized XdSession getInstance() {
        if (single == null)
            single = new XdSession();
        return single;
    }

    public SysListBean getSysListBean() {
        return sysListBean;
    }

    public void setSysListBean(SysListBean sysListBean) {
        this.sysListBean = sysListBean;
    }

    /**
     * Delegates both steps to XdData, calling clearSession before loadSession; no field of this
     * object is changed directly here.
     */
    public void clear() {
        XdData.getInstance().clearSession();
        XdData.getInstance().loadSession();
    }


    /**
     * Maps both null and empty to "", so callers never receive null.
     */
    public String getIfInputCard() {
        return TextUtils.isEmpty(ifInputCard) ? "" : ifInputCard;
    }

    public void setIfInputCard(String ifInputCard) {
        this.ifInputCard = ifInputCard;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Logged in means only that the token is non-null and non-empty; the user and staff are not
     * checked.
     */
    public boolean isLogin() {
        return !(token == null || "".equals(token));
    }

    public UserBean getUser() {
        return user;
    }

    public StaffBean getStaff() {
        return staff;
    }

    /**
     * A null or empty code always passes. Otherwise it returns true at the first menu whose
     * MENU_CODE equals the code, so "A1" checked against [B2, A1] matches on the second entry. The
     * menu list must already have been set by setSession.
     */
    public boolean checkMenu(String menuCode) {
        if (menuCode == null || "".equals(menuCode))
            return true;
        for (MenuBean menu : menuList)
            if (menuCode.equals(menu.getMENU_CODE()))
                return true;
        return false;
    }

    /**
     * Both overloads replace the user, the manager (kept as staff) and the menu list; the token is
     * set on its own through setToken.
     */
    public void setSession(LoginBean loginBean) {
        setUser(loginBean.getUser());
        staff = loginBean.getManager();
        menuList = loginBean.getMenuList();
    }

    public void setSession(UserWrap userWrap) {
        setUser(userWrap.getUser());
        staff = userWrap.getManager();
        menuList = userWrap.getMenuList();
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAutologin() {
        return autologin;
    }

    public void setAutologin(boolean autologin) {
        this.autologin = autologin;
    }

    public boolean ifNeedPhoneUpData() {
        return false;
    }
}
