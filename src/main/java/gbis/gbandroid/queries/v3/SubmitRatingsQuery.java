/*
 * Submits a station review by posting it to the reviews path. The constructor packs the station
 * id, the rating list and the optional text into a ReviewBody and nests it under the Review key of
 * a SubmitRatingsRequest. createRequest then serializes that payload with requestType, and the
 * response payload is an untyped Object.
 */
package gbis.gbandroid.queries.v3;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.Rating;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import unnamed.App;
import unnamed.HttpRequest;

public class SubmitRatingsQuery extends CompositeQuery<Object>
{
    private Uri.Builder uriBuilder;

    public static final Type responseType = new TypeToken<ResponseMessage<Object>>(){}.getType();
    public static final Type requestType = new TypeToken<SubmitRatingsRequest>(){}.getType();

    /**
     * Created together with the query so the constructor can fill its review field directly.
     */
    private SubmitRatingsRequest payload = new SubmitRatingsRequest();


    /**
     * Gson shape of one review; its fields map to the StationId, Ratings and Body keys.
     */
    public static class ReviewBody
    {
        @SerializedName("StationId")
        private int stationId;

        @SerializedName("Ratings")
        private List<Rating> ratings;

        @SerializedName("Body")
        private String body;

        public void setStationId(int stationId)
        {
            this.stationId = stationId;
        }

        /**
         * Keeps the caller's list itself, so edits to that list before createRequest are sent.
         */
        public void setRatings(List<Rating> ratings)
        {
            this.ratings = ratings;
        }

        public void setBody(String body)
        {
            this.body = body;
        }
    }

    public SubmitRatingsQuery(int stationId, List<Rating> ratings, String body)
    {
        super(App.getInstance().getDataManager());

        ReviewBody rb = new ReviewBody();
        rb.setStationId(stationId);
        rb.setRatings(ratings);
        // A null body skips the setter, leaving the field at its default null.
        if (body != null)
            rb.setBody(body);
        payload.review = rb;

        uriBuilder = buildUri("reviews");
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    /**
     * Outer request object; review is private but is assigned by the enclosing query, which Java
     * allows for nested classes.
     */
    public static class SubmitRatingsRequest extends BaseRequestObject
    {
        @SerializedName("Review")
        private ReviewBody review;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException
    {
        return buildPostRequest(uriBuilder.build().toString(), toJson(payload, requestType));
    }
}
