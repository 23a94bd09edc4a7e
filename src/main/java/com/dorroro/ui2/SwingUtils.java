/*
 * Static Swing helpers: loading images and icons from the classpath, switching the look and feel,
 * replacing every default font, and moving a window to a screen corner or the center. Resource
 * names are resolved through this class's class loader.
 */
package com.dorroro.ui2;

import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

public class SwingUtils {
	/**
	 * TOP_LEFT
	 */
	public static final int TOP_LEFT=0;
	/**
	 * Bottom Left
	 */
	public static final int BOTTOM_LEFT=1;
	/**
	 * Top Right
	 */
	public static final int TOP_RIGHT=2;
	/**
	 * Bottom Right
	 */
	public static final int BOTTOM_RIGHT=3;
	/**
	 * Center of Screen
	 */
	public static final int CENTER=4;
	/**
	 * Others
	 */
	public static final int EXTRA_POSITION=5;
	
	
	public static ImageIcon loadIcon(String iconName){
		// The name is a classpath path with no leading slash, as ClassLoader.getResource expects.
		return new ImageIcon(SwingUtils.class.getClassLoader().getResource(iconName));
	}
	
	public static void setLookAndFeel(Component component,String lookandfeelClassName){
		try {
			//设置外观
			UIManager.setLookAndFeel(lookandfeelClassName);
			// Refreshes the existing component tree so already built components take on the new
			// look; failures are only printed.
			SwingUtilities.updateComponentTreeUI(component); // 更新组件
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void applyFont(Font font){
		 //获取当前界面的一系列key, 包括默认字体key
         Enumeration<Object> keys = UIManager.getLookAndFeelDefaults().keys();
 
         while (keys.hasMoreElements()) {
             Object key = keys.nextElement();
             // The FontUIResource check must come first because FontUIResource extends Font;
             // wrapping keeps the entry marked as a UI default.
             if (UIManager.get(key) instanceof FontUIResource) {
                 //改变字体
                 UIManager.put(key, new FontUIResource(font));
                 
             }
             else if (UIManager.get(key) instanceof Font) {
                 //改变字体
                 UIManager.put(key, font);
             }
         }
	}
	
	/**
	 * Uses the window's current size, so size the window first; each case computes a top-left
	 * point on the primary screen size.
	 */
	public static void positionWindow(Window win,int position){
		int w=win.getWidth();
		int h=win.getHeight();
		int sw=((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth());
		int sh=((int) Toolkit.getDefaultToolkit().getScreenSize().getHeight());
		
		int x=0;
		int y=0;
		
		switch(position){
			case TOP_LEFT:
				x=0;
				y=0;
				win.setLocation(x, y);
				break;
			case BOTTOM_LEFT:
				x=0;
				y=sh-h;
				win.setLocation(x, y);
				break;
			case TOP_RIGHT:
				x=sw-w;
				y=0;
				win.setLocation(x, y);
				break;
			case BOTTOM_RIGHT:
				x=sw-w;
				y=sh-h;
				win.setLocation(x, y);
				break;
			// For example a 300 by 200 window on a 1920 by 1080 screen goes to (810, 440);
			// BOTTOM_RIGHT would give (1620, 880).
			case CENTER:
				x=(sw-w)/2;
				y=(sh-h)/2;
				win.setLocation(x, y);
				break;
			// EXTRA_POSITION, like any value not listed, leaves the window where it is.
			case EXTRA_POSITION:
		}
	}
	
	public static BufferedImage loadImage(String imageUrl) throws Exception{
		URL resource=SwingUtils.class.getClassLoader().getResource(imageUrl);
		// ImageIO.read throws IllegalArgumentException for a null URL and returns null when no
		// installed reader can decode the data.
		BufferedImage image=ImageIO.read(resource);
		return image;
	}
}
