/*
 * Provides a title bar view that inflates view_top_bar into itself and shows a back icon, a
 * centered title and a right icon. Each constructor runs the same setup in order: inflate, find
 * views, read XML attributes, apply them, then register this view as the click handler of all
 * three children. Clicks are routed by view id. If a MyTitileBarViewListener is set, it receives
 * every click. Otherwise, back finishes the host Activity, the title does nothing, and the right
 * icon starts recording on a BaseActivity host. changeRightbutton swaps the right icon according
 * to the shared Global.recordRunning flag.
 */
package com.ct.xb.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ct.xb.R;
import com.ct.xb.common.other.Log;
import com.ct.xb.common.other.StringUtils;
import com.ct.xb.constants.Global;

import lib.activity.BaseActivity;

public class MyTitleBarView extends RelativeLayout implements OnClickListener {
    /**
     * 左侧imageview
     */
    private ImageView ivBack;
    /**
     * 右边的按钮
     */
    private ImageView image_right;
    /**
     * 中间titile的tv内容
     */
    private TextView tvCentent;
    /**
     * 上下文变量
     */
    private Context mContext;
    /**
     * 中间title的内容所使用的string
     */
    private String tvContentValue;
    /**
     * 保存是否显示左侧图片的变量,默认为true
     */
    private Boolean isShowIvBack = true;

    /**
     * Set only from the isShowRight XML attribute (default true); after that, only HideRight
     * changes the icon's visibility.
     */
    private Boolean isShowRight = true;
    /**
     * 点击事件监听器
     */
    private MyTitileBarViewListener listener;

    public MyTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public MyTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MyTitleBarView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * The second argument is a string flag: only "1" shows the back icon, and any other value,
     * including null, hides it.
     */
    public void setTvContentValue(String tvContentValue, String isShowIvBack) {
        this.tvContentValue = tvContentValue;
        tvCentent.setText(tvContentValue);
        if (!StringUtils.isEmpty(tvContentValue)) {
            // The title width is a fixed per-character size times the length. For example, a 40px
            // dimension and an 8-character title give 320px. An empty or null title leaves the
            // width as it was.
            tvCentent.setWidth(mContext.getResources()
                    .getDimensionPixelOffset(R.dimen.tvTitleSize) * tvContentValue.length());
        }

        this.isShowIvBack = TextUtils.equals("1", isShowIvBack);
        isShowIvBack();
        invalidate(); // 刷新控件
    }

    public CharSequence getTvContentValue() {
        return tvCentent.getText();
    }

    public void setIsShowIvBack(boolean isShowIvBack) {
        this.isShowIvBack = isShowIvBack;
        isShowIvBack();
        invalidate(); // 刷新控件
    }

    /**
     * @param listener the listener to set
     */
    public void setListener(MyTitileBarViewListener listener) {
        this.listener = listener;
    }

    private void initView(Context context, AttributeSet attrs) {
        this.mContext = context;
        // Inflating with this as root attaches the layout's children directly, so findViewById on
        // this view finds them.
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this);
        initResource();
        // Attributes must be read before initUi, which applies them. A view built in code keeps
        // the field defaults: null title and both icons shown.
        initCustomAtt(attrs); // 初始化自定义属性
        initUi();
        initUiEvent();
    }

    /**
     * 初始化资源
     */
    private void initResource() {
        tvCentent = (TextView) findViewById(R.id.tvCentent);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        image_right = (ImageView) findViewById(R.id.image_right);
    }

    private void initCustomAtt(AttributeSet attrs) {
        if (attrs == null) {// 通过代码创建时没有属性
            return;
        }
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                R.styleable.MyTitleBarView);
        tvContentValue = typedArray.getString(R.styleable.MyTitleBarView_tvContentValue);
        isShowIvBack = typedArray.getBoolean(R.styleable.MyTitleBarView_isShowIvBack, true);

        isShowRight = typedArray.getBoolean(R.styleable.MyTitleBarView_isShowRight, true);
        // The TypedArray is recycled only after all three values are copied into fields.
        typedArray.recycle();
    }

    /**
     * 初始化Ui
     */
    private void initUi() {
        /** 中间titile的内容 */
        tvCentent.setText(tvContentValue);
        /** 左侧图片是否显示 */
        isShowIvBack();
        setIsShowRight();
    }

    /**
     * 初始化Ui事件
     */
    private void initUiEvent() {
        ivBack.setOnClickListener(this);
        tvCentent.setOnClickListener(this);
        image_right.setOnClickListener(this);
    }

    private void isShowIvBack() {
        if (isShowIvBack) {
            ivBack.setVisibility(View.VISIBLE);
        } else {
            ivBack.setVisibility(View.GONE);
        }

    }

    private void setIsShowRight() {
        if (isShowRight) {
            image_right.setVisibility(VISIBLE);
        } else {
            image_right.setVisibility(GONE);
        }

    }

    public void HideRight() {
        image_right.setVisibility(GONE);
    }

    /**
     * 上方的中间所显示的字体的点击事件
     */
    private void onClickTvContent() {
        // Once a listener is set, it replaces every default action, including back finishing the
        // Activity.
        if (listener != null) {
            listener.onClickTvContentListener();
        } else {
            onClickTvContentDefo();
        }
    }

    /**
     * 左侧ImageView的监听事件
     */
    private void onClickIvBack() {
        if (listener != null) {
            listener.onClickIvBackListener();
        } else {
            onClickIvBackDefo();
        }
    }

    /**
     * 右侧按钮
     */
    private void onClickRight() {
        if (listener != null) {
            Log.i("点击了1");
            listener.onClickRight();
        } else {
            Log.i("点击了2");

            // Without a listener, the right icon does something beyond logging only when the host
            // context is a BaseActivity.
            if(mContext instanceof BaseActivity){
                ((BaseActivity)mContext).StartRecord();
            }
        }
    }

    /**
     * 上方的中间所显示的字体的点击事件的默认事件
     */
    private void onClickTvContentDefo() {

    }

    /**
     * 左侧ImageView的监听-默认事件
     */
    private void onClickIvBackDefo() {
        // The default back action closes the host only when the view was created with an Activity
        // context.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    public void changeRightbutton() {

        // The icon is not updated by the click itself; callers must call this after the recording
        // state in Global.recordRunning changes.
        if (Global.recordRunning) {
            image_right.setImageResource(R.drawable.stop);
        } else {
            image_right.setImageResource(R.drawable.play);
        }
    }

    /**
     * Click事件统一调用 方法
     **/

    @Override
    public void onClick(View v) {
        // One handler serves all three children, so any new clickable child needs its id added to
        // this chain.
        int id = v.getId();
        if (id == R.id.ivBack) {
            onClickIvBack();
        } else if (id == R.id.tvCentent) {
            onClickTvContent();
        } else if (id == R.id.image_right) {
            onClickRight();
        }
    }

    /**
     * 对外提供的接口
     */
    public interface MyTitileBarViewListener {
        void onClickIvBackListener();

        void onClickTvContentListener();

        void onClickRight();
    }
}
