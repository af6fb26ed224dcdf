/*
 * Fetches one quick-service restaurant ad by its native ad id with a GET to the ads/native/{id}
 * path. The reply is read as a ResponseMessage wrapping QsrDetailsPayload, whose NativeAd key
 * carries the WsQuickServiceRestaurant.
 */
package gbis.gbandroid.queries.v3;

import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v3.WsQuickServiceRestaurant;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import unnamed.App;
import unnamed.HttpRequest;

public class QsrDetailsQuery extends CompositeQuery<QsrDetailsQuery.QsrDetailsPayload>
{
    private int nativeAdId;

    public static final Type responseType = new TypeToken<ResponseMessage<QsrDetailsPayload>>(){}.getType();

    public static final Type objectType = new TypeToken<Object>(){}.getType();

    public QsrDetailsQuery(Location location, int nativeAdId) {
        super(App.getInstance().getDataManager(), location);

        this.nativeAdId = nativeAdId;
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    /**
     * Gson target for the response body; only the NativeAd key is mapped.
     */
    public static class QsrDetailsPayload
    {
        @SerializedName("NativeAd")
        private WsQuickServiceRestaurant nativeAd;
        public WsQuickServiceRestaurant getNativeAd()
        {
            return nativeAd;
        }
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException
    {
        // The URI is built on each call rather than in the constructor; an id of 42 gives the path
        // segments ads, native and 42.
        Uri.Builder builder = buildUri("ads", "native", Integer.toString(nativeAdId));
        return buildGetRequest(builder.build().toString());
    }
}
