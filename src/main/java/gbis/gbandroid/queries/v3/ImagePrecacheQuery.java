/*
 * Fetches the image URLs to precache, both message images and rating category images, with a GET
 * to precache/images, and parses them from a ResponseMessage holding a PrecacheResponse.
 */
package gbis.gbandroid.queries.v3;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.RequestObject;
import gbis.gbandroid.entities.requests.v2.BaseRequestPayload;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.List;

import unnamed.App;
import unnamed.HttpRequest;

public class ImagePrecacheQuery extends CompositeQuery<ImagePrecacheQuery.PrecacheResponse> {
    public static final Type responseType = new TypeToken<ResponseMessage<ImagePrecacheQuery.PrecacheResponse>>() {}.getType();
    public static final Type requestType = new TypeToken<RequestObject<BaseRequestPayload>>() {}.getType();
    private Uri.Builder uriBuilder;
    private String url;

    public ImagePrecacheQuery() {
        super(App.getInstance().getDataManager());
        uriBuilder = buildUri("precache", "images");
        // The URL string is built once here, so its auth parameters and locale reflect the session
        // at construction, not at send time.
        url = uriBuilder.build().toString();
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        return buildGetRequest(url);
    }

    public static class PrecacheResponse {
        /**
         * Either list is null if its key is missing from the response, so callers need a null
         * check before iterating.
         */
        @SerializedName("MessageImageUrls")
        private List<String> messageImageUrls;

        @SerializedName("RatingCategoryImageUrls")
        private List<String> ratingCategoryImageUrls;

        public List<String> getMessageImageUrls() {
            return messageImageUrls;
        }

        public List<String> getRatingCategoryImageUrls() {
            return ratingCategoryImageUrls;
        }
    }
}
