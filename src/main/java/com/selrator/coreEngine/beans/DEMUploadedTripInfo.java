/*
 * Pairs a trip identifier with its upload timestamp, which Gson serializes under the keys tripID
 * and uploadTS. tripID starts empty and uploadTS starts at 0 until they are set.
 */
package com.selrator.coreEngine.beans;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
@SuppressWarnings({"unused"})
public class DEMUploadedTripInfo {

    @SerializedName("tripID")
    public String tripID = "";

    @SerializedName("uploadTS")
    public long uploadTS;

    public DEMUploadedTripInfo() {

    }

    public String getTripId() {
        return tripID;
    }

    public void setTripId(String tripId) {
        this.tripID = tripId;
    }

    public long getUploadTS() {
        return uploadTS;
    }

    public void setUploadTS(long uploadTS) {
        this.uploadTS = uploadTS;
    }

}
