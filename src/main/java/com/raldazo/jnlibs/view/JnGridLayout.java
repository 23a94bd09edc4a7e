package com.raldazo.jnlibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

/**
 * A grid whose cells come from a DataAdapter.
 */
public class JnGridLayout extends GridLayout {

	public JnGridLayout(Context context) {
		super(context);
	}

	public JnGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(DataAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i));
		}
	}

	public interface DataAdapter {
		int getCount();

		View getView(int cellIndex);
	}
}
