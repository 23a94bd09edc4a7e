package com.dorroro.module;

/**
 * 程序模块，作为模块启动的入口扩展点
 * 
 */
public interface Module {
    
    /**
     * 模块名称
     * 
     * @return 模块名称
     */
    String getName();
    
    /**
     * 模块启动
     */
    void start();
    
}
