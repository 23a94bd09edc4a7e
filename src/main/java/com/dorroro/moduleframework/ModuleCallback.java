/*
 * Declares a single action run against a registration context map.
 */
package com.dorroro.moduleframework;

import java.util.Map;

public interface ModuleCallback {
    public void execute(Map regCtx) throws Exception;
}
