/*
 * Sends a set of suggested station features to a versioned endpoint and reads back the suggestion
 * reports. The payload is a RequestSuggestedFeatures kept in featuresRequest and set through
 * either setRequest overload; getRequest returns it without creating a default. execute builds the
 * URL from two string resources and passes it with requestType to the inherited sendRequest, whose
 * reply is parsed with responseType.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.entities.requests.v2.RequestSuggestedFeatures;
import gbis.gbandroid.entities.responses.v2.WsSuggestionReports;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class SuggestStationFeaturesQuery extends BaseV2Query {

    public static final class SuggestStationFeaturesResponse {

        /**
         * Gson fills this from the "SuggestionReported" key and leaves it null when that key is
         * absent.
         */
        @SerializedName("SuggestionReported")
        private WsSuggestionReports suggestionReports;

        /**
         * Returns suggestionReports.
         * 
         * @return suggestionReports.
         */
        public final WsSuggestionReports getSuggestionReports() {
            return this.suggestionReports;
        }
    }

    public static final Type responseType = new TypeToken<ResponseMessage<SuggestStationFeaturesResponse>>() {
    }.getType();

    public static final Type requestType = new TypeToken<RequestObject<RequestSuggestedFeatures>>() {
    }.getType();

    private RequestSuggestedFeatures featuresRequest;

    public SuggestStationFeaturesQuery(Context context, Location bestLocation) {
        super(context, SuggestStationFeaturesQuery.responseType, bestLocation);
    }

   

    /**
     * Builds the path for the web service call.
     * 
     * @return the path.
     */
    private String buildUrl() {
        try {
            // version_path receives the suggest_station_features_path resource as its format
            // argument, and any failure is rethrown unchecked.
            return this.buildUrl(this.context.getString(R.string.version_path, this.context
                    .getString(R.string.suggest_station_features_path)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final ResponseMessage<SuggestStationFeaturesResponse> execute() throws RequestException, ResponseException {
        return this.sendRequest(this.buildUrl(), SuggestStationFeaturesQuery.requestType);
    }

    @Override
    public final void setRequest(BaseRequestPayload request) {
        // The cast makes the compiler choose the more specific public setRequest overload below,
        // so this does not recurse; any other payload type throws ClassCastException.
        this.setRequest((RequestSuggestedFeatures) request);
        
    }

    @Override
    public final BaseRequestPayload getRequest() {
        return this.getFeaturesRequest();
    }

    private RequestSuggestedFeatures getFeaturesRequest() {
        // No default is created here, so getRequest returns null until setRequest has been called.
        return this.featuresRequest;
    }

    /**
     * @param featuresRequest
     */
    public final void setRequest(RequestSuggestedFeatures featuresRequest) {
        this.featuresRequest = featuresRequest;
    }
}
