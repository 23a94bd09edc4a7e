package com.raldazo.jnlibs.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that turns to the next page every interval ms (after the last page back to the
 * first), pauses while touched, and slows page turns down by the given duration factors.
 */
public class JnAutoViewPager extends ViewPager {
	private long interval = 1500;
	private boolean autoScroll;
	private double swipeScrollFactor = 1.0;
	private double autoScrollFactor = 1.0;
	private FactorScroller scroller;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				scroller.factor = autoScrollFactor;
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
				scroller.factor = swipeScrollFactor;
			}
			handler.postDelayed(this, interval);
		}
	};

	public JnAutoViewPager(Context context) {
		this(context, null);
	}

	public JnAutoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new FactorScroller(context);
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {
			// the default scroller stays
		}
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSwipeScrollDurationFactor(double factor) {
		swipeScrollFactor = factor;
		scroller.factor = factor;
	}

	public void setAutoScrollDurationFactor(double factor) {
		autoScrollFactor = factor;
	}

	public void startAutoScroll() {
		autoScroll = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(next);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (autoScroll) {
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(next);
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(next);
				handler.postDelayed(next, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	private static class FactorScroller extends Scroller {
		double factor = 1.0;

		FactorScroller(Context context) {
			super(context, new Interpolator() {
				@Override
				public float getInterpolation(float t) {
					t -= 1.0f;
					return t * t * t * t * t + 1.0f;
				}
			});
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
