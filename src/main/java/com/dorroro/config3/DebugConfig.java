/*
 * Holds a compile-time debug switch that is currently turned off.
 */
package com.dorroro.config3;

/**
 * 调试参数定义
 */

public class DebugConfig {
	public final static boolean DEBUG = false;
}
