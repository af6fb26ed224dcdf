/*
 * Sends a video ad network id and zone id to a versioned endpoint and returns the reply as an
 * untyped ResponseMessage of Object. A caller fills a VideoAdPointsRequest through its setters,
 * and execute builds the URL from two string resources and passes it with requestType to the
 * inherited sendRequest.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class VideoAdPointsAward extends BaseV2Query<Object, VideoAdPointsAward.VideoAdPointsRequest> {

    public static final class VideoAdPointsRequest extends BaseRequestPayload {

        @SerializedName("AdNetworkId")
        private int adNetworkId;

        @SerializedName("ZoneId")
        private String zoneId;

        /**
         * This sets the fixed value 3; without this call the int field stays 0 in the request.
         */
        public final void setDefaultAdNetworkId() {
            this.adNetworkId = 3;
        }

        /**
         * Sets zoneId.
         * 
         * @param zoneId
         *            the zoneId to set.
         */
        public final void setZoneId(String zoneId) {
            // zoneId stays null unless this is called.
            this.zoneId = zoneId;
        }
    }

    /**
     * @param context
     */
    public VideoAdPointsAward(Context context) {
        // This query uses the base constructor that takes no Location.
        super(context, VideoAdPointsAward.responseType);
    }

    @Override
    public final ResponseMessage<Object> execute() throws RequestException, ResponseException {
        return this.sendRequest(this.buildUrl(), VideoAdPointsAward.requestType);
    }

    private String buildUrl() {
        try {
            // version_path receives the videoad_timeout_award resource as its format argument, and
            // any failure is rethrown unchecked.
            return this.buildUrl(this.context.getString(R.string.version_path, this.context.getString(R.string.videoad_timeout_award)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The response type. */
    public static final Type responseType = new TypeToken<ResponseMessage<Object>>() {
    }.getType();

    /** The request type template. */
    public static final Type requestType = new TypeToken<RequestObject<VideoAdPointsAward.VideoAdPointsRequest>>() {
    }.getType();

}
