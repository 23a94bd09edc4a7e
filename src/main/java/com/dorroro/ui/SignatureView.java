/*
 * Captures a handwritten signature: touch strokes are built into a Path, smoothed with quadratic
 * curves, and on finger lift painted into an offscreen bitmap that onDraw shows under the stroke
 * still in progress. The first measure pass creates the paint, path and bitmap, and onSizeChanged
 * only ever enlarges the bitmap, so drawn strokes survive layout changes. getSignatureBitmap
 * commits any pending path and returns a fixed-size copy on white, and isSigned judges by how many
 * move events were recorded.
 */
package com.dorroro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorroro.log.Logger2;

public class SignatureView extends View {
	private static final float STROKE_WIDTH = 3.5f;
	private static final int IMAGE_WIDTH = 160;
	private static final int IMAGE_HEIGHT = 288;

	/** 上一个触点 */
	private float lastX;
	private float lastY;
	/** 当前触点 */
	private float touchX;
	private float touchY;
	private RectF dirtyRect;
	private Paint paint;
	private Canvas canvas;
	private Bitmap bitmap;
	private Path path;

	private int viewHeight;
	private int viewWidth;

	/**
	 * AT_MOST and EXACTLY both take the offered size; UNSPECIFIED falls back to 500 px.
	 */
	private int resolveWidthSpec(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.AT_MOST) { // 最大值模式，使用给定大小
			return size;
		} else if (mode == MeasureSpec.EXACTLY) { // 表示设置了精确的值
			return size;
		}
		return 500;
	}

	private int resolveHeightSpec(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		if (mode == MeasureSpec.AT_MOST) { // 最大值模式，使用给定大小
			return size;
		} else if (mode == MeasureSpec.EXACTLY) { // 表示设置了精确的值
			return size;
		}
		return 500;
	}

	/**
	 * Stroke width is 3.5 dp converted to pixels, e.g. 5.25 px at density 1.5. The bitmap starts
	 * transparent over the view's white background.
	 */
	private void initBuffers(int w, int h) {
		requestFocus();
		touchX = 0;
		touchY = 0;
		lastX = 0;
		lastY = 0;
		pointCount = 0;
		float px = STROKE_WIDTH * context.getResources().getDisplayMetrics().density;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(px);
		paint.setStyle(Style.STROKE);
		paint.setColor(Color.BLACK);

		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setSubpixelText(true);

		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);

		path = new Path();

		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		setBackgroundColor(Color.WHITE);
		dirtyRect = new RectF();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = resolveWidthSpec(widthMeasureSpec);
		viewHeight = resolveHeightSpec(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
		// Sets up the paint, path, point count and bitmap on the first measure pass only; later
		// passes keep the existing drawing and onSizeChanged handles any resize.
		if (bitmap == null) {
			initBuffers(viewWidth, viewHeight);
		}
	}

	/**
	 * Runs after the first measure has created the bitmap; the new bitmap is at least as large as
	 * the old one in each direction and the old pixels are copied to its origin, so shrinking
	 * never drops strokes. Replacing canvas as well keeps endStroke drawing into the current
	 * bitmap.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		int curW = bitmap != null ? bitmap.getWidth() : 0;
		int curH = bitmap != null ? bitmap.getHeight() : 0;
		Bitmap newBitmap = Bitmap.createBitmap(Math.max(curW, w), Math.max(curH, h), Config.ARGB_8888);
		Canvas newCanvas = new Canvas();
		newCanvas.setBitmap(newBitmap);
		if (bitmap != null) {
			newCanvas.drawBitmap(bitmap, 0, 0, null);
		}
		bitmap = newBitmap;
		canvas = newCanvas;
	}

	public SignatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SignatureView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Layer order: background image, then finished strokes from the bitmap, then the live path on
	 * top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		drawBackgroundImage(canvas);

		canvas.drawBitmap(bitmap, 0, 0, null);

		canvas.drawPath(path, paint);
	}

	private Bitmap backgroundImage = null; // 背景图片

	public void setBackgroundImage(Bitmap image) {
		backgroundImage = image;
	}

	/**
	 * 画背景图
	 * 
	 * @param canvas
	 */
	private void drawBackgroundImage(Canvas canvas) {
		if (backgroundImage != null) {
			// Centred horizontally and placed a third of the way down the free space: a 500 px
			// tall view and a 200 px image give y = 100.
			int x = (viewWidth - backgroundImage.getWidth()) / 2;
			int divider = 3;
			int y = (viewHeight - backgroundImage.getHeight()) / divider;

			canvas.drawBitmap(backgroundImage, x, y, paint);
		}
	}

	/**
	 * Called when the signature is reset.
	 */
	public void onCleared() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();

		// Only down, move and up are consumed; other actions, such as cancel, are passed to the
		// superclass without touching the path.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(event);
			return true;

		case MotionEvent.ACTION_MOVE:
			continueStroke(event);
			return true;

		case MotionEvent.ACTION_UP:
			endStroke(event);
			return true;

		}

		return super.onTouchEvent(event);
	}

	/**
	 * 当按下时，开始画笔
	 * 
	 * @param event
	 */
	private void startStroke(MotionEvent event) {
		lastX = touchX;
		lastY = touchY;

		path.moveTo(touchX, touchY);
	}

	/**
	 * 当移动后
	 * 
	 * @param event
	 */
	private void continueStroke(MotionEvent event) {

		// Uses the previous point as control and the midpoint as end, which smooths the line: last
		// (10,10) and touch (20,30) end the curve at (15,20).
		path.quadTo(lastX, lastY, (lastX + touchX) / 2, (lastY + touchY) / 2);

		// Counts move events, not distinct points; isSigned needs three of them.
		pointCount++;

		updateDirtyRect();

		lastX = touchX;
		lastY = touchY;

		invalidate();
	}

	/**
	 * 当抬起时，把路径画到位图上
	 * 
	 * @param event
	 */
	private void endStroke(MotionEvent event) {
		// Commits the stroke to the bitmap so resetting the path keeps it visible; the next stroke
		// starts a fresh path.
		canvas.drawPath(path, paint);
		path.reset();
	}

	private String signerName = null;

	/**
	 * Holds the bounding box of the last segment, from the previous and current touch points.
	 */
	private void updateDirtyRect() {
		dirtyRect.left = Math.min(touchX, lastX);
		dirtyRect.right = Math.max(touchX, lastX);
		dirtyRect.top = Math.min(touchY, lastY);
		dirtyRect.bottom = Math.max(touchY, lastY);
	}

	public void setSignerName(String name) {
		signerName = name;
	}

	/**
	 * 清除签名
	 */
	public void clear() {
		// The path restarts at the last touch point; erasing the bitmap to transparent lets the
		// white background show, and that erase and redraw happen only once canvas exists.
		pointCount = 0;
		path.reset();
		path.moveTo(touchX, touchY);
		if (canvas != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
			// Erases the prior signature
			canvas.drawColor(Color.TRANSPARENT);
			onCleared();
			invalidate();
		}
	}

	/**
	 * 返回签名的Bitmap
	 * 
	 * @return
	 */
	public Bitmap getSignatureBitmap() {
		// A stroke whose finger has not lifted yet is committed first so it appears in the result.
		if (!path.isEmpty()) {

			canvas.drawPath(path, paint);
			path.reset();
		}

		// Scales to exactly 160x288 regardless of the view's aspect ratio, e.g. a 480x864 view
		// shrinks by a third each way; it is then drawn onto an opaque white bitmap so unsigned
		// areas come out white instead of transparent.
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, IMAGE_WIDTH, IMAGE_HEIGHT, true);

		int width = scaled.getWidth();
		int height = scaled.getHeight();

		Logger2.info(SignatureView.class, "width:"+width +" height:"+height);
		
		Config conf = Bitmap.Config.ARGB_8888;

		Bitmap bmp = Bitmap.createBitmap(IMAGE_WIDTH, IMAGE_HEIGHT, conf); // this creates a MUTABLE bitmap

		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);

		canvas.drawBitmap(scaled, 0, 0, new Paint());

		return bmp;
	}

	public String getSignerName() {
		return signerName;
	}

	private long pointCount;
	private Context context;

	/**
	 * Returns <code>true</code> if the user has started signing
	 */
	public boolean isSigned() {
		return pointCount >= 3;
	}
}
