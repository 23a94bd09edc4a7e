package com.raldazo.jnlibs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of index letters; touching or sliding over it reports the letter under the
 * finger, and lifting the finger reports onTouchAssortUP.
 */
public class JnAssortView extends View {
	private String[] assort = new String[0];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int selected = -1;
	private OnTouchAssortListener listener;

	public JnAssortView(Context context) {
		this(context, null);
	}

	public JnAssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setAssort(String[] assort) {
		this.assort = assort == null ? new String[0] : assort;
	}

	public void setOnTouchAssortListener(OnTouchAssortListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (assort.length == 0) {
			return;
		}
		float cell = (float) getHeight() / assort.length;
		for (int i = 0; i < assort.length; i++) {
			paint.setColor(i == selected ? Color.RED : Color.DKGRAY);
			canvas.drawText(assort[i], getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (assort.length == 0) {
			return false;
		}
		int index = (int) (event.getY() / getHeight() * assort.length);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (index >= 0 && index < assort.length && index != selected) {
					selected = index;
					if (listener != null) {
						listener.onTouchAssortListener(assort[index]);
					}
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				selected = -1;
				if (listener != null) {
					listener.onTouchAssortUP();
				}
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}

	public interface OnTouchAssortListener {
		void onTouchAssortListener(String choose);

		void onTouchAssortUP();
	}
}
