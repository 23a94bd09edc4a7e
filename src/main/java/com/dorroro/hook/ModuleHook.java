package com.dorroro.hook;

/**
 * 程式模块扩展点
 *
 */
public interface ModuleHook extends Hook {

}
