/*
 * Fragment base that forwards loader, snackbar and keyboard calls to its host activity, whether
 * that host is a BaseActivity or a JnActivity, and reports resume and pause to MobclickAgent. The
 * host is captured in onCreate, so the forwarding helpers and finish need onCreate to have run.
 * With any other host type the forwarding helpers do nothing.
 */
package com.soltalor.bld.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.soltalor.bld.R;
import com.soltalor.bld.util.NetworkResultUtil;
import com.umeng.analytics.MobclickAgent;
import com.raldazo.jnlibs.activity.JnActivity;

public class BaseFragment extends Fragment {
    /**
     * Host captured in onCreate; null before that.
     */
    protected Activity baseActivity;
    public void showSnack(View view, String msg){
        // A JnActivity host gets a toast with the message instead of a snackbar, and the view is
        // ignored.
        if(baseActivity instanceof BaseActivity){
            ((BaseActivity) baseActivity).showSnack(view,msg);
        }else if(baseActivity instanceof JnActivity){
            ((JnActivity) baseActivity).showToast(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity=getActivity();
    }

    public void showLoading(){
        if(baseActivity instanceof BaseActivity){
            ((BaseActivity) baseActivity).showLoading();
        }else if(baseActivity instanceof JnActivity){
            ((JnActivity) baseActivity).showLoading();
        }
    }

    public void showLoading(DialogInterface.OnCancelListener listener){
        if(baseActivity instanceof BaseActivity){
            ((BaseActivity) baseActivity).showLoading(listener);
        }else if(baseActivity instanceof JnActivity){
            ((JnActivity) baseActivity).showLoading(listener);
        }
    }

    public void showToast(int id){
        showToast(getString(id));
    }
    /**
     * Always closes the loader, even when the message is null or empty and nothing is shown. It
     * uses getContext rather than the stored host.
     */
    public void showToast(CharSequence seq){
        hideLoading();
        if(TextUtils.isEmpty(seq)){
            return;
        }
        NetworkResultUtil.showWarning(getContext(), getString(R.string.default_dialog_result_title), seq);
    }

    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }

    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }
    public void showLoading(CharSequence seq){
        if(baseActivity instanceof BaseActivity){
            ((BaseActivity) baseActivity).showLoading(seq);
        }else if(baseActivity instanceof JnActivity){
            ((JnActivity) baseActivity).showLoading(seq);
        }
    }

    public void hideLoading(){
        if(baseActivity instanceof BaseActivity){
            ((BaseActivity) baseActivity).hideLoading();
        }else if(baseActivity instanceof JnActivity){
            ((JnActivity) baseActivity).hideLoading();
        }
    }

    public void finish(){
        // Fails with a null reference if called before onCreate stored the host. Unlike the other
        // helpers, it works for any host type.
        baseActivity.finish();
    }

    public void toggleKeyboard(){
        if(baseActivity instanceof BaseActivity){
            ((BaseActivity) baseActivity).toggleKeyboard();
        }else if(baseActivity instanceof JnActivity){
            ((JnActivity) baseActivity).toggleKeyboard();
        }
    }

}
