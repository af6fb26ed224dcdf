/*
 * Posts a member action with the user's position to the v3 member endpoint. The constructor reads
 * the member token from the application's user profile and sets the path segments to that token
 * and "actions". prepareRequest creates the VideoWatchedRequest from the query's current location.
 * fetch() builds the URL from version_path_3 and member_path and posts the request through
 * postRequest using requestType.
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

public class VideoWatchedActionQuery extends CompositeQuery<Object> {

    public static final   Type     responseType = new TypeToken<ResponseMessage<Object>>() {}.getType();
    public static final   Type     requestType = new TypeToken<VideoWatchedActionQuery.VideoWatchedRequest>() {}.getType();
    private               VideoWatchedRequest request;
    /**
     * Captured once at construction, so a token change after that is not seen by this query.
     */
    private final   String   token;

    @Override
    protected final BaseRequestObject getRequestObject() {
        return getRequest();
    }

    public VideoWatchedActionQuery(Context context, Location location) {
        super(context, responseType, location);
        token = GBApplication.getInstance().getUserProfile().getMemberToken();
        // Path segments are set only here, so every later URL build reuses the token read above.
        setPathSegments(new String[] { token, "actions"});
    }

    @Override
    public final ResponseMessage<Object> fetch() throws RequestException, ResponseException {
        return postRequest(buildUrl(), requestType);
    }

    private VideoWatchedRequest getRequest() { return request; }

    private String buildUrl() {
        try {
            return createUrl(context.getString(R.string.version_path_3, context.getString(R.string.member_path)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected final void prepareRequest() {
        // location must not be null here, since its coordinates are read directly; each call
        // replaces the request with a new one.
        request = new VideoWatchedRequest();
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        request.setUserLat(lat);
        request.setUserLong(lon);
    }

    public static final class VideoWatchedRequest extends BaseRequestObject {
        @SerializedName("UserLat")
        private double userLat;
        @SerializedName("UserLong")
        private double userLong;
        @SerializedName("ActionId")
        private int actionId = 20;

        public final void setUserLat(double lat) {
            this.userLat = lat;
        }

        public final void setUserLong(double lon) {
            this.userLong = lon;
        }
    }

}
