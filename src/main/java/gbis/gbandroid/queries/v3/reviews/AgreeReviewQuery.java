/*
 * Records one member's agreement with a review by POSTing to reviews/<reviewId>/agree/<memberId>.
 * The body is serialised from FlagReviewQuery's empty request object, and the reply payload is
 * read as a plain Object.
 */
package gbis.gbandroid.queries.v3.reviews;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class AgreeReviewQuery extends CompositeQuery<Object> {


    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {
    }.getType();

    public static final Type requestType = new TypeToken<Object>(){}.getType();

    private FlagReviewQuery.FlagReviewRequest request = new FlagReviewQuery.FlagReviewRequest();

    private Uri.Builder uriBuilder;

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected HttpRequest createRequest() throws MalformedURLException {
        return buildPostRequest(uriBuilder.toString(), toJson(request, requestType));
    }

    /**
     * A review id of 17 and member id m1 give the path reviews/17/agree/m1.
     */
    public AgreeReviewQuery(int reviewId, String memberId) {
        super(App.getInstance().getSession());
        uriBuilder = buildUri("reviews", String.valueOf(reviewId), "agree", memberId);
    }
}
