package com.prisatro.corefacade.coremanagement;

import com.prisatro.corefacade.logger.CoreLogger;

/**
 * The core's services, as handed out by CoreManager.
 */
public class CoreService {
    private final CoreLogger m_coreLogger = new CoreLogger();

    public CoreLogger getCoreLogger() {
        return m_coreLogger;
    }
}
