package com.dorroro.hook;

import com.dorroro.module.ModuleException;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceHandle;

/**
 * 验证处理扩展点
 *
 */
public interface PermissionHook extends ModuleHook {
    

    /**
     * 是否允许访问资源
     * @param resource 资源
     * @return true允许 否则不允许
     * @throws ModuleException
     */
    boolean isPermitted(ResourceHandle resource) throws ModuleException;
    
    /**
     * 是否允许访问路径
     * @param resource 资源路径
     * @return true允许 否则不允许
     * @throws ModuleException
     */
    boolean isPermitted(ModulePathParser resource) throws ModuleException;

}
