/*
 * Carries one string that Gson maps to the JSON key "sdkData", defaulting to empty, not null.
 */
package com.selrator.coreEngine.beans;

import com.google.gson.annotations.SerializedName;

public class DEMMetaData {
    @SerializedName("sdkData")
    public String sdkData = "";

    public String getSdkData() {
        return sdkData;
    }

    public void setSdkData(final String metainfo) {
        this.sdkData = metainfo;
    }
}
