/*
 * Base class for card-reading screens. Subclasses supply the layout, bind its views and decide
 * where tips appear. This class inflates the layout and creates a ReadHandler once the view
 * exists. The handler turns numeric message codes into tips on the fragment and holds the fragment
 * only through a weak reference, so messages that arrive after the fragment is collected are
 * dropped.
 */
package com.soltalor.xhjx.senter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldazo.jnlibs.fragment.JnFragment;

import java.lang.ref.WeakReference;

public abstract class ReadFragment extends JnFragment {
    protected static final String SP_BLUE_DEVICE = "sp_blue_device";
    protected static final String SP_BLUE_DEVICE_NAME = "name";
    protected static final String SP_BLUE_DEVICE_ADDRESS = "address";

    protected String title;
    public ReadHandler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(getLayout(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // handler stays null until this runs, so messages can only be posted after the view is
        // created.
        handler=new ReadHandler(this);
    }

    /**
     * Shows the same text in the screen's tip area and as a toast.
     */
    protected void showTipsToast(String tips){
        showTips(tips);
        showToast(tips);
    }

    protected abstract int getLayout();
    protected abstract void initViews(View view);
    protected abstract void showTips(String tips);

    public static class ReadHandler extends Handler {
        private WeakReference<ReadFragment> fragmentWeakReference;

        public ReadHandler(ReadFragment fragment) {
            this.fragmentWeakReference=new WeakReference<ReadFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the message is ignored.
            ReadFragment fragment=fragmentWeakReference.get();
            if(fragment==null){
                return;
            }
            switch (msg.what){
                case 10000001:
                    fragment.showTips("开始读取");
                    break;
                case 112:
                case 144:
                    // msg.obj is placed in front of the connected text for both codes 112 and 144.
                    fragment.showTips(msg.obj+"连接成功");
                    break;
                case 113:
                    fragment.showTips(msg.obj+"连接失败");
                    break;
                case 129:
                    fragment.showTips("读取失败");
                    break;
                case 20000002:
                    // msg.obj must be an Integer percentage here, or the cast throws.
                    fragment.showTips("正在读取 "+((Integer) msg.obj).intValue()+"%");
                    break;
                case 90000008:
                    String strError=(String) msg.obj;
                    // msg.obj must be a String. If it lacks "card", the part after the first colon
                    // is parsed as a decimal integer and shown in hex; for example, "x:255" shows
                    // ff.
                    if(strError.contains("card")){
                        fragment.showTips("读取失败: 卡片丢失，或读取错误");
                    }else {
                        fragment.showTips("网络超时"+" 错误码: "+Integer.toHexString(Integer.valueOf(strError.split(":")[1])));
                    }
                    break;
                case 90000009:
                    fragment.showTips("无法读取信息请重试");
                    break;
                case 90000001:
                    fragment.showTips("服务器连接失败! 请检查网络");
                    break;
                default:
            }
        }
    }
}
