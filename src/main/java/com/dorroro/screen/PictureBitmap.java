/*
 * Bitmap drawing item placed at an origin point, tagged with a DisplayMode2 state and passed to
 * drawItem as a PictureItem. The bitmap is kept by reference, and toString prints the state and
 * origin but leaves out the bitmap.
 */
package com.dorroro.screen;

import android.graphics.Bitmap;

public class PictureBitmap implements PictureItem {
	
	private DisplayMode2 state;		// 状态
    private int originX;			// 起点坐标X
    private int originY;        	// 起点坐标Y
    private Bitmap bitmap;			// 图形图像
	
    public PictureBitmap(final DisplayMode2 state, 
    					 final int originX, 
    					 final int originY, 
    					 final Bitmap bitmap) {
    	this.state = state;
        this.originX = originX;
        this.originY = originY;
        this.bitmap = bitmap;
    }

    @Override
    public DisplayMode2 getState() {
        return this.state;
    }

    public int getOriginX() {
        return this.originX;
    }

    public int getOriginY() {
        return this.originY;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }
    
    @Override
    public String toString() {
    	return "picBitmap(" + 
    					this.state + "," +
    					this.originX + "," + 
    					this.originY + ")";
    }
}
