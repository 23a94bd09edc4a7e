package com.dorroro.api2;

/**
 * Releasable view whose size can be set and which can be refreshed.
 */
public interface ViewControl extends Releasable {
	void setSize(int width, int height);
	void refresh();
}
