package com.selrator.coreengine.obfuscated;

import java.util.List;

/**
 * Receives the fixes of a recording trip for event detection: the detector hands over each new fix with the one
 * before it; the answer is whether an event was found between them.
 */
public interface TripEventListener {
    boolean processTripEvents(List<LocationPoint> locationPointList);
}
