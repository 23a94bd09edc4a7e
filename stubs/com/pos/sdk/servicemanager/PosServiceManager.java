package com.pos.sdk.servicemanager;

/**
 * Stand-in for the POS terminal SDK's service manager. A terminal's services keep one callback per
 * manager here: multi-user callbacks are not supported.
 */
public class PosServiceManager {
    private static final PosServiceManager DEFAULT = new PosServiceManager();

    public static PosServiceManager getDefault() {
        return DEFAULT;
    }

    public boolean isSupportMultiUsersCallback() {
        return false;
    }
}
