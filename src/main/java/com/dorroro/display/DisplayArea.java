package com.dorroro.display;

import com.dorroro.device9.DeviceDescriptor;

/**
 * 显示区域
 */
public interface DisplayArea extends DeviceDescriptor {
	
	/**
	 * 设置显示区域边界
	 * @param width 显示区域宽度
	 * @param height 显示区域高度
	 */
    void setBounds(int x, int y, int width, int height);
}
