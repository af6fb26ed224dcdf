package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.beans.CoreEngineEventInfo;

import java.util.List;

/**
 * A trip event with what the engine keeps beside the reported one: the deciding model's output and
 * the raw start and end times in epoch ms.
 */
public class TripEvent2 extends CoreEngineEventInfo {
    private List<Float> outputArray;
    private long startTimestamp;
    private long endTimestamp;

    public void setOutputArray(List<Float> outputArray) { this.outputArray = outputArray; }

    public void setStartTimestamp(long startTimestamp) { this.startTimestamp = startTimestamp; }

    public void setEndTimestamp(long endTimestamp) { this.endTimestamp = endTimestamp; }
}
