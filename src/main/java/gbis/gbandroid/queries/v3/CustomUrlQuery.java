/*
 * Sends a request to a caller-chosen path or URI with the chosen method: GET sends only the URL,
 * while POST also sends a fresh CustomRequest serialized as JSON. Either way the response parses
 * as a ResponseMessage wrapping a plain Object.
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

public class CustomUrlQuery extends CompositeQuery<Object> {
    public static final Type customRequestType = new TypeToken<CustomUrlQuery.CustomRequest>() {}.getType();
    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {}.getType();
    private Uri.Builder uriBuilder;
    private RequestMethod requestMethod;

    public CustomUrlQuery(RequestMethod requestType, String url) {
        super(App.getInstance().getDataManager());
        this.requestMethod = requestType;
        // The string goes in as one encoded path part after the locale on the API authority, not
        // as a full URL.
        this.uriBuilder = buildUri(url);
    }

    public CustomUrlQuery(RequestMethod requestType, Uri uri) {
        super(App.getInstance().getDataManager());
        this.requestMethod = requestType;
        // Keeps the given URI's scheme, host and path and only adds the auth query parameters.
        this.uriBuilder = buildUri(uri);
    }

    public String getUrl() {
        return uriBuilder.build().toString();
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        return requestMethod == RequestMethod.GET ?
                buildGetRequest(getUrl()) :
                buildPostRequest(getUrl(), toJson(new CustomRequest(), customRequestType));
    }

    public static class CustomRequest extends BaseRequestObject {

    }

    public enum RequestMethod {
        GET,
        POST
    }
}
