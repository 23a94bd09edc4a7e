package com.dorroro.hook;

import com.dorroro.modules.Module;
import com.dorroro.module.ModuleException;

/**
 * 程式模块扩展点
 *
 */
public interface ModuleUnloadListener extends ModuleHook {

    /**
     * 模块读取加载事件处理
     * @param module 模块
     * @throws ModuleException
     */
    public void onLoad(Module module) throws ModuleException;
    /**
     * 模块读取卸载事件处理
     * @param module 模块
     * @throws ModuleException
     */
    public void onUnload(Module module) throws ModuleException;
}
