package gbis.gbandroid.entities.requests.v2;

import com.google.gson.annotations.SerializedName;

/**
 * Class for making a station suggestion photo upload request.
 */
public class RequestStationSuggestionPhotoUploadMessage extends RequestStationPhotoUploadMessage {

    private static final long serialVersionUID = -7898225156119814097L;

    /**
     * Hides the parent's stationId: this field is sent as StationSuggestionId and is not the one
     * hashCode reads.
     */
    @SerializedName("StationSuggestionId")
    private int stationId;
}
