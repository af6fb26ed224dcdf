/*
 * Builds a plain GET to the logout endpoint with no body and no location. The reply payload is
 * typed only as Object inside ResponseMessage, so no typed payload is extracted from it.
 */
package gbis.gbandroid.queries.v3.authentication;

import android.net.Uri;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class MemberLogoutQuery extends CompositeQuery<Object> {

    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {
    }.getType();

    private Uri.Builder urlBuilder;

    /**
     * Uses the base constructor without a location, unlike the other authentication queries.
     */
    public MemberLogoutQuery() {
        super(App.getInstance().getContext());
        urlBuilder = buildUri("members", "logout");
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        return buildGetRequest(urlBuilder.build().toString());
    }
}
