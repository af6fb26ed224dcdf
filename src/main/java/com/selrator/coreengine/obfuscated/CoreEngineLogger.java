/*
 * Adapts DebugLogger onto the engine's own logging. Log calls go to the static Logger, message
 * writes go to a file through AppFileUtils using the stored Context, and only selected service
 * errors reach ErrorReporter.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.beans.CoreEngineError;

public class CoreEngineLogger implements DebugLogger {

    private Context context;

    public CoreEngineLogger(Context context) {
        this.context = context;
    }

    @Override
    public void log(String tag, String function, String message) {
        Logger.log(tag, function, message);
    }

    @Override
    public void logWithFlag(boolean writeToUFLogs, String tag, String function, String message) {
        Logger.logWithFlag(writeToUFLogs, tag, function, message);
    }

    @Override
    public void writeMessage(String message) {
        AppFileUtils.writeMessage(message, context);
    }

    @Override
    public void onError(ServiceError error) {
        // Service code 20001 is rewrapped as engine error 12001 with the same message; every other
        // code is ignored.
        if (error.getCode() == 20001) {
            ErrorReporter.getInstance().report(new CoreEngineError(12001, error.getMessage()));
        }
    }
}
