package com.dorroro.ui2;

/**
 * 标记值的超类
 */
public class MarkedValue {
	
}
