/*
 * Requests native ads from the v3 endpoint, with the wanted count as a path segment. The count is
 * stored at construction. Each fetch() sets the path segments from it, builds the URL from
 * version_path_3 and native_ads_path, and passes it to executeQuery. The reply is decoded into
 * NativeAdsResponse, which exposes one WsNativeAd under the JSON key NativeAd.
 */
package gbis.gbandroid.queries.v3;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.BaseRequestObject;
import gbis.gbandroid.entities.responses.v3.WsNativeAd;

import java.lang.reflect.Type;

import unnamed.RequestException;
import unnamed.ResponseException;

public class NativeAdsQuery extends CompositeQuery<NativeAdsQuery.NativeAdsResponse> {
    public static final Type responseType = new TypeToken<ResponseMessage<NativeAdsQuery.NativeAdsResponse>>() {}.getType();
    public static final Type requestType = new TypeToken<NativeAdsQuery.NativeAdsRequest>() {}.getType();
    private NativeAdsRequest request;
    /**
     * Not range-checked here; a count of 3 becomes the path segment "3".
     */
    private int adCount;

    @Override
    protected final BaseRequestObject getRequestObject() {
        return getRequest();
    }

    public NativeAdsQuery(Context context, Location location, int count) {
        super(context, responseType, location);
        adCount = count;
    }

    @Override
    public final ResponseMessage<NativeAdsQuery.NativeAdsResponse> fetch() throws RequestException, ResponseException {
        return executeQuery(buildUrl());
    }

    private NativeAdsRequest getRequest() { return request; }

    private String buildUrl() {
        // Path segments are set just before createUrl on every build, so they always match
        // adCount.
        setPathSegments(new String[] { Integer.toString(adCount) });
        try {
            return createUrl(context.getString(R.string.version_path_3, context.getString(R.string.native_ads_path)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected final void prepareRequest() {
        // no need to do anything here
    }

    public static final class NativeAdsResponse {
        /**
         * Decoded from the JSON key "NativeAd"; the reply shape holds a single ad, not a list.
         */
        @SerializedName("NativeAd")
        private WsNativeAd nativeAd;

        public final WsNativeAd getNativeAd() {
            return nativeAd;
        }
    }

    public static final class NativeAdsRequest extends BaseRequestObject {

    }


}
