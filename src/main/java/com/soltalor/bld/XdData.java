/*
 * Stores the login session and a few app values in the preferences object sp, which is inherited
 * from JnData. loadSession fills the shared XdSession from the stored token and autologin entries.
 * persistSession writes those entries from a LoginBean, and updateSession writes back whatever
 * XdSession currently holds. The other methods read or write one key each, so the generic
 * putString and putBoolean overwrite token, autologin, shareCode, clientId or pushData if passed
 * those key names.
 */
package com.soltalor.bld;

import android.content.SharedPreferences;

import com.soltalor.bld.bean.me.LoginBean;
import com.raldazo.jnlibs.single.JnData;

public class XdData extends JnData<XdSession, LoginBean> {

    private static XdData single;

    /**
     * Creates the instance on first use. The method is synchronized so two threads arriving first
     * at the same moment cannot each construct one.
     */
    public static synchronized XdData getInstance() {
        if (single == null) single = new XdData();
        return single;
    }

    @Override
    public XdSession loadSession() {
        XdSession session = XdSession.getInstance();
        session.setToken(sp.getString("token", ""));
        // A missing autologin entry reads as true here, while getBoolean returns false for a
        // missing key. The same stored flag can therefore read differently depending on which path
        // reads it.
        session.setAutologin(sp.getBoolean("autologin", true));
        return session;
    }

    @Override
    public void persistSession(LoginBean loginBean) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("token", loginBean.getToken());
        ed.putBoolean("autologin", loginBean.isAutologin());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getToken already sees the new token.
        ed.apply();
    }

    @Override
    public void updateSession() {
        XdSession session = XdSession.getInstance();
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("token", session.getToken());
        ed.putBoolean("autologin", session.isAutologin());
        ed.apply();
    }

    public void putSharedCode(String shareCode) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("shareCode", shareCode);
        ed.apply();
    }

    public String getSharedCode() {
        return sp.getString("shareCode", "");
    }

    public void putClientId(String newClientId) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("clientId", newClientId);
        ed.apply();
    }

    public String getToken() {
        return sp.getString("token", "");
    }

    public String getClientId() {
        return sp.getString("clientId", "");
    }

    public void putPushData(String newPushData) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("pushData", newPushData);
        ed.apply();
    }

    public String getPushData() {
        return sp.getString("pushData", "");
    }

    /**
     * 保存boolean类型的数据
     *
     * @param Key   键
     * @param Value 值
     */
    public void putBoolean(String Key, boolean Value) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(Key, Value);
        ed.apply();
    }

    /**
     * 获取boolean类型的数据
     *
     * @param Key 键
     * @return 保存的值，不存在时为false
     */
    public boolean getBoolean(String Key) {
        return sp.getBoolean(Key, false);
    }

    /**
     * 保存String类型的数据
     *
     * @param Key   键
     * @param Value 值
     */
    public void putString(String Key, String Value) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putString(Key, Value);
        ed.apply();
    }

    /**
     * 获取String类型的数据
     *
     * @param Key 键
     * @return 保存的值，不存在时为空字符串
     */
    public String getString(String Key) {
        return sp.getString(Key, "");
    }

}
