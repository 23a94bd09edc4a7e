/*
 * Carries one resolved data-source lookup: the owning provider, the matched definition and the
 * parsed request path, which DsActionHandler reads back when it processes the handle.
 */
package com.dorroro.datasource;

import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceHandle;
import com.dorroro.resource.ResourceType;
import com.dorroro.web2.DsDefinition;

class DsContext implements ResourceHandle {
    final DsServiceProvider owner;
    /**
     * Package-visible so DsActionHandler.handle can read it directly.
     */
    DsDefinition config;
    private ModulePathParser request;

    DsContext(DsServiceProvider r, DsDefinition ds, ModulePathParser request) {
        this.owner = r;
        this.config = ds;
        this.request = request;
    }

    @Override
    public ResourceType getProvider() {
        return this.owner;
    }

    @Override
    public ModulePathParser getFileName() {
        return this.request;
    }
}
