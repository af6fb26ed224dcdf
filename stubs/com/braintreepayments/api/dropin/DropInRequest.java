// Stand-in for Braintree's drop-in DropInRequest (not served); a(String) is the shrunk name of clientToken(String).
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

public class DropInRequest implements Parcelable {
    private String authorization;

    public DropInRequest() {
    }

    public DropInRequest a(String authorization) {
        this.authorization = authorization;
        return this;
    }

    public String getAuthorization() {
        return authorization;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcels only the authorization, whereas Braintree's request also parcels its other
        // settings.
        dest.writeString(authorization);
    }

    public static final Creator<DropInRequest> CREATOR = new Creator<DropInRequest>() {
        public DropInRequest createFromParcel(Parcel in) {
            return new DropInRequest().a(in.readString());
        }

        public DropInRequest[] newArray(int size) {
            return new DropInRequest[size];
        }
    };
}
