/*
 * Draws a row of outlined grey dots centred across the screen width plus one filled white dot that
 * slides along them to mark the current page. A pager callback drives it through updatePosition,
 * which stores the page count, recentres the row and turns the position into a pixel offset before
 * asking for a redraw.
 */
package com.dorroro.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class PageIndicatorView extends View {
	private final Paint normalPaint;
	private final Paint selectedPaint;
	private float startX = 30;
	/**
	 * Dots sit at a fixed y of 30 px, so with radius 8 the view needs at least 38 px of height to
	 * show them whole.
	 */
	private float centerY = 30;
	private float radius = 8;
	private float offset;
	private int pageCount;
	private float spacing = radius * 3;
	private Context context;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		normalPaint.setColor(Color.GRAY);// 圆点的颜色
		normalPaint.setStyle(Paint.Style.STROKE);// 设置是实心还是空心
		normalPaint.setStrokeWidth(1);

		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setColor(Color.WHITE);
		calculateStartX(context);
	}

	private void calculateStartX(Context context) {
		
		Display display = ((WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		DisplayMetrics dm = new DisplayMetrics();

		display.getMetrics(dm);

		int screenWidth = dm.widthPixels;

		// Row width is the gaps between centres plus one diameter, e.g. 4 pages, radius 8, spacing
		// 24: 3*24 + 16 = 88, giving a first-dot centre startX of 204 on a 480 px screen.
		float width = (pageCount - 1) * spacing + 2f * radius;
		startX = (screenWidth - width) / 2f + radius;
	}

	/**
	 * The offset grows by spacing per page and in proportion within a page: position 1 with
	 * positionOffset 0.5 gives 24 + 12 = 36 px from the first dot.
	 */
	public void updatePosition(int position, float positionOffset,
			int pageCount) {
		this.pageCount = pageCount;
		calculateStartX(context);

		offset = spacing * position + spacing * positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		for (int i = 0; i < pageCount; i++) {
			
			// 3 * radius is the same 24 px step as spacing, so an offset of spacing * i puts the
			// white dot exactly on dot i.
			float x = startX + i * 3 * radius;
			
			canvas.drawCircle(x, centerY, radius, normalPaint);
		}
		canvas.drawCircle(startX + offset, centerY, radius, selectedPaint);
	}
}
