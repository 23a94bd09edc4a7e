/*
 * Builds a confirm-style dialog from the mydialog layout, with a title, a message area, yes/no
 * buttons, a close icon and an optional "no more notice" checkbox row. The constructors inflate
 * the layout and wire every click listener at once, while the text and flag setters only store
 * values in fields. Those values reach the views in onCreate, which runs when the dialog is first
 * shown, so setters must be called before show(). After that, only updateView() re-applies the
 * stored texts. The yes and no buttons can be set to stay open, but the close icon always
 * dismisses.
 */
package com.ct.xb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct.xb.R;

public class MyDialog extends Dialog {

    /**
     * Filled by the string setters and read only by updateView; a null or empty value leaves the
     * matching view unchanged or hides it.
     */
    private String mTitle, mMessage, mYes, mNo;
    private Context mContext;

    private OnMyDialogCallback onNoButtonCallback;

    private OnMyDialogCallback onYesButtonCallback;

    private OnMyDialogCallback onCloseButtonCallback;

    private OnMyDialogBackPressed listener;

    public TextView tvContent, tvLine,tvNoticeMsg, tvTitle;
    private Button btYes, btNo;
    private CheckBox cbNoMoreNotice;
    private LinearLayout llNotice,mMessageLayout;
    private ImageView imgClose;

    /**
     * These flags are read only in onCreate, so changing them after the first show has no visible
     * effect.
     */
    private boolean showNotice = false;
    private boolean showCbNoMoreNotice = true;
    private boolean defaultCheckBox = false;
    private boolean mIsShowAuthenticationLayout = false;
    //点击按钮后是否自动关闭dialog
    private boolean mIsYesBottonDismissDialog = true;
    /**
     * When false, the no button leaves the dialog open and only fires its callback, so the caller
     * must dismiss it.
     */
    private boolean mIsNoBottonDismissDialog = true;
    private boolean mIsNeedImgClose = true;
    //是否能点击外面关闭
    private boolean mIsCanceledOnTouchOutside = false;

    public interface OnMyDialogCallback {
        void onCallback();
    }

    public interface OnMyDialogBackPressed {
        void onBackPressed();
    }

    public MyDialog(Context context) {
        super(context, R.style.mydialog_style);
        setmContext(context);
        // The content view is set here rather than in onCreate, so views such as mMessageLayout
        // exist right after construction and addMyContentView can be called before show().
        initView();
    }

    public MyDialog(Context context, int themeResId) {
        super(context, themeResId);
        setmContext(context);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied here rather than in the setter, so setIsCanceledOnTouchOutside only counts when
        // called before the first show.
        setCanceledOnTouchOutside(mIsCanceledOnTouchOutside);
        updateView();
        llNotice.setVisibility(showNotice ? View.VISIBLE : View.GONE);
        // Hiding mMessageLayout also hides any view placed in it by addMyContentView.
        if(mIsShowAuthenticationLayout){
            mMessageLayout.setVisibility(View.GONE);
        }
        // Hides only the checkbox and its tip text; llNotice itself still follows showNotice.
        if(!showCbNoMoreNotice){
            cbNoMoreNotice.setVisibility(View.GONE);
            tvNoticeMsg.setVisibility(View.GONE);
        }
        if(!mIsNeedImgClose){
            imgClose.setVisibility(View.GONE);
        }

        // Runs only on first show, so a later setCbChecked does not reset a box the user has
        // toggled.
        cbNoMoreNotice.setChecked(defaultCheckBox);
    }

