/*
 * Creates and starts the modules listed in modules.properties: each key is a module name, and its
 * value is the class that ObjectFactory instantiates as a Module.
 */
package com.dorroro.module;

import com.dorroro.util5.ConfigLoader;
import com.dorroro.util5.ObjectFactory;
import com.dorroro.web2.LogUtil;

import java.util.Iterator;

/**
 * 负责创建全部模块
 * 
 */
public abstract class ModuleLoader {
    
    /**
     * 创建模块加载器
     * @return 模块加载器
     */
    public static ModuleLoader create() {
        // The anonymous loader catches any failure per module, logs it with the key, and moves on
        // to the next entry, so one bad entry does not stop the rest.
        return new ModuleLoader() {
            
            @Override
            public void loadModules() {
                ConfigLoader loader = ConfigLoader.of("modules.properties");
                
                for (Iterator i = loader.keys(); i.hasNext();) {
                    String moduleName = (String) i.next();
                    try {
                        Module module = (Module) ObjectFactory.newInstance(
                            Module.class, loader.readString(moduleName, ""));
                        LogUtil.debug("正在初始化模块 [" + module.getName() + "]");
                        module.start();
                    }
                    catch (Exception e) {
                        LogUtil.error("加载模块失败 [" + moduleName + "]", e);
                    }
                }
            }
            
        };
    }
    
    /**
     * 创建并启动modules.properties中配置的全部模块
     */
    public abstract void loadModules();
    
}
