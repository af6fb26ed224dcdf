package com.selrator.coreengine.obfuscated;

/** Receives the trip detector's messages for the engine's log file. */
public interface TripStatusListener {
    void onMessage(String msg);

    @Deprecated
    void onLog(boolean flag, String msg);
}
