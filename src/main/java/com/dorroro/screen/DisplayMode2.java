package com.dorroro.screen;

/**
 * A pair of screen values: a point (x, y) or a range (min, max).
 */
public class DisplayMode2 {

	private final int minValue;
	private final int maxValue;

	public DisplayMode2(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public int getX() {
		return minValue;
	}

	public int getY() {
		return maxValue;
	}

	@Override
	public String toString() {
		return "(" + minValue + "," + maxValue + ")";
	}
}
