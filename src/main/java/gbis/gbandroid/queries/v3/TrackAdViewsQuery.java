/*
 * Reports a batch of ad views by posting them under the AdViews key to the ads/tracking path. The
 * constructor copies the given views into a fresh TrackAdViewsRequest, and createRequest
 * serializes it with requestType. The response payload is an untyped Object.
 */
package gbis.gbandroid.queries.v3;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.requests.v2.AdTrackingRequest;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.App;
import unnamed.HttpRequest;

public class TrackAdViewsQuery extends CompositeQuery<Object>
{
    private Uri.Builder uriBuilder;

    public static final Type responseType = new TypeToken<ResponseMessage<Object>>(){}.getType();
    public static final Type requestType = new TypeToken<TrackAdViewsRequest>(){}.getType();

    private static final String tag = TrackAdViewsQuery.class.getCanonicalName();

    private TrackAdViewsRequest request;

    public static class TrackAdViewsRequest extends BaseRequestObject
    {
        @SerializedName("AdViews")
        private ArrayList<AdTrackingRequest> adViews;
        /**
         * Starting with an empty list lets addAdViews be called any number of times, with each
         * call appending to the views already added.
         */
        public TrackAdViewsRequest()
        {
            adViews = new ArrayList<>();
        }
        /**
         * Copies the elements with addAll, so later changes to the caller's collection are not
         * seen; a null collection throws NullPointerException.
         */
        public void addAdViews(Collection<AdTrackingRequest> views)
        {
            adViews.addAll(views);
        }
    }

    public TrackAdViewsQuery(Location location, List<AdTrackingRequest> adViews)
    {
        super(App.getInstance().getDataManager(), location);

        this.request = new TrackAdViewsRequest();
        // adViews must be non-null here; an empty list gives an empty AdViews list in the body.
        request.addAdViews(adViews);

        uriBuilder = buildUri("ads", "tracking");
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        return buildPostRequest(uriBuilder.build().toString(), toJson(request, requestType));
    }
}
