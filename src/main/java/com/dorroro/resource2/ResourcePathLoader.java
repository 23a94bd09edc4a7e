/*
 * Gives the inherited query action a QueryLoader built from the modules directory's absolute path.
 */
package com.dorroro.resource2;

import com.dorroro.config5.QueryLoader;
import com.dorroro.modules.ModuleManager;
import com.dorroro.web.QueryAction;

public class ResourcePathLoader extends QueryAction {
    @Override
    protected void ensureQueryLoader() throws Exception {
        // Builds once; later calls reuse the existing loader.
        if (queryLoader == null)
            queryLoader = QueryLoader.create(ModuleManager.getInstance().getModulesDir().getAbsolutePath());
    }
}
