package com.prisatro.corefacade.logger;

import com.prisatro.util.Log;
import com.prisatro.util.LogModule;

/**
 * Logs UI events through com.prisatro.util.Log under the ui_event module.
 */
public class CoreLogger {
    public void logUIEvent(KeyValueCollection kv) {
        Log.i(LogModule.ui_event, kv.toString());
    }
}
