package com.solbetor.mobile.common.entities.requests.v2;

/**
 * Class for making a station photo upload request (non-station suggestion).
 * Includes the station ID, title for the photo, and description.
 */
public class RequestStationPhotoUploadMessage extends RequestPhotoUploadMessage {

    private static final long serialVersionUID = -7898225156119814097L;

    private int stationId;
    private String title;
    private String description;

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    @Override
    public int hashCode() {
        // Sums the class-name hash, station id and text hashes; int overflow wraps, and a null
        // title or description contributes zero.
        return RequestStationPhotoUploadMessage.class.getSimpleName().hashCode()
                + this.stationId
                + (this.title == null ? 0 : this.title.hashCode())
                + (this.description == null ? 0 : this.description.hashCode());
    }
}
