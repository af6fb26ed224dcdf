/*
 * Mutable holder for battery, disk-space and memory readings taken at a start and an end point,
 * filled through setters and serialized by Gson under snake_case keys. Every field is a boxed
 * type, so a reading that was never recorded stays null. Gson leaves null fields out by default
 * instead of writing zero.
 */
package com.mirefen.roottriptracking.models;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    @SerializedName("end_battery_level")
    private Integer endBatteryLevel;
    @SerializedName("end_disk_space")
    private Long endDiskSpace;
    @SerializedName("end_memory_level")
    private Long endMemoryLevel;
    @SerializedName("start_battery_level")
    public Integer startBatteryLevel;
    @SerializedName("start_disk_space")
    private Long startDiskSpace;
    @SerializedName("start_memory_level")
    private Long startMemoryLevel;

    /**
     * Each getter returns null until its matching setter has been called with a value.
     */
    public Integer getEndBatteryLevel() {
        return endBatteryLevel;
    }

    public Long getEndDiskSpace() {
        return endDiskSpace;
    }

    public Long getEndMemoryLevel() {
        return endMemoryLevel;
    }

    public Integer getStartBatteryLevel() {
        return startBatteryLevel;
    }

    public Long getStartDiskSpace() {
        return startDiskSpace;
    }

    public Long getStartMemoryLevel() {
        return startMemoryLevel;
    }

    public void setEndBatteryLevel(Integer endBatteryLevel) {
        this.endBatteryLevel = endBatteryLevel;
    }

    public void setEndDiskSpace(Long endDiskSpace) {
        this.endDiskSpace = endDiskSpace;
    }

    public void setEndMemoryLevel(Long endMemoryLevel) {
        this.endMemoryLevel = endMemoryLevel;
    }

    public void setStartBatteryLevel(Integer startBatteryLevel) {
        this.startBatteryLevel = startBatteryLevel;
    }

    public void setStartDiskSpace(Long startDiskSpace) {
        this.startDiskSpace = startDiskSpace;
    }

    public void setStartMemoryLevel(Long startMemoryLevel) {
        this.startMemoryLevel = startMemoryLevel;
    }

}
