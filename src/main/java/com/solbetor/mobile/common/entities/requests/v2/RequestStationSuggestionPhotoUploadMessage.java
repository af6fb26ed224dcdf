/*
 * Photo upload message whose station id is also sent under the name StationSuggestionId.
 */
package com.solbetor.mobile.common.entities.requests.v2;

import com.google.gson.annotations.SerializedName;

public class RequestStationSuggestionPhotoUploadMessage extends RequestStationPhotoUploadMessage {
    private static final long serialVersionUID = -7898225156119814097L;
    @SerializedName("StationSuggestionId")
    private int stationId;

    public RequestStationSuggestionPhotoUploadMessage() {
    }

    /**
     * Keeps the id in this class's own field and still calls the parent setter, so both hold the
     * same value.
     */
    @Override
    public void setStationId(int id) {
        this.stationId = id;
        super.setStationId(id);
    }
}
