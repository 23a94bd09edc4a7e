package com.dorroro.screen;

import com.dorroro.device9.DeviceDescriptor;
import com.dorroro.menu2.Menu;
import com.dorroro.menu2.RootMenu;

import java.util.concurrent.TimeUnit;

/* 
	屏幕类设备能力描述。
*/		
public interface ScreenDevice extends DeviceDescriptor {
	/* 
		获取屏幕状态。
	*/		
	public DeviceStatus getDeviceInfo();
	
	/* 
		打开屏幕设备。 
	*/
	public void turnOn();
	/* 
		对屏幕进行刷新。 
	*/
	public void refresh();
	
	/* 
		清空当前显示内容。 
	*/
	public void clearScreen();
	
	/* 
		设置显示模式。 
		PARAM:   
			显示模式。	正显、反显。
	*/
	public void setDisplayMode(DisplayMode mode);
	
	/* 
		设置刷新方式 
		PARAM:   
			刷新方式。	手动、自动。
	*/
	public void setRefreshMode(RefreshMode mode);
	
	/* 
		获取展示信息。
		RET: 展示信息。
	*/
	public DisplayMode2 getStatusInfo();
	
	/* 
		获取展示能力。
		RET: 展示能力。
	*/
	public DeviceInfo2 getCapabilities();
	
	
	/*
		设置底色。
		PARAM:
			color * 色值。
	*/	
	public void setColor(Color2 color);
	
	/*
		设置字颜色。
		PARAM:
			color * 色值。
	*/
	public void setForegroundColor(Color2 color);
	
	
	/*
		设置边框色。
		PARAM:
			color * 色值。
	*/	
	public void setBorderColor(Color2 color);
	
	/* 
		显示文本。
		PARAM:  
			文本内容。
	*/
	public void showText(String text);
	
	/*
		显示文本。
		PARAM:  
			文本内容。
			行号。
	*/
	public void showTextAt(String text, int row);
	
	/*
		绘图。
		PARAM:
			图形
	*/
	public void drawItem(PictureItem picItem);
	
	/* 
		绘图。
	*/
	public void drawScreen(DisplayMode2 picture);
	
	/* 
		显示菜单。
		PARAM:  菜单。
				每页显示条数。
				title。
				foot。
			    超时时间
			    超时时长单位
	*/
	public DisplayResult showMenu(RootMenu menu,int eachMaxRow,byte[] title,byte[] foot, long timeout, TimeUnit timeUnit);
	
	/*
		显示菜单，等待用户输入。
		PARAM:  
			菜单。
			超时时间
			超时时长单位
	*/
	public DisplayResult showMenuAndWait(RootMenu menu,long timeout, TimeUnit timeUnit);
	
	/* 
		等待菜单选择。
		PARAM:  菜单。
			超时时间
			超时时长单位
		RET: 选中的菜单。
	*/
	public Menu waitMenuSelection(RootMenu menu,long timeout, TimeUnit timeUnit);
	
	/*
		等待输入。
		PARAM:   
			超时时间
			超时时长单位
		RET: 用户输入数据。
	*/
	public String waitInput(long timeout, TimeUnit timeUnit);
	
	/* 
		刷新。 
	*/
	public void flush();
}
