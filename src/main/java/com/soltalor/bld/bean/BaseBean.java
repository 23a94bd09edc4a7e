/*
 * Extends JnBean with a Context-aware check: when err equals the token-invalid server code, it
 * broadcasts an intent with a fixed action and returns false. Otherwise it returns the inherited
 * no-argument valid().
 */
package com.soltalor.bld.bean;

import android.content.Context;
import android.content.Intent;

import com.soltalor.bld.Constants;
import com.raldazo.jnlibs.bean.JnBean;

public class BaseBean extends JnBean {
    @Override
    public boolean valid(Context ct) {
        if (err == Constants.SERV_CODE.TOKEN_INVALID) {
            Intent intent = new Intent();
                /* 指定intent的Action*/
            intent.setAction("com.soltalor.jdtx.user_need_login");
                /* 发送广播 */
            ct.sendBroadcast(intent);
            return false;
        } else {
            return valid();
        }
    }
}