    private void initView() {
        setContentView(R.layout.mydialog);
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        tvNoticeMsg = findViewById(R.id.tv_notice_msg);
        tvLine = findViewById(R.id.view_line);
        cbNoMoreNotice = findViewById(R.id.cb_nomore);
        llNotice = findViewById(R.id.ll_notice);
        mMessageLayout = findViewById(R.id.message_ll);
        btNo = findViewById(R.id.bt_skip);
        btYes = findViewById(R.id.bt_sure);
        imgClose = findViewById(R.id.img_close);

        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, but the views remain, so the
                // callback can still read getChecked().
                if(mIsNoBottonDismissDialog) dismiss();
                if(onNoButtonCallback != null){
                    onNoButtonCallback.onCallback();
                }
            }
        });

        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mIsYesBottonDismissDialog) dismiss();
                if(onYesButtonCallback != null){
                    onYesButtonCallback.onCallback();
                }
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCloseButtonCallback != null){
                    onCloseButtonCallback.onCallback();
                }
                // Unlike the two buttons, the close icon has no flag and always dismisses, after
                // its callback.
                dismiss();
            }
        });

        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking anywhere in the notice row toggles the checkbox, not just the box
                // itself.
                cbNoMoreNotice.setChecked(!cbNoMoreNotice.isChecked());
            }
        });

    }

    /**
     * 新增一个自定义的布局
     */
    public void addMyContentView(View view, LinearLayout.LayoutParams layoutParams){
        // Clears every child of the message layout, so each call replaces the previous custom
        // view.
        mMessageLayout.removeAllViews();
        if(layoutParams != null){
            mMessageLayout.addView(view,layoutParams);
        }else{
            // With null params, the view fills the message layout and is centered.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            mMessageLayout.addView(view,lp);
        }
    }

    public void setMsgLayout(ViewGroup.LayoutParams layoutParams){
        tvContent.setLayoutParams(layoutParams);
    }


    public void setShowAuthenticationLayout(boolean showAuthenticationLayout){
        mIsShowAuthenticationLayout = showAuthenticationLayout;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public void setYesBtn(String yesText) {
        mYes = yesText;
    }

    public void setNoBtn(String noText) {
        mNo = noText;
    }

    public void setMsg(String message) {
        mMessage = message;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setOnNoButtonCallback(OnMyDialogCallback positiveClick) {
        onNoButtonCallback = positiveClick;
    }

    public void setOnYesButtonCallback(OnMyDialogCallback negativeClick) {
        onYesButtonCallback = negativeClick;
    }

    public void setOnCloseButtonCallback(OnMyDialogCallback closeClick) {
        onCloseButtonCallback = closeClick;
    }

    public void setOnMyDialogBackPressed(OnMyDialogBackPressed back) {
        listener = back;
    }

    public boolean getChecked(){
        return cbNoMoreNotice.isChecked();
    }

    public void setShowNotice(boolean show){
        showNotice = show;
    }

    public void setCbNoMoreNoticeGone(boolean gone){
        // Despite the name, true keeps the checkbox and tip visible, and false hides both.
        showCbNoMoreNotice = gone;
    }

    public void setCbChecked(boolean checked){
        defaultCheckBox = checked;
    }

    public void setIsYesBottonDismissDialog(boolean isDismiss) {
        mIsYesBottonDismissDialog = isDismiss;
    }

    public void setIsNoBottonDismissDialog(boolean isDismiss) {
        mIsNoBottonDismissDialog = isDismiss;
    }

    public void setmIsNeedImgClose(boolean isNeed) {
        mIsNeedImgClose = isNeed;
    }

    public void setIsCanceledOnTouchOutside(boolean isCanceled) {
        mIsCanceledOnTouchOutside= isCanceled;
    }

    /**
     * Can be called after show() to push new texts. A button hidden for an empty label is never
     * made visible again here, even if a label is set later.
     */
    public void updateView() {
        // 防止view还未初始化 setText出错导致崩溃
        if (tvContent == null || tvTitle == null || btYes == null || btNo == null) {
            return;
        }

        // A null message keeps the layout's text, while an empty string clears it.
        if (mMessage != null) {
            tvContent.setText(mMessage);
        }
        // A null or empty title keeps the layout's default title.
        if (mTitle != null && !mTitle.equals("")) {
            tvTitle.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mYes)) {
            btYes.setText(mYes);
        }else{
            btYes.setVisibility(View.GONE);
            // The divider between the buttons is hidden if either button is missing, so a single
            // remaining button stands alone.
            tvLine.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mNo)) {
            btNo.setText(mNo);
        }else{
            btNo.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Dialog's default handling cancels the dialog if it is cancelable, then the extra
        // listener is told.
        super.onBackPressed();
        if (listener != null) {
            listener.onBackPressed();
        }
    }
}
