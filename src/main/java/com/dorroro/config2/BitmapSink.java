/*
 * Callback that receives each strip sendInStrips cuts an image into.
 */
package com.dorroro.config2;

import android.graphics.Bitmap;

interface BitmapSink {
	public void onStrip(Bitmap strip);
}
