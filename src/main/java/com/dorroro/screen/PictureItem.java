/*
 * Common type for drawing items, each exposing a DisplayMode2 state.
 */
package com.dorroro.screen;

public interface PictureItem {
	public DisplayMode2 getState();	// 获取状态
}
