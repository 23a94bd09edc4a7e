/*
 * Line drawing item holding a state, an end value and a color, all fixed once built. It offers
 * describe rather than overriding toString, so printing the object directly gives the default
 * Object text.
 */
package com.dorroro.screen;

public class PictureLine implements PictureItem {
    private DisplayMode2 state; 	// 状态
    private DisplayMode2 end;		// 结束点坐标
    private Color2 color;			// 颜色
	
    public PictureLine(final DisplayMode2 state, 
    				   final DisplayMode2 end, 
    				   final Color2 color) {
    	this.state = state;
        this.end = end;
        this.color = color;
    }

    @Override
    public DisplayMode2 getState() {
        return this.state;
    }

    public DisplayMode2 getEnd() {
        return this.end;
    }

    public Color2 getColor() {
        return this.color;
    }
    
    public String describe() {
    	return "picLine(" + this.state + "," + this.end + "," + this.color + ")";
    }
}
