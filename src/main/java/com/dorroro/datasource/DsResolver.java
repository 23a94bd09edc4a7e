/*
 * Resolves a parsed request path to a DsContext, using its module directory as the registry name
 * and its sub-path as the definition id in DsConfigLoader.
 */
package com.dorroro.datasource;

import com.dorroro.module.ModuleException;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceResolver;
import com.dorroro.web2.DsDefinition;

import java.util.Map;

class DsResolver implements ResourceResolver {
    final DsServiceProvider owner;
    
    DsResolver(DsServiceProvider r) {
        this.owner = r;
    }

    /**
     * No settings are read here; definitions come from DsConfigLoader.
     */
    @Override
    public void configure(Map config) throws ModuleException {
    }

    @Override
    public ResourceHandle resolve(ModulePathParser request) throws ModuleException {
        return this.lookup(request);
    }

    public DsContext lookup(ModulePathParser request) throws ModuleException {
        // Example: module directory sys with sub-path orders finds the definition with id orders
        // registered under sys; when none exists the result is null rather than an exception.
        DsDefinition ds = DsConfigLoader.find(request.getModuleDir(), request.getSubPath());
        return ds == null ? null : new DsContext(this.owner, ds, request);
    }
}
