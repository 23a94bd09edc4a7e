package com.dorroro.hook;

/**
 * 模块加载扩展点
 * @see ModuleHook
 * 
 *
 */
public interface Hook {

}
