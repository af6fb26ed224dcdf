/*
 * Asks a versioned endpoint how many video ad views remain, sending only an ad network id. A
 * caller sets that id on a VideoAdViewsRemainingRequest, and execute builds the URL from two
 * string resources and passes it with requestType to the inherited sendRequest. The reply is
 * parsed as VideoAdViewsRemainingResponse, which nests a VideoAdView holding the count.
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

public class VideoAdViewsRemainingQuery extends BaseV2Query<VideoAdViewsRemainingQuery.VideoAdViewsRemainingResponse, VideoAdViewsRemainingQuery.VideoAdViewsRemainingRequest> {

    public static final class VideoAdViewsRemainingRequest extends BaseRequestPayload {

        @SerializedName("AdNetworkId")
        private int adNetworkId;

        /**
         * This sets the fixed value 3; if it is never called, the field is serialized as 0.
         */
        public final void setDefaultAdNetworkId() {
            this.adNetworkId = 3;
        }

    }

    public static final class VideoAdViewsRemainingResponse {

        @SerializedName("VideoAdView")
        private VideoAdView videoAdView;

        /**
         * Returns videoAdView.
         * 
         * @return videoAdView.
         */
        public final VideoAdView getVideoAdView() {
            // This returns null when the reply has no "VideoAdView" object, so callers must check
            // it before reading the count.
            return this.videoAdView;
        }

        public static final class VideoAdView {

            /**
             * This is a primitive int, so it reads 0 when the key is absent.
             */
            @SerializedName("ViewsRemaining")
            private int viewsRemaining;

            public final int getViewsRemaining() {
                return this.viewsRemaining;
            }
        }
    }

    public static final Type requestType = new TypeToken<RequestObject<VideoAdViewsRemainingQuery.VideoAdViewsRemainingRequest>>() {
    }.getType();

    public static final Type responseType = new TypeToken<ResponseMessage<VideoAdViewsRemainingQuery.VideoAdViewsRemainingResponse>>() {
    }.getType();

    /**
     * @param context
     */
    public VideoAdViewsRemainingQuery(Context context) {
        // This query uses the base constructor that takes no Location.
        super(context, VideoAdViewsRemainingQuery.responseType);
    }

    @Override
    public final ResponseMessage<VideoAdViewsRemainingResponse> execute() throws RequestException, ResponseException {
        return this.sendRequest(this.buildUrl(), VideoAdViewsRemainingQuery.requestType);
    }

    private String buildUrl() {
        try {
            // version_path receives the video_ad_views_remaining_path resource as its format
            // argument, and any failure is rethrown unchecked.
            return this.buildUrl(this.context.getString(R.string.version_path, this.context
                    .getString(R.string.video_ad_views_remaining_path)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

}
