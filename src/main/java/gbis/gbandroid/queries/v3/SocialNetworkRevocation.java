/*
 * Sends a revocation of a social network token to the v3 member endpoint. The constructor builds
 * the whole RevocationRequest from the network type and token, so prepareRequest has nothing to
 * do. fetch() sets path segments from the member token in userProfile and a revocation path
 * string, then builds the URL from version_path_3 and member_path. It sends the request as a body
 * typed by requestType via executeQueryWithBody, and the reply is read as an untyped Object.
 */
package gbis.gbandroid.queries.v3;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class SocialNetworkRevocation extends CompositeQuery<Object> {

    /**
     * The reply is decoded as plain Object, so callers get no typed fields from it.
     */
    public static final   Type     responseType = new TypeToken<ResponseMessage<Object>>() {}.getType();
    public static final   Type     requestType = new TypeToken<SocialNetworkRevocation.RevocationRequest>() {}.getType();
    private               RevocationRequest request;

    @Override
    protected final BaseRequestObject getRequestObject() {
        return getRequest();
    }

    public SocialNetworkRevocation(Context context, Location location, int socialNetworkType, String token) {
        super(context, responseType, location);
        // The request is filled here rather than in prepareRequest, so it exists from construction
        // on and getRequestObject never returns null.
        this.request = new RevocationRequest();
        this.request.setToken(token);
        this.request.setSocialNetworkId(socialNetworkType);
    }

    @Override
    public final ResponseMessage<Object> fetch() throws RequestException, ResponseException {
        return executeQueryWithBody(buildUrl(), requestType);
    }

    private RevocationRequest getRequest() { return request; }

    private String buildUrl() {
        // The member token is read when the URL is built, not at construction; the second segment
        // comes from the application's resources rather than from context.
        setPathSegments(new String[] { userProfile.getMemberToken(), GBApplication.getInstance().getString(R.string.social_network_revocation_social)});
        try {
            return createUrl(context.getString(R.string.version_path_3, context.getString(R.string.member_path)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected final void prepareRequest() {
        // no need to do anything here
    }

    public static final class RevocationRequest extends BaseRequestObject {
        /**
         * Gson writes these fields under the keys SocialNetworkId and Token.
         */
        @SerializedName("SocialNetworkId")
        private int socialNetworkId;
        @SerializedName("Token")
        private String token;

        public final void setSocialNetworkId(int id) {
            this.socialNetworkId = id;
        }

        public final void setToken(String token) { this.token = token; }
    }

}
