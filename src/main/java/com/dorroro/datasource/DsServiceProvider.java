/*
 * Registers data-source resources under the scheme "ds", wiring one resolver and one action
 * handler that both point back to this provider. The static thread-local holds the wrapped request
 * during a url-mode dispatch, so the handler's pair callback can reach it. Processing is offered
 * only to error dispatchers, and no backing file is exposed.
 */
package com.dorroro.datasource;

import com.dorroro.filter.ActionHandler;
import com.dorroro.dispatch.ErrorDispatcher;
import com.dorroro.modules.ModulePathParser;
import com.dorroro.resource.ResourceProcessor;
import com.dorroro.resource.ResourceResolver;
import com.dorroro.resource.ResourceType;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DsServiceProvider implements ResourceType {
    /**
     * Static, so every provider instance shares it; DsActionHandler sets and removes it around
     * each request.
     */
    static final ThreadLocal currentRequest = new ThreadLocal();
    private DsResolver loader;
    private DsActionHandler actionHandler;
    private Log log;

    public DsServiceProvider() {
        this.loader = new DsResolver(this);
        this.actionHandler = new DsActionHandler(this);
        this.log = LogFactory.getLog(this.getClass());
    }

    @Override
    public ResourceProcessor createProcessor(ActionHandler config) {
        // Any other handler kind gets null.
        if (config instanceof ErrorDispatcher) {
            return this.actionHandler;
        } else {
            return null;
        }
    }

    @Override
    public String getScheme() {
        return "ds";
    }

    @Override
    public String getDisplayName() {
        return "数据服务";
    }

    @Override
    public String getLocalPath(ModulePathParser path) {
        // Returns the raw request path unchanged, while getFile below returns null.
        return path.getRawPath();
    }

    @Override
    public ResourceResolver getResolver() {
        return this.loader;
    }

    @Override
    public File getFile(ModulePathParser path) {
        return null;
    }

    
}
