/*
 * Records a share by posting a fresh ShareRequest to the shares path. The response payload is left
 * as a plain Object.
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

public class ShareQuery extends CompositeQuery<Object>
{
    private Uri.Builder uriBuilder;


    public static final Type requestType = new TypeToken<ShareRequest>(){}.getType();
    public static final Type responseType = new TypeToken<ResponseMessage<Object>>(){}.getType();


    /**
     * Adds no fields of its own, so its JSON holds only what BaseRequestObject defines.
     */
    public static class ShareRequest extends BaseRequestObject
    {
    }

    public ShareQuery()
    {
        super(App.getInstance().getDataManager());

        uriBuilder = buildUri("shares");
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException
    {
        // A new ShareRequest is made on every call, so repeated calls send equal bodies.
        return buildPostRequest(uriBuilder.build().toString(), toJson(new ShareRequest(), requestType));
    }
}
