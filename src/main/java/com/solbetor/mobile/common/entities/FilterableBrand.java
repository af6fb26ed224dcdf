/*
 * Immutable brand entry for brand filters, whose display name is resolved once in the constructor.
 * The name comes from the brand id, a lookup through StationUtilsDelegate or a fallback name. The
 * Parcel constructor restores the resolved values without looking anything up again.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.utils.StationUtilsDelegate;
import com.solbetor.mobile.common.utils.StringUtils;

public class FilterableBrand implements Parcelable {

    @SuppressWarnings("UnusedDeclaration")
    public static final Creator<FilterableBrand> CREATOR = new Creator<FilterableBrand>() {
        @Override
        public FilterableBrand createFromParcel(Parcel source) {
            return new FilterableBrand(source);
        }

        @Override
        public FilterableBrand[] newArray(int size) {
            return new FilterableBrand[size];
        }
    };

    private static final String unbrandedName = "Unbranded";

    private final int gasBrandId;
    private final int gasBrandVersion;
    private final String gasBrandName;
    private final boolean isEnterprise;

    public FilterableBrand(int gasBrandId,
                           int gasBrandVersion,
                           String gasBrandName,
                           boolean isEnterprise,
                           StationUtilsDelegate stationUtilsDelegate) {
        this.gasBrandId = gasBrandId;
        this.gasBrandVersion = gasBrandVersion;

        // The lookup runs even for id 0, and its result is then ignored.
        Brand brand = stationUtilsDelegate.getBrand(gasBrandId);

        // Id 0 always becomes "Unbranded". Otherwise a looked-up brand with a non-empty name wins,
        // and failing that the passed name is kept. Example: id 7 with no known brand keeps the
        // argument, and so does id 7 whose brand name is empty.
        if (this.gasBrandId == 0) {
            this.gasBrandName = unbrandedName;
        } else if (brand == null || StringUtils.isEmpty(brand.getGasBrandName())) {
            this.gasBrandName = gasBrandName;
        } else {
            this.gasBrandName = brand.getGasBrandName();
        }

        // Only positive ids can be enterprise, so id 0 or a negative id forces false whatever the
        // argument says.
        this.isEnterprise = this.gasBrandId > 0 && isEnterprise;
    }

    public int getGasBrandId() {
        return gasBrandId;
    }

    public String getGasBrandName() {
        return gasBrandName;
    }

    public int getGasBrandVersion() {
        return gasBrandVersion;
    }

    public boolean isEnterprise() {
        return isEnterprise;
    }

    /*
     * Parcelable Implementation
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gasBrandId);
        dest.writeInt(this.gasBrandVersion);
        dest.writeString(this.gasBrandName);
        dest.writeByte(isEnterprise ? (byte) 1 : (byte) 0);
    }

    protected FilterableBrand(Parcel in) {
        this.gasBrandId = in.readInt();
        this.gasBrandVersion = in.readInt();
        this.gasBrandName = in.readString();
        this.isEnterprise = in.readByte() != 0;
    }

}
