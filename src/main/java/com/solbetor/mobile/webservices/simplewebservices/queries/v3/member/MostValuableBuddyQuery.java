/*
 * Fetches a member's community statistics with a GET to the members community endpoint, sending no
 * query parameters and no body. The reply payload holds two counters and implements Parcelable so
 * it can travel in Android bundles and intents. writeToParcel and the Parcel constructor must
 * handle the two ints in the same order.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3.member;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.CompositeQuery;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;

import okhttp3.Request;

public class MostValuableBuddyQuery extends CompositeQuery<MostValuableBuddyQuery.ResponsePayload> {

    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<MostValuableBuddyQuery.ResponsePayload>>() {
    }.getType();

    private Uri.Builder uriBuilder;

    public MostValuableBuddyQuery(DataManagerDelegate delegate) {
        // Only the delegate is passed up. Unlike the location-aware queries, no GPSLocation is
        // supplied.
        super(delegate);
        uriBuilder = formUrl("members", "community");
    }

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    @Override
    protected Request getRequest() throws MalformedURLException {
        String url = uriBuilder.build().toString();
        return newHttpGetRequest(url);
    }

    public static class RequestObject extends BaseRequestObject {

    }

    public static class ResponsePayload implements Parcelable {

        /**
         * The JSON key PriceCount fills priceCount, and UsersHelped fills userHelped. Renaming a
         * Java field keeps parsing intact, but changing an annotation changes which key is read.
         */
        @SerializedName("PriceCount")
        private int priceCount;

        @SerializedName("UsersHelped")
        private int userHelped;

        public int getPriceCount() {
            return priceCount;
        }

        public void setPriceCount(int priceCount) {
            this.priceCount = priceCount;
        }

        public int getUserHelped() {
            return userHelped;
        }

        public void setUserHelped(int userHelped) {
            this.userHelped = userHelped;
        }

        public ResponsePayload() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is part of the format: priceCount is written first, then userHelped. The
            // Parcel constructor reads them back in that order, so a payload of 3 and 7
            // round-trips as 3 and 7.
            dest.writeInt(this.priceCount);
            dest.writeInt(this.userHelped);
        }

        protected ResponsePayload(Parcel in) {
            this.priceCount = in.readInt();
            this.userHelped = in.readInt();
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild payloads from a Parcel and
         * to allocate typed arrays of them.
         */
        public static final Parcelable.Creator<ResponsePayload> CREATOR = new Parcelable.Creator<ResponsePayload>() {
            @Override
            public MostValuableBuddyQuery.ResponsePayload createFromParcel(Parcel source) {
                return new MostValuableBuddyQuery.ResponsePayload(source);
            }

            @Override
            public MostValuableBuddyQuery.ResponsePayload[] newArray(int size) {
                return new MostValuableBuddyQuery.ResponsePayload[size];
            }
        };
    }
}
