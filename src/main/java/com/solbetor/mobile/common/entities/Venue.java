package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.entities.responses.v2.WsVenue;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;
import com.solbetor.mobile.common.utils.DistanceCalculator;

public class Venue implements Parcelable {
    private WsVenue venue;
    private WsVenueInfo venueInfo;
    private double distanceInMeters;

    public Venue(WsVenue venue, GPSLocation myLocation) {
        // This default stays when the venue has no info; the venue itself must be non-null, since
        // getInfo is called on it.
        distanceInMeters = Double.MAX_VALUE;

        this.venue = venue;
        if (venue.getInfo() != null) {
            venueInfo = venue.getInfo();
            distanceInMeters = DistanceCalculator.calculateDistance(myLocation, venueInfo);
        }
    }

    public double getDistanceInMeters() {
        return distanceInMeters;
    }

    public int getId() {
        return venue.getId();
    }

    public WsVenue getVenue() {
        return venue;
    }

    public WsVenueInfo getVenueInfo() {
        return venueInfo;
    }

    @SuppressWarnings("ParcelableWriteReturnValueNotChecked")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor; Station writes its own fields after
        // these three.
        dest.writeDouble(this.distanceInMeters);
        dest.writeParcelable(this.venue, flags);
        dest.writeParcelable(this.venueInfo, flags);
    }

    protected Venue(Parcel in) {
        this.distanceInMeters = in.readDouble();
        this.venue = in.readParcelable(WsVenue.class.getClassLoader());
        this.venueInfo = in.readParcelable(WsVenueInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
