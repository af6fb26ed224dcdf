/*
 * Holds one trip's configuration as a bean whose fields are mapped to short JSON names by
 * JsonAnnotations.SerializedName, e.g. rtGps to "RTGPS" and notiEndTimestamp to "notiEndTs". Only
 * setters are declared, and each one stores the given reference or value directly.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.internalbeans.ResearchData;

import java.util.List;

public class TripConfig implements Cloneable {
    @JsonAnnotations.SerializedName("RTGPS")
    private RtGpsConfig rtGps;
    @JsonAnnotations.SerializedName("CollisionConfigs")
    private CollisionConfig collisionConfigs;
    @JsonAnnotations.SerializedName("research")
    private List<ResearchData> researchRecords;
    @JsonAnnotations.SerializedName("gap")
    private String gap;
    /**
     * Primitive fields, so notiEndTimestamp and stopTimerId hold 0 until their setters run.
     */
    @JsonAnnotations.SerializedName("notiEndTs")
    private long notiEndTimestamp;
    @JsonAnnotations.SerializedName("stopTimerId")
    private int stopTimerId;

    @Override
    protected Object clone() {
        return this;
    }

    public void setStopTimerId(int stopTimerId) {
        this.stopTimerId = stopTimerId;
    }

    public void setNotiEndTimestamp(long notiEndTimestamp) {
        this.notiEndTimestamp = notiEndTimestamp;
    }

    public void setRtGps(RtGpsConfig rtGps) {
        this.rtGps = rtGps;
    }

    public void setCollisionConfigs(CollisionConfig collisionConfigs) {
        this.collisionConfigs = collisionConfigs;
    }

    public void setGap(String str) {
        this.gap = str;
    }

    public void setResearchRecords(List<ResearchData> list) {
        this.researchRecords = list;
    }
}
