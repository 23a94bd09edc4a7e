/*
 * Presents the framework core both as a module and as a managed resource. start registers it with
 * the ManagementRegistry singleton, and getAttribute then answers "version" and "build" in any
 * letter case from BuildInfoLoader. canUnload returning false keeps the module loaded.
 */
package com.dorroro.web2;

import com.dorroro.manage.ManagedResource;
import com.dorroro.manage.ManagementRegistry;
import com.dorroro.manage.OperationParam;
import com.dorroro.module.Module;

/**
 * 框架核心模块
 */
public class CoreModule implements Module, ManagedResource {

    @Override
    public Object getAttribute(String name) {
        if ("version".equalsIgnoreCase(name)) {
            return BuildInfoLoader.getVersion();
        }
        if ("build".equalsIgnoreCase(name)) {
            return BuildInfoLoader.getBuildDate();
        }
        // Any other attribute name, including null, yields null.
        return null;
    }

    @Override
    public String getName() {
        return "框架核心模块";
    }

    @Override
    public void invoke(String operation, OperationParam... params) {}

    @Override
    public void start() {
        ManagementRegistry.getInstance().register(this);
    }

    @Override
    public String getCode() {
        return "CORE";
    }

    @Override
    public boolean canUnload() {
        return false;
    }
}
