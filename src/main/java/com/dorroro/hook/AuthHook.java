package com.dorroro.hook;

import com.dorroro.filter.ActionHandler;
import com.dorroro.module.ModuleException;
import com.dorroro.resource.ResourceHandle;

/**
 * 验证处理扩展点
 *
 */
public interface AuthHook extends Hook {

    /**
     * 验证事件处理
     * @param resource 资源
     * @param context 上下文
     * @throws ModuleException
     */
    void onCheck(ResourceHandle resource, ActionHandler context) throws ModuleException;

    /**
     * 是否允许
     * @param resource 资源
     * @param context 上下文
     * @return 检查结果
     * @throws ModuleException
     */
    boolean isAllowed(ResourceHandle resource, ActionHandler context)
            throws ModuleException;

}
