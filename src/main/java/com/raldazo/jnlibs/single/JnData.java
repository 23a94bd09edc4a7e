/*
 * Base class for a session store kept in the private "sp_session" preferences file. Subclasses
 * define how a session is loaded, refreshed and saved from a bean. Call init before any method
 * that reads sp.
 */
package com.raldazo.jnlibs.single;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldazo.jnlibs.bean.JnBean;

public abstract class JnData<T extends JnSession, T2 extends JnBean> {

    private static final String SP_SESSION = "sp_session";
    protected SharedPreferences sp;

    public void init(Context context) {

        sp = context.getSharedPreferences(SP_SESSION,
                Context.MODE_PRIVATE);

    }

    public abstract T loadSession();

    public abstract void updateSession();

    public abstract void persistSession(T2 jnBean);

    /**
     * Removes every key in "sp_session". apply writes to disk in the background.
     */
    public void clearSession() {
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }


}
