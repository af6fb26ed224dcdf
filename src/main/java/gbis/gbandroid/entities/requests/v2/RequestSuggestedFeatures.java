/*
 * Request payload naming a station and the features suggested for it; Gson writes them under the
 * keys SmId and SuggestedFeatures.
 */
package gbis.gbandroid.entities.requests.v2;

import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;

import com.google.gson.annotations.SerializedName;

import gbis.gbandroid.entities.SuggestedFeature;

import java.util.ArrayList;

public class RequestSuggestedFeatures extends BaseRequestPayload {

    @SerializedName("SmId")
    private int stationId;

    @SerializedName("SuggestedFeatures")
    private ArrayList<SuggestedFeature> suggestedFeatureList;

    public final void setStationId(int stationId) {
        this.stationId = stationId;
    }

    /**
     * The list is stored by reference, so changes made to it before serialization are sent too.
     */
    public final void setSuggestedFeatureList(ArrayList<SuggestedFeature> suggestedFeatureList) {
        this.suggestedFeatureList = suggestedFeatureList;
    }
}
