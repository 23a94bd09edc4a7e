package com.soltalor.bld.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search bar of the JD list screens: a back button that closes the screen, the keyword field
 * and a search button. A search (the button or the keyboard's search key) hands the keyword to the
 * listener.
 */
public class JdSearchView extends LinearLayout {
    private final EditText etKeyword;
    private final Button btnBack;
    private final Button btnSearch;
    private SearchListenter listener;

    public JdSearchView(Context context) {
        this(context, null);
    }

    public JdSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        btnBack = new Button(context);
        btnBack.setText("返回");
        etKeyword = new EditText(context);
        etKeyword.setHint("搜索");
        etKeyword.setSingleLine(true);
        etKeyword.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        btnSearch = new Button(context);
        btnSearch.setText("搜索");
        addView(btnBack);
        addView(etKeyword, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(btnSearch);
        btnSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        if (listener != null) {
            listener.back(etKeyword.getText().toString().trim());
        }
    }

    /** The back button finishes the given screen. */
    public void setBackFinish(final Activity activity) {
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setSearchListneter(SearchListenter listener) {
        this.listener = listener;
    }

    public interface SearchListenter {
        void back(String s);
    }
}
