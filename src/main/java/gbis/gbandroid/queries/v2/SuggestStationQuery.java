/*
 * Submits a station suggestion and reads back possible matching stations and the id given to the
 * suggested station. A caller fills a SuggestStationRequest with station info, the ids of features
 * flagged by isResponse, and the force-insert flag, and Gson writes it under the annotated names.
 * execute builds the versioned URL from two string resources and passes it with requestType to the
 * inherited sendRequest, whose reply is parsed as SuggestStationResponse. The response getter
 * replaces a missing station list with an empty one.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import com.solbetor.mobile.common.entities.EditStation;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.SuggestedFeature;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.RequestException;
import unnamed.ResponseException;

/**
 * Contains objects to deal with JSON communications concerning suggest station.
 */
public class SuggestStationQuery extends BaseV2Query<SuggestStationQuery.SuggestStationResponse, SuggestStationQuery.SuggestStationRequest> {

    public static final class SuggestStationRequest extends BaseRequestPayload {

        @SerializedName("FeatureIds")
        private ArrayList<Integer> featureIds;

        @SerializedName("StationInfo")
        private EditStation stationInfo;

        @SerializedName("ShouldForceInsert")
        private boolean shouldForceInsert;

        /**
         * Default constructor.
         */
        public SuggestStationRequest() {
            super();
            // Starting with an empty list lets addFeatures append without a null check, and the
            // request carries an empty FeatureIds array when no feature is added.
            this.featureIds = new ArrayList<Integer>();
            this.shouldForceInsert = false;
        }

        public final void addFeatures(ArrayList<SuggestedFeature> features) {
            // Only features whose isResponse() is true add their id; for example, three features
            // flagged true, false and true add two ids. Each call appends to the existing list, so
            // the same id can appear twice, and a null list throws NullPointerException.
            for (final SuggestedFeature feature : features) {
                if (feature.isResponse()) {
                    this.featureIds.add(feature.getFeatureId());
                }
            }
        }

        public final void setStationInfo(EditStation stationInfo) {
            // stationInfo stays null until this is called, and a null value is stored as is.
            this.stationInfo = stationInfo;
        }

        /**
         * @param shouldForceInsert
         *            the shouldForceInsert to set
         */
        public final void setShouldForceInsert(boolean shouldForceInsert) {
            this.shouldForceInsert = shouldForceInsert;
        }
    }

    /**
     * Encapsulates information from the station suggestion service.
     */
    public static final class SuggestStationResponse {

        @SerializedName("PossibleStations")
        private ArrayList<WsStationInformation> possibleStations;

        /**
         * This is a primitive int, so it reads 0 when the key is missing from the reply.
         */
        @SerializedName("SuggestedStationId")
        private int suggestedStationId;

        /**
         * Returns suggestedStationId.
         * 
         * @return the suggestedStationId
         */
        public final int getSuggestedStationId() {
            return this.suggestedStationId;
        }

        /**
         * Returns possibleStations.
         * 
         * @return possibleStations.
         */
        public final ArrayList<WsStationInformation> getPossibleStations() {
            // A missing PossibleStations array becomes an empty list once, and later calls return
            // that same instance, so callers can iterate without a null check.
            if (null == this.possibleStations) {
                this.possibleStations = new ArrayList<WsStationInformation>();
            }
            return this.possibleStations;
        }
    }

    public static final Type responseType = new TypeToken<ResponseMessage<SuggestStationQuery.SuggestStationResponse>>() {
    }.getType();

    public static final Type requestType = new TypeToken<RequestObject<SuggestStationQuery.SuggestStationRequest>>() {
    }.getType();

    /**
     * Constructs an object with a context.
     * 
     * @param context
     *            the context.
     */
    public SuggestStationQuery(Context context, Location myLocation) {
        super(context, SuggestStationQuery.responseType, myLocation);
    }

    /**
     * Builds the path for the web service call.
     * 
     * @return the path.
     */
    private String buildUrl() {
        try {
            // version_path receives the suggest_station_path resource as its format argument, and
            // any failure is rethrown unchecked.
            return this.buildUrl(this.context.getString(R.string.version_path, this.context
                    .getString(R.string.suggest_station_path)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final ResponseMessage<SuggestStationResponse> execute() throws RequestException, ResponseException {

        return this.sendRequest(this.buildUrl(), SuggestStationQuery.requestType);
    }

}
