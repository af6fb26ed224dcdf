/*
 * Builds a request for price trends near a location, adding latitude and longitude as query
 * parameters on prices/trends. Unlike the other queries here, the caller supplies the delegate.
 * The reply's WsPriceTrend list can be written to a Parcel and rebuilt from one. writeToParcel and
 * the protected Parcel constructor handle the list in the same order, and CREATOR is the entry
 * point Android uses.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;

import okhttp3.Request;

import com.solbetor.mobile.common.DataManagerDelegate;

public class TrendsQuery extends CompositeQuery<TrendsQuery.ResponsePayload>
{
    public static final Type responseType = new TypeToken<ResponseMessage<TrendsQuery.ResponsePayload>>() {}.getType();
    private Uri.Builder uriBuilder;

    public TrendsQuery(Location location, DataManagerDelegate dataManagerDelegate)
    {
        super(dataManagerDelegate, location);
        uriBuilder = createUriBuilder("prices", "trends");
        // location must be non-null because its coordinates are read here. String.valueOf of a
        // double gives, for example, 47.61 as "47.61", but 0.0001 as "1.0E-4" in scientific
        // notation.
        uriBuilder.appendQueryParameter("lat", String.valueOf(location.getLatitude()));
        uriBuilder.appendQueryParameter("lng", String.valueOf(location.getLongitude()));
    }

    @Override
    protected final Type getResponseType()
    {
        return responseType;
    }

    @Override
    public final Request buildRequest() throws MalformedURLException
    {
        return createRequest(uriBuilder.build().toString());
    }

    public static class RequestObject extends BaseRequestObject
    {
    }

public static class ResponsePayload implements Parcelable {
        /**
         * Android looks up this static field to rebuild the payload. createFromParcel delegates to
         * the Parcel constructor, and newArray allocates an array of the requested size whose
         * slots are all null.
         */
        public static final Creator<ResponsePayload> CREATOR = new Creator() {
            @Override
            public final ResponsePayload createFromParcel(Parcel parcel) {
                return fromParcel(parcel);
            }

            @Override
            public final ResponsePayload[] newArray(int size) {
                return newPayloadArray(size);
            }

            private static ResponsePayload fromParcel(Parcel parcel) {
                return new ResponsePayload(parcel);
            }

            private static ResponsePayload[] newPayloadArray(int size) {
                return new ResponsePayload[size];
            }
        };
        @SerializedName("PriceTrends")
        private ArrayList<WsPriceTrend> priceTrends;

        public final ArrayList<WsPriceTrend> getPriceTrends() {
            return priceTrends;
        }

        public ResponsePayload() {}

        @Override
        public int describeContents() {
            // 0 declares that the payload holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // writeList writes the list size, or -1 for a null list, followed by each element, and
            // the Parcel constructor must read them in this order.
            parcel.writeList(priceTrends);
        }

        protected ResponsePayload(Parcel parcel) {
            // A fresh list is created before reading, so a list that was null when written comes
            // back empty rather than null.
            priceTrends = new ArrayList();
            // The class loader of WsPriceTrend is passed so that the elements can be recreated;
            // each one must be a type the Parcel can write.
            parcel.readList(priceTrends, WsPriceTrend.class.getClassLoader());
        }
    }
}
