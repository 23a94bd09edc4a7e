package com.dorroro.manage;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The managed resources of this framework, by code. A later registration under the same code
 * replaces the earlier one.
 */
public class ManagementRegistry {

    private static final ManagementRegistry instance = new ManagementRegistry();

    private final Map resources = new LinkedHashMap();

    public static ManagementRegistry getInstance() {
        return instance;
    }

    public synchronized void register(ManagedResource resource) {
        resources.put(resource.getCode(), resource);
    }
}
