/*
 * Flags a review for one member by sending a DELETE with a JSON body to
 * reviews/<reviewId>/flag/<memberId>. The empty request class declared here is also the body that
 * AgreeReviewQuery sends.
 */
package gbis.gbandroid.queries.v3.reviews;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class FlagReviewQuery extends CompositeQuery<Object> {


    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {
    }.getType();

    public static final Type requestType = new TypeToken<FlagReviewRequest>() {
    }.getType();

    private FlagReviewRequest request = new FlagReviewRequest();


    /**
     * Adds no fields to BaseRequestObject, so the body holds only what that base class serialises.
     */
    public static class FlagReviewRequest extends BaseRequestObject {
    }

    private Uri.Builder uriBuilder;

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected HttpRequest createRequest() throws MalformedURLException {
        return buildDeleteRequest(uriBuilder.toString(), toJson(request, requestType));
    }

    public FlagReviewQuery(int reviewId, String memberId) {
        super(App.getInstance().getSession());
        // Review id 17 and member id m1 give reviews/17/flag/m1.
        uriBuilder = buildUri("reviews", String.valueOf(reviewId), "flag", memberId);
    }
}
