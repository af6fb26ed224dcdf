/*
 * Builds a POST that links a social network account, given by its network id and token, to the
 * member held in the inherited session, and reads back a social member record. The constructor
 * fills a SocialLinkRequest and fixes the URL. createRequest serializes that request as the body.
 * The reply is read through responseType, which wraps SocialLinkResponse in ResponseMessage.
 */
package gbis.gbandroid.queries.v3.authentication;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v3.WsSocialMember;
import gbis.gbandroid.queries.v3.CompositeQuery;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class LinkSocialToMemberQuery extends CompositeQuery<LinkSocialToMemberQuery.SocialLinkResponse> {

    /**
     * A TypeToken subclass keeps the generic argument ResponseMessage<SocialLinkResponse> that
     * erasure would otherwise drop, so Gson can rebuild the nested payload.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<SocialLinkResponse>>() {
    }.getType();
    public static final Type requestType = new TypeToken<SocialLinkRequest>() {
    }.getType();

    private SocialLinkRequest request;
    private Uri.Builder urlBuilder;

    public LinkSocialToMemberQuery(Location location, int socialNetworkId, String tokenKey) {
        super(App.getInstance().getContext(), location);
        request = new SocialLinkRequest();
        request.setToken(tokenKey);
        request.setSocialNetworkId(socialNetworkId);
        // The member id is read from the session here, at construction, not when the request is
        // sent, so the URL keeps the member who was current then.
        urlBuilder = buildUri("members", session.getMemberId(), "social");
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        return buildPostRequest(urlBuilder.build().toString(), toJson(request, requestType));
    }

    /**
     * Gson writes these fields under the JSON keys SocialNetworkId and Token, not under the Java
     * field names.
     */
    public static class SocialLinkRequest extends BaseRequestObject {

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

    public static class SocialLinkResponse {

        @SerializedName("SocialMember")
        WsSocialMember socialMember;

        public WsSocialMember getSocialMember() {
            return socialMember;
        }
    }
}
