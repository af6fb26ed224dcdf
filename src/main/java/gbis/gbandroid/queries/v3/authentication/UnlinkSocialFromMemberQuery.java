/*
 * Undoes a social link for the session's member. It uses the same URL shape and the same body
 * fields as the link query but is sent as PUT. The reply payload is typed only as Object inside
 * ResponseMessage, so no typed data is pulled from it.
 */
package gbis.gbandroid.queries.v3.authentication;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class UnlinkSocialFromMemberQuery extends CompositeQuery<Object> {

    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {
    }.getType();
    public static final Type requestType = new TypeToken<UnlinkSocialRequest>() {
    }.getType();

    private UnlinkSocialRequest request;
    private Uri.Builder urlBuilder;

    public UnlinkSocialFromMemberQuery(Location location, int socialNetworkId, String tokenKey) {
        super(App.getInstance().getContext(), location);
        request = new UnlinkSocialRequest();
        request.setToken(tokenKey);
        request.setSocialNetworkId(socialNetworkId);
        // The member id comes from the session at construction, so the URL names the member who
        // was current then.
        urlBuilder = buildUri("members", session.getMemberId(), "social");
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        // The HTTP method is what sets this request apart from the link request, since the path
        // and body fields match it.
        return buildPutRequest(urlBuilder.build().toString(), toJson(request, requestType));
    }

    /**
     * Gson writes these fields under the keys SocialNetworkId and Token, as in the link request.
     */
    public static class UnlinkSocialRequest extends BaseRequestObject {
        @SerializedName("SocialNetworkId")
        private int socialNetworkId;

        @SerializedName("Token")
        private String token;

        public void setSocialNetworkId(int socialNetworkId) {
            this.socialNetworkId = socialNetworkId;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
