package com.soltalor.bld.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalor.bld.R;

/**
 * A promotion entry of the home screen: a title (the title attribute) over a description that the
 * screen fills in with the commission text.
 */
public class JDPromotionItemView extends LinearLayout {
    private TextView tvTitle;
    private TextView tvDesc;

    public JDPromotionItemView(Context context) {
        this(context, null);
    }

    public JDPromotionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_jd_promotion_item, this, true);
        tvTitle = findViewById(R.id.tv_promotion_title);
        tvDesc = findViewById(R.id.tv_promotion_desc);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        tvTitle.setText(a.getText(0));
        a.recycle();
    }

    public void setDesc(CharSequence desc) {
        tvDesc.setText(desc);
    }
}
