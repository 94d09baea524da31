package com.prisatro.corefacade.coremanagement;

/**
 * Holds the single CoreService of the process.
 */
public class CoreManager {
    private static final CoreService s_service = new CoreService();

    public static CoreService getService() {
        return s_service;
    }
}
