/*
 * Fetches one native ad's details with a GET to ads/native/<id> and passes the location to the
 * base query; Gson reads the NativeAd key into a WsQuickServiceRestaurant.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.GPSLocation;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class QsrDetailsQuery extends CompositeQuery<QsrDetailsQuery.ResponsePayload> {
    /**
     * Kept as a number until getRequest, which turns it into the last path segment.
     */
    private int nativeAdId;
    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();
    public static final Type REQUEST_TYPE = new TypeToken<RequestObject>() {
    }.getType();

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    public QsrDetailsQuery(GPSLocation gpsLocation, int nativeAdId, DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate, gpsLocation);
        this.nativeAdId = nativeAdId;
    }

    @Override
    public Request getRequest() throws MalformedURLException {
        // The URL is built on every call rather than in the constructor, so each request reads the
        // common parameters afresh; an id of 42 gives .../ads/native/42.
        Uri.Builder builder = formUrl("ads", "native", Integer.toString(nativeAdId));
        return newHttpGetRequest(builder.build().toString());
    }

    public static class ResponsePayload {
        public WsQuickServiceRestaurant getNativeAd() {
            // Null when the answer lacks NativeAd.
            return nativeAd;
        }

        @SerializedName("NativeAd")
        private WsQuickServiceRestaurant nativeAd;
    }

    public static class RequestObject extends BaseRequestObject {

    }
}
