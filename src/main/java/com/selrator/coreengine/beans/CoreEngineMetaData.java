/*
 * Holds one SDK metadata string, which Gson maps to the JSON name sdkData; it starts empty rather
 * than null.
 */
package com.selrator.coreengine.beans;

import com.google.gson.annotations.SerializedName;

/**
 * Provides information about the SDK meta data
 */
public class CoreEngineMetaData {

    @SerializedName("sdkData")
    private String sdkData = "";


    public String getSdkData() {
        return sdkData;
    }

    public void setSdkData(String sdkData) {
        this.sdkData = sdkData;
    }

}
