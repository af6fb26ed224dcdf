package com.selrator.coreEngine.beans;

import androidx.annotation.Keep;

import qi.c_2;

@Keep
@SuppressWarnings({"unused"})
public class DEMUploadedTripInfo {

    @c_2("tripID")
    public String tripID = "";

    @c_2("uploadTS")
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
