/*
 * Targets the same reviews/<reviewId>/agree/<memberId> path that AgreeReviewQuery POSTs to. The
 * two queries differ only in HTTP method and in which empty request class supplies the body.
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

/**
 * Sends a DELETE with a request object that has no fields of its own. The reply payload is parsed as
 * a plain Object.
 */
public class DisagreeReviewQuery extends CompositeQuery<Object> {
    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {}.getType();
    public static final Type requestType = new TypeToken<DisagreeReviewRequest>(){}.getType();
    /**
     * Built once per query and never changed, so every request from this instance sends the same
     * body.
     */
    private DisagreeReviewRequest request = new DisagreeReviewRequest();
    private Uri.Builder uriBuilder;

    public static class DisagreeReviewRequest extends BaseRequestObject {

    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    protected HttpRequest createRequest() throws MalformedURLException {
        return buildDeleteRequest(uriBuilder.toString(), toJson(request, requestType));
    }

    public DisagreeReviewQuery(int reviewId, String memberId) {
        super(App.getInstance().getSession());
        // Review id 17 and member id m1 build reviews/17/agree/m1, the same path AgreeReviewQuery
        // uses.
        uriBuilder = buildUri("reviews", String.valueOf(reviewId), "agree", memberId);
    }
}
