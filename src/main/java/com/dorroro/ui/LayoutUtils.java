/*
 * Sizes and positions views as fractions of the screen, using the static screenWidth and
 * screenHeight, which hold 480 and 800 until initScreenSize copies the real display metrics into
 * them, so that call should come before any ratio method. The ratio methods turn a fraction into
 * pixels by multiplying and truncating, then write positive results into the view's
 * MarginLayoutParams and reapply them; the int methods write pixel values directly. Every setter
 * skips a null view and needs the view to already carry MarginLayoutParams or a subclass, or the
 * cast throws.
 */
package com.dorroro.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.dorroro.activity.SunriseApplication;

/**
 * <pre>
 * 相对布局控制
 * 
 * 按照比例设置View尺寸大小
 * </pre>
 */
public class LayoutUtils {

	public static int screenWidth = 480;
	public static int screenHeight = 800;

	/**
	 * Uses the live display height rather than screenHeight, minus 20 dp; at density 1.5 an 800 px
	 * display gives 800 - 30 = 770.
	 */
	public static int getContentHeight() {
		return SunriseApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().heightPixels
				- SystemUtils.dpToPx(20);
	}

	/**
	 * Truncates toward zero: 800 * 0.333 = 266.4 becomes 266.
	 */
	public static int scaleHeight(float heightScale) {
		return (int) (screenHeight * heightScale);
	}

	public static int scaleWidth(float widthScale) {
		return (int) (screenWidth * widthScale);
	}

	/**
	 * Measuring with UNSPECIFIED in both directions lets the view report its natural height
	 * without a parent limit; this overwrites the view's previous measured size.
	 */
	public static int measureViewHeight(View childView) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		childView.measure(w, h);
		int height = childView.getMeasuredHeight();
		return height;
	}

	public static void initScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	/**
	 * A scale of zero or less, or one small enough to truncate to 0, leaves that dimension
	 * unchanged; e.g. heightScale 0.25 on an 800 px screen sets height 200 while widthScale 0
	 * keeps the current width.
	 */
	public static void setSizeByRatio(View v, float heightScale, float widthScale) {
		int h = (int) (screenHeight * heightScale);
		int w = (int) (screenWidth * widthScale);

		if (v != null) {
			ViewGroup.MarginLayoutParams mp3 = 
					(ViewGroup.MarginLayoutParams) v
					.getLayoutParams();

			if (h > 0) {
				mp3.height = h;
			}
			if (w > 0) {
				mp3.width = w;
			}

			v.setLayoutParams(mp3);
		}
	}

	/**
	 * Heights and top/bottom margins scale by screenHeight, widths and left/right margins by
	 * screenWidth; any value that comes out 0 or less is left as it was.
	 */
	public static void setMarginByRatio(View v, float heightScale, float widthScale, float leftMarginScale,
			float topMarginScale, float rightMarginScale, float bottomMarginScale) {
		int h = (int) (screenHeight * heightScale);
		int w = (int) (screenWidth * widthScale);

		int l = (int) (screenWidth * leftMarginScale);
		int t = (int) (screenHeight * topMarginScale);
		int r = (int) (screenWidth * rightMarginScale);
		int b = (int) (screenHeight * bottomMarginScale);

		if (v != null) {
			ViewGroup.MarginLayoutParams mp3 = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

			if (l > 0) {
				mp3.leftMargin = l;
			}
			if (t > 0) {
				mp3.topMargin = t;
			}
			if (r > 0) {
				mp3.rightMargin = r;
			}
			if (b > 0) {
				mp3.bottomMargin = b;
			}

			if (h > 0) {
				mp3.height = h;
			}
			if (w > 0) {
				mp3.width = w;
			}
			v.setLayoutParams(mp3);
		}
	}

	/**
	 * Only positive sizes, -1 and -2 are written; 0 and other negatives keep the current value.
	 */
	public static void setSize(View v, int h, int w) {
		// -1 为 MATCH_PARENT, -2 为 WRAP_CONTENT
		if (v != null) {
			ViewGroup.MarginLayoutParams mp3 = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

			if (h > 0) {
				mp3.height = h;
			} else if (h == -1) {
				mp3.height = -1;
			} else if (h == -2) {
				mp3.height = -2;
			}

			if (w > 0) {
				mp3.width = w;
			} else if (w == -1) {
				mp3.width = -1;
			} else if (w == -2) {
				mp3.width = -2;
			}
			v.setLayoutParams(mp3);
		}
	}

	/**
	 * Margins follow the positive-only rule, so a margin cannot be set to 0 here; sizes accept the
	 * same values as setSize.
	 */
	public static void setSizeAndMargin(View v, int h, int w, int l, int t, int r, int b) {
		if (v != null) {
			ViewGroup.MarginLayoutParams mp3 = (ViewGroup.MarginLayoutParams) v.getLayoutParams();

			if (l > 0) {
				mp3.leftMargin = l;
			}
			if (t > 0) {
				mp3.topMargin = t;
			}
			if (r > 0) {
				mp3.rightMargin = r;
			}
			if (b > 0) {
				mp3.bottomMargin = b;
			}

			if (h > 0) {
				mp3.height = h;
			} else if (h == -1) {
				mp3.height = -1;
			} else if (h == -2) {
				mp3.height = -2;
			}

			if (w > 0) {
				mp3.width = w;
			} else if (w == -1) {
				mp3.width = -1;
			} else if (w == -2) {
				mp3.width = -2;
			}
			v.setLayoutParams(mp3);
		}
	}

}
