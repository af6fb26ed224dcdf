/*
 * Tells the server a challenge video was watched by posting a VideoChallengeRequest, which adds no
 * fields of its own, to the challenges/watchedVideos/{watchToken} path. The response payload is
 * left as an untyped Object.
 */
package gbis.gbandroid.queries.v3;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class VideoChallengeCompleteQuery extends CompositeQuery<Object>
{
    /**
     * Used as the last path segment, so the URL is built from it on each call to createRequest.
     */
    private String watchToken;

    public static final Type responseType = new TypeToken<ResponseMessage<Object>>(){}.getType();
    public static final Type requestType = new TypeToken<VideoChallengeRequest>(){}.getType();

    private VideoChallengeRequest request;

    /**
     * Carries no fields of its own, so the body holds only what BaseRequestObject defines.
     */
    public static class VideoChallengeRequest extends BaseRequestObject
    {
        public VideoChallengeRequest()
        {
        }
    }

    public VideoChallengeCompleteQuery(String watchToken)
    {
        super(App.getInstance().getDataManager());

        this.request = new VideoChallengeRequest();
        this.watchToken = watchToken;
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        // A token of abc gives the path segments challenges, watchedVideos and abc.
        Uri.Builder builder = buildUri("challenges", "watchedVideos", watchToken);
        return buildPostRequest(builder.build().toString(), toJson(request, requestType));
    }
}
